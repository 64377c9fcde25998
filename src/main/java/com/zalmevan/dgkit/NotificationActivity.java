/*
 * Loads the native library once, when the class first loads and before any instance exists, then
 * gives each new activity a fresh DGView as its entire content.
 */
package com.zalmevan.dgkit;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's start and the target of AlarmNotification's notifications: loads the native engine
 * and shows a DGView as the whole content.
 */
public class NotificationActivity extends Activity 
{
	static {
		System.loadLibrary("dgkit");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(new DGView(this));
	}
}
