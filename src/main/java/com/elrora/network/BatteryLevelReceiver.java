package com.elrora.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.elrora.ui.LowBatteryWarningActivity;

/**
 * Handles the low battery broadcast by firing an activity that covers the screen
 * and displays a message about the low battery.
 */
public class BatteryLevelReceiver extends BroadcastReceiver {

	private static final String TAG = "BroadCastNotifier";
	boolean shutdown = false;

	/**
	 * Any other broadcast action is ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		//check the intent's type to make sure we got one we understand
		if (Intent.ACTION_BATTERY_LOW.equalsIgnoreCase(intent.getAction())) {
			Log.e(TAG,"GOT LOW BATTERY WARNING");
			context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			// A receiver's context is not an activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK; without it Android throws.
			context.startActivity(new Intent(context, LowBatteryWarningActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}

	}
}
