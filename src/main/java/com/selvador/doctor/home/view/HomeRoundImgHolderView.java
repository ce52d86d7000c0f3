/*
 * Builds and binds one banner page for the convenient-banner adapter. createView inflates a layout
 * and keeps its rounded image view in a field, and UpdateUI later fills that same view with one
 * page's data. So createView must run before UpdateUI. A page with an image URL loads it through
 * the shared ImageLoader and opens WebActivity on click, passing the item's detail URL, summary
 * and title. A page without a URL shows a default image and a toast on click.
 */
package com.selvador.doctor.home.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.selvador.doctor.R;
import com.selvador.doctor.common.share.WebActivity;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.utils.UIUtils;
import com.selvador.doctor.convenientbanner.CBPageAdapter;
import com.selvador.doctor.home.bean.HomeBannerResp;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeRoundImgHolderView implements CBPageAdapter.Holder<HomeBannerResp.DataBean>{
    private  RoundedImageView imageView;

    @Override
    public View createView(final Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(
                R.layout.custom_home_roundimageview, null);

        imageView= (RoundedImageView) view.findViewById(R.id.home_banner_roundimg);

        // Returns the image view itself rather than the inflated root layout, which is not kept.
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final HomeBannerResp.DataBean data) {
        // Final so the click listener can capture whether this page had an image; both null and
        // the empty string count as no image.
        final boolean toWebs;
        final String imgUrl = data.getImageUrl();
        if (imgUrl != null && !imgUrl.equals("")) {
            toWebs=true;
            ImageLoader.getInstance().displayImage(imgUrl, imageView, UIUtils.optionsbanner_home);
        } else {
            toWebs=false;
            imageView.setImageResource(R.drawable.ic_default_adimage);
        }

        // Each bind sets a new listener that replaces the previous one, so a click always acts on
        // the data last bound to this view.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!toWebs){
                    ToastUtils.askToast(context,"暂无内容");
                }else {
                    Intent i = new Intent(context, WebActivity.class);
                    i.putExtra("checkId", data.getDetailUrl());
                    i.putExtra("content",data.getSummary());
                    i.putExtra("title", data.getTitle());
                    context.startActivity(i);
                }
            }
        });
    }
}
