/*
 * Creates an IM team from a list of member accounts and opens its chat once the server confirms.
 * Both public entry points go through create, which sets only the team name and passes the member
 * list as given. Each outcome is reported twice: a toast for the user, then the optional caller
 * callback. On success the callback runs before the team session is started.
 */
package com.selvador.doctor.team;

import android.content.Context;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.selvador.doctor.session.SessionHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用选中的患者建群，建好后打开群聊
 */
public class TeamCreateHelper {

    /** 讨论组；callback 可为 null */
    public static void createNormalTeam(Context context, ArrayList<String> members, boolean isNeedBack, RequestCallback<Void> callback) {
        create(context, TeamTypeEnum.Normal, "讨论组", members, callback);
    }

    /** 高级群 */
    public static void createAdvancedTeam(Context context, ArrayList<String> members) {
        create(context, TeamTypeEnum.Advanced, "患者群", members, null);
    }

    private static void create(final Context context, TeamTypeEnum type, String name, ArrayList<String> members,
                               final RequestCallback<Void> callback) {
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, name);
        // The reply arrives after create has returned, so context is used later, in whichever
        // branch fires.
        NIMClient.getService(TeamService.class).createTeam(fields, type, "", members).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                Toast.makeText(context, "创建成功", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    // The caller gets null, not the Team; the new id is only used to open the
                    // session below.
                    callback.onSuccess(null);
                }
                SessionHelper.startTeamSession(context, team.getId());
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(context, "创建失败：" + code, Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Exceptions are forwarded without a toast, so with a null callback they pass
                // silently.
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }
}
