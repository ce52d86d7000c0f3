/*
 * Lists the teams of one type from NIM and opens a team chat on tap. The type comes from the
 * intent extra, and the list is rebuilt from a synchronous query on every resume, so names and
 * member counts stay current after returning. The teams list and the adapter's names are filled in
 * the same loop, so a list position is also an index into teams.
 */
package com.selvador.doctor.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.selvador.doctor.R;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.session.SessionHelper;
import com.vallalor.common.bean.resp.BaseResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者分组：我所在的群，点击进入群聊
 */
@ContentView(R.layout.activity_simple_list)
public class TeamListActivity extends BaseActivity {
    /** 讨论组 / 高级群 */
    public static final int NORMAL_TEAM = 131073;
    public static final int ADVANCED_TEAM = 131074;
    /**
     * Intent key under which start() stores the requested team type.
     */
    private static final String EXTRA_ITEM_TYPE = "itemType";

    @ViewInject(R.id.lv_main)
    private ListView lv_main;
    private final List<Team> teams = new ArrayList<>();

    public static void start(Context context, int itemType) {
        Intent intent = new Intent(context, TeamListActivity.class);
        intent.putExtra(EXTRA_ITEM_TYPE, itemType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("患者分组");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing extra, or any value other than ADVANCED_TEAM, gives normal teams.
        TeamTypeEnum type = getIntent().getIntExtra(EXTRA_ITEM_TYPE, NORMAL_TEAM) == ADVANCED_TEAM
                ? TeamTypeEnum.Advanced : TeamTypeEnum.Normal;
        teams.clear();
        List<String> names = new ArrayList<>();
        for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
            if (team.getType() == type) {
                teams.add(team);
                // Each row reads like "Name（5人）", with the member count in full-width brackets.
                names.add(team.getName() + "（" + team.getMemberCount() + "人）");
            }
        }
        lv_main.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The adapter is still replaced, so an empty result clears old rows before the no-data
        // state is shown.
        if (teams.isEmpty()) {
            showNoDataProgressDialog(true, 0, 0);
        }
    }

    @Override
    public void addAction() {
        addBackAction();
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position matches the teams index because rows and teams are added together.
                SessionHelper.startTeamSession(TeamListActivity.this, teams.get(position).getId());
            }
        });
    }

    @Override
    public void call(int id, Object... args) {
    }

    @Override
    protected boolean callBack(BaseResp resp) {
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
