/*
 * Converts sizes from a 1080-pixel-wide design to the current screen by scaling with the display
 * width, then applies them as a text size or as layout params. Both layout setters reuse or create
 * params that support margins and share setParams, which scales width, height and all four margins
 * before assigning them to the view.
 */
package com.selvador.doctor.common.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 按1080宽的设计稿换算尺寸
 */
public class ViewCalculateUtil {
    private static final float DESIGN_WIDTH = 1080f;

    /**
     * MATCH_PARENT and WRAP_CONTENT pass through unscaled. Any other value becomes px ×
     * widthPixels / 1080, rounded, so 100 on a 720-wide screen gives 67 (66.67 rounded).
     */
    private static int scale(View view, int px) {
        if (px == ViewGroup.LayoutParams.MATCH_PARENT || px == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return px;
        }
        return Math.round(px * view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
    }

    public static void setTextSize(TextView view, int size) {
        // The size is set in raw pixels, so the user's font scale is not applied on top.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(view, size));
    }

    public static void setViewLayoutParam(View view, int width, int height, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Existing MarginLayoutParams are edited in place. Plain params are copied into new
        // MarginLayoutParams, and a view with no params gets fresh ones built from the requested
        // size.
        ViewGroup.MarginLayoutParams mlp = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp
                : new ViewGroup.MarginLayoutParams(lp == null ? new ViewGroup.LayoutParams(width, height) : lp);
        setParams(view, mlp, width, height, topMargin, bottomMargin, leftMargin, rightMargin);
    }

    public static void setViewLinearLayoutParam(View view, int width, int height, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Any existing params that are not LinearLayout params are discarded rather than copied.
        LinearLayout.LayoutParams llp = lp instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) lp
                : new LinearLayout.LayoutParams(width, height);
        setParams(view, llp, width, height, topMargin, bottomMargin, leftMargin, rightMargin);
    }

    private static void setParams(View view, ViewGroup.MarginLayoutParams lp, int width, int height, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        lp.width = scale(view, width);
        lp.height = scale(view, height);
        // setMargins takes left, top, right, bottom, which differs from the order of this method's
        // parameters.
        lp.setMargins(scale(view, leftMargin), scale(view, topMargin), scale(view, rightMargin), scale(view, bottomMargin));
        view.setLayoutParams(lp);
    }
}
