package com.selvador.doctor.common.view;

/**
 * 图片被点击回调接口
 */
public interface OnImageTouchedListener{

    /**
     * 图片被点击时回调
     */
    void onImageTouched();
}
