// Stand-in for the IM SDK's team (group chat) with its members.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Team implements Serializable {
    private final String id;
    private final String name;
    private final String introduce;
    private final TeamTypeEnum type;
    private final String creator;
    private final List<String> members = new ArrayList<>();

    public Team(String id, String name, String introduce, TeamTypeEnum type, String creator, List<String> members) {
        this.id = id;
        this.name = name;
        this.introduce = introduce;
        this.type = type;
        this.creator = creator;
        this.members.add(creator);
        for (String m : members) {
            if (!this.members.contains(m)) {
                this.members.add(m);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public TeamTypeEnum getType() {
        return type;
    }

    public String getCreator() {
        return creator;
    }

    public int getMemberCount() {
        return members.size();
    }

    public List<String> getMembers() {
        return new ArrayList<>(members);
    }
}
