/*
 * Lets the user move a fixed set of field titles between a picking list and a picked list by
 * tapping tags, then returns the picked titles joined into one string. Each tap updates both
 * backing lists and re-sets both tag views, so the views always show the lists' current contents.
 * The titles already passed in the launching intent start in the picked list.
 */
package com.selvador.doctor.login.auth;

import android.content.Intent;
import android.view.View;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.view.ActionView;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.tagview.Tag;
import com.selvador.doctor.common.view.tagview.TagListView;
import com.selvador.doctor.common.view.tagview.TagView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * Returns the joined picked titles under "FIELD" with RESULT_OK. With nothing picked it stays open
 * and shows a prompt.
 */
@ContentView(R.layout.activity_pick_field)
public class PickFieldActivity extends BaseActivity {
    @ViewInject(R.id.tagview_picked)
    TagListView mPickedTag;
    @ViewInject(R.id.tagview_picking)
    TagListView mPickingTag;
    @ViewInject(R.id.viewAction)
    ActionView mActionView;

    /**
     * mPickedTags and mPickingTags back the two tag views; each title is in exactly one of them.
     */
    private ArrayList<Tag> mPickedTags = new ArrayList<>();
    private ArrayList<Tag> mPickingTags = new ArrayList<>();

    /**
     * Tag ids are the indexes into this array, so its order fixes the ids.
     */
    private final String[] fieldTitles = {"近视手术", "医学验光配镜", "白内障", "青光眼", "斜弱视", "眼底病",
            "眼睑病", "眼整形", "眼肿瘤", "泪道疾病", "眼表病", "眼外伤", "葡萄膜炎", "其他"};

    @Override
    public void addAction() {
        addBackAction();
        // All views and listeners are set up here rather than in onCreate.
        initData();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        setTitle("选择擅长领域");
        //初始化等待选择数据
        initPickingData();
        mPickingTag.setTagViewBackgroundRes(R.drawable.tag_bg);
        mPickingTag.setTagViewTextColorRes(R.color.w5);
        mPickingTag.setTags(mPickingTags);
        mPickingTag.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // Moving a tag removes it from one list and re-sets both views, so a title never
                // appears in both.
                mPickingTags.remove(tag);
                mPickingTag.setTags(mPickingTags);
                // Newly picked tags go to the front, so the most recent pick comes first in the
                // result string.
                mPickedTags.add(0, tag);
                mPickedTag.setTags(mPickedTags);
            }
        });
        //已选择数据
        mPickedTag.setTagViewBackgroundRes(R.drawable.tag2_bg);
        mPickedTag.setTagViewTextColorRes(R.color.w4);
        mPickedTag.setTags(mPickedTags);
        mPickedTag.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                mPickedTags.remove(tag);
                mPickedTag.setTags(mPickedTags);
                // A tag given back is appended at the end of the picking list, not returned to its
                // original place.
                mPickingTags.add(tag);
                mPickingTag.setTags(mPickingTags);
            }
        });

        mActionView.setVisibility(View.VISIBLE);
        mActionView.updateView(1, "确定", null);
        mActionView.setClickable(true);
        mActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = "";
                // Joins titles with a full-width comma in picked order, e.g. picks A then B give
                // "A，B"; with one pick there is no separator.
                for (Tag tag : mPickedTags) {
                        if (!result.equals(""))
                            result = result + "，";
                        result = result + tag.getTitle();
                }
                if (result.equals(""))
                    ToastUtils.askToast(PickFieldActivity.this, "请选择您擅长的领域");
                else {
                    Intent intent = getIntent();
                    // Reuses the launching intent as the result, so the incoming "PICK" extra is
                    // returned along with "FIELD".
                    setResult(RESULT_OK, intent.putExtra("FIELD", result));
                    finish();
                }
            }
        });
    }

    private void initPickingData() {
        // The "PICK" extra is expected in the same joined form this screen returns, so an earlier
        // result can be passed back in.
        String picked = getIntent().getStringExtra("PICK");
        for (int i = 0; i < fieldTitles.length; i++) {
            Tag tag = new Tag();
            // Ids are the index into fieldTitles.
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(fieldTitles[i]);
            // The check is a substring test, so a title that occurs anywhere in the string counts
            // as picked. A null or empty extra leaves every title in the picking list.
            if (picked == null || picked.isEmpty() || !picked.contains(fieldTitles[i]))
                mPickingTags.add(tag);
            else
                mPickedTags.add(tag);
        }
    }

    @Override
    public void call(int id, Object... args) {

    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
