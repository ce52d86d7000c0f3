/*
 * Text view showing a money amount converted by ValidateUtils.money2China, placed between an
 * optional prefix and suffix read from XML attributes. Every non-empty setText parses the text
 * into mMoney and moves the previous amount into oMoney. increAnim then animates from the last
 * amount to the current one, while restAnim animates from zero. Both run a ValueAnimator whose
 * frames feed back through setText.
 */
package com.vallalor.common.widget.text;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.vallalor.common.R;
import com.vallalor.common.utils.Utils;
import com.vallalor.common.utils.ValidateUtils;

public class MoneyTextView extends TextView {

	private double mMoney;
	private String mChinaMoney;
	
	private String strPreamble;
	private String strLater;
	
	private double oMoney;
	private int duration = 500;

	public MoneyTextView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public MoneyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public MoneyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	
	@SuppressWarnings("deprecation")
	private void init(Context context, AttributeSet attrs, int defStyle) {
		InputFilter[] filters = new InputFilter[1];
        // Because TextView applies its filters in setText, every shown string, prefix and suffix
        // included, is cut to 14 characters.
        filters[0] = new InputFilter.LengthFilter(14);
        setFilters(filters);
		
		if(attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoneyTextView);
			strPreamble = typedArray.getString(R.styleable.MoneyTextView_mtvPreamble);
			strLater = typedArray.getString(R.styleable.MoneyTextView_mtvLater);
			duration = typedArray.getInt(R.styleable.MoneyTextView_mtvDuration, duration);
			typedArray.recycle();
		}
		// Missing attributes become empty strings, so the concatenation in setText never adds
		// "null".
		if(TextUtils.isEmpty(strPreamble)) {
			strPreamble = "";
		}
		if(TextUtils.isEmpty(strLater)) {
			strLater = "";
		}
		// Shows the starting amount of 0 with the prefix and suffix in place.
		setText(String.valueOf(mMoney));
	}
	
	public double getMoney() {
		return mMoney;
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// Empty text zeroes mMoney without touching oMoney, so a later increAnim starts from the
		// amount before the last non-empty text.
		if(TextUtils.isEmpty(text)) {
			mMoney = 0;
		} else {
			oMoney = mMoney;
			mMoney = Utils.StringToNumber(text.toString()).doubleValue();
		}
		mChinaMoney = ValidateUtils.money2China(mMoney);
		super.setText(strPreamble+mChinaMoney+strLater, type);
	}
	
	/**
	 * Each animation frame also passes through setText, so after an animation oMoney holds the
	 * second-to-last frame rather than the amount before the animation.
	 */
	public void increAnim() {
		startAnim(oMoney, mMoney);
	}
	
	public void restAnim() {
		startAnim(0f,  mMoney);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startAnim(double oldNum, final double newNum) {
		// Changes of 0.009 or less are not animated; for example, going from 10.00 to 10.005
		// leaves the text as setText already set it.
		if(Math.abs(oldNum - newNum) > 0.009) {
			ValueAnimator animator = ValueAnimator.ofFloat((float) oldNum, (float) newNum);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each frame goes through setText, so mMoney follows the animated value and
					// finishes at newNum (the last frame sets newNum itself, which a float can't hold).
					setText(String.valueOf(animation.getAnimatedFraction() == 1 ? newNum : animation.getAnimatedValue()));
				}
			});
			animator.setInterpolator(new DecelerateInterpolator());
			// duration comes from the mtvDuration attribute and defaults to 500 ms.
			animator.setDuration(duration).start();
		}
	}
}
