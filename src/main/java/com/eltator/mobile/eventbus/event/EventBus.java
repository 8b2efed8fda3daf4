package com.eltator.mobile.eventbus.event;

/** The SDK's name for greenrobot's EventBus. */
public class EventBus {
	public static org.greenrobot.eventbus.EventBus getDefault() {
		return org.greenrobot.eventbus.EventBus.getDefault();
	}
}
