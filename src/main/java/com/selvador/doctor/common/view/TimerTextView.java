package com.selvador.doctor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时控件
 */
public class TimerTextView extends TextView implements Runnable{

	private long msecond;
	private long mmin;
	private long mhour;
	private long mday;
	private boolean run = false;
	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	public void setTimes(long times[])
	{
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}
	
	/**
	 * Units borrow in a chain: 0h 0m 0s becomes 23h 59m 59s with one day less. Days are never
	 * shown in the text. run() stops the count once all four reach 0.
	 */
	private void ComputeTime()
	{
		msecond--;
		if(msecond < 0)
		{
			mmin--;
			msecond = 59;
			if(mmin < 0)
			{
				mmin = 59;
				mhour --;
				if(mhour < 0)
				{
					mhour = 23;
					mday --;
				}
			}
		}
	}
	
	public boolean isRun()
	{
		return run;
	}
	public void beginRun()
	{
		run = true;
		run();
	}
	public void stopRun()
	{
		run = false;
	}
	@Override
	public void run() {
		if(run)
		{
			// The tick counts down before it displays, so the first text shown is one second below
			// the set time.
			ComputeTime();
			String strTime = "" + mhour + "小时:" + mmin + "分钟:" + msecond + "秒";
			this.setText("距离问题关闭:" + strTime);
			// at 0:0:0 the countdown ends; beginRun starts it again
			if(mday == 0 && mhour == 0 && mmin == 0 && msecond == 0)
				run = false;
			else
				this.postDelayed(this, 1000);
		}
		else
		{
			// stopRun only clears the flag; the pending tick lands here and unschedules itself.
			removeCallbacks(this);
		}
	}
}
