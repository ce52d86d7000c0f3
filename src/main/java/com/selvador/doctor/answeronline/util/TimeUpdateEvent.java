package com.selvador.doctor.answeronline.util;

/**
 * Empty marker event posted on EventBus when an audio download completes.
 */
public class TimeUpdateEvent{
	public TimeUpdateEvent() {
		super();
	}
}
