// Stand-in for the IM SDK's team service: create teams and list the signed-in account's teams.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.ImStore;
import com.netease.nimlib.MemoryFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeamService {
    /**
     * The postscript argument is ignored in this stub, while in the SDK it is the note that goes
     * with the invitation to the listed members.
     */
    public InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String postscript, List<String> members) {
        if (ImStore.account == null) {
            return new MemoryFuture<>(408, null);
        }
        Serializable name = fields == null ? null : fields.get(TeamFieldEnum.Name);
        Serializable intro = fields == null ? null : fields.get(TeamFieldEnum.Introduce);
        Team team = new Team(String.valueOf(ImStore.nextId()), name == null ? "" : name.toString(),
                intro == null ? null : intro.toString(), type, ImStore.account, members == null ? new ArrayList<String>() : members);
        ImStore.teams.add(team);
        return new MemoryFuture<>(200, team);
    }

    public InvocationFuture<List<Team>> queryTeamList() {
        return ImStore.account == null ? new MemoryFuture<List<Team>>(408, null) : new MemoryFuture<>(200, queryTeamListBlock());
    }

    public List<Team> queryTeamListBlock() {
        List<Team> list = new ArrayList<>();
        for (Team t : ImStore.teams) {
            if (t.getMembers().contains(ImStore.account)) {
                list.add(t);
            }
        }
        return list;
    }

    public Team queryTeamBlock(String teamId) {
        for (Team t : queryTeamListBlock()) {
            if (t.getId().equals(teamId)) {
                return t;
            }
        }
        return null;
    }
}
