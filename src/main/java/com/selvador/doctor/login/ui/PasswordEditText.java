/*
 * Password input that puts a tap-to-toggle image in its right drawable slot and an optional icon
 * in its left slot. Call setPasswordImage first: until then the right slot holds whatever the
 * layout gave it, which matches neither stored image, so taps do nothing. After that, each tap on
 * the right edge switches between masked and plain text and swaps the image. The cursor position
 * is saved before each switch and set again afterwards.
 */
package com.selvador.doctor.login.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.selvador.doctor.R;

public class PasswordEditText extends EditText implements View.OnTouchListener, TextWatcher {
    /**
     * Left-slot drawable, set only by setIconResource; until then it is null, and showButton and
     * hideButton put that null in the left slot.
     */
    Drawable icon;
    /**
     * Both toggle images start from the same resource but are separate instances. onTouch compares
     * by instance, so it can still tell which one is showing.
     */
    Drawable hideImage = getResources().getDrawable(R.drawable.nim_icon_edit_delete);
    Drawable showImage = getResources().getDrawable(R.drawable.nim_icon_edit_delete);
    private boolean isHidePassword = true;

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnTouchListener(this);
        addTextChangedListener(this);
        hideImage.setBounds(0, 0, hideImage.getIntrinsicWidth(),
                hideImage.getIntrinsicHeight());
        showImage.setBounds(0, 0, showImage.getIntrinsicWidth(),
                showImage.getIntrinsicHeight());
        // Sets the four current drawables again, without changing them, so the view applies them
        // after construction.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], getCompoundDrawables()[2],
                getCompoundDrawables()[3]);
    }

    public void setIconResource(int resource) {
        icon = getResources().getDrawable(resource);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        setCompoundDrawables(icon, getCompoundDrawables()[1],
                getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }

    /**
     * Loads the two toggle images with 10 pixels added to each side of their bounds. Then it shows
     * showImage, so the state starts as masked with the reveal image.
     */
    public void setPasswordImage(int show, int hide) {
        showImage = getResources().getDrawable(show);
        showImage.setBounds(0, 0, showImage.getIntrinsicWidth()+10,
                showImage.getIntrinsicHeight()+10);
        hideImage = getResources().getDrawable(hide);
        hideImage.setBounds(0, 0, hideImage.getIntrinsicWidth()+10,
                hideImage.getIntrinsicHeight()+10);
        showButton();
    }

    /**
     * Puts showImage in the right slot and keeps the top and bottom drawables. onTouch treats this
     * state as masked text.
     */
    void showButton() {
        setCompoundDrawables(icon, getCompoundDrawables()[1],
                showImage, getCompoundDrawables()[3]);
        // Puts the cursor back where it was before the switch; cursorIndex starts at 0, so the
        // first call from setPasswordImage puts it at the start.
        setSelection(cursorIndex);
    }

    void hideButton() {
        setCompoundDrawables(icon, getCompoundDrawables()[1],
                hideImage, getCompoundDrawables()[3]);
        setSelection(cursorIndex);
    }
    int cursorIndex = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            boolean tappedX = event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() > (getWidth() - getPaddingRight() - showImage.getIntrinsicWidth());
            if (tappedX) {
                // Showing showImage means the text is masked, so the tap reveals it and switches
                // the right slot to hideImage.
                if (getCompoundDrawables()[2] == showImage) {
                    cursorIndex = getSelectionStart();
                    setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    hideButton();
                    // Returning true consumes the lift, so the tap is not also treated as a normal
                    // touch on the field.
                    return true;
                } else if (getCompoundDrawables()[2] == hideImage) {
                    cursorIndex = getSelectionStart();
                    setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    showButton();
                    return true;
                }
            }
        }
        // Any touch outside the zone, or any action other than a lift, falls through to normal
        // EditText handling.
        return false;
    }

    /**
     * The text-watcher callbacks are registered in init but do nothing, so typing never changes
     * the toggle image.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
