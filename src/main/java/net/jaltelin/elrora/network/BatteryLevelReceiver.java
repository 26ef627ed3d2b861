/*
 * Opens a warning activity when the system reports low battery and ignores every other broadcast
 * action.
 */
package net.jaltelin.elrora.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import net.jaltelin.elrora.ui.LowBatteryWarningActivity;

public class BatteryLevelReceiver extends BroadcastReceiver {

    private static final String TAG = "BroadCastNotifier";
    boolean shutdown = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();

        // Calling equalsIgnoreCase on the constant means a null action simply fails the test
        // instead of throwing.
        if (Intent.ACTION_BATTERY_LOW.equalsIgnoreCase(intentAction)) {
            Log.e(TAG, "GOT LOW BATTERY WARNING");

            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(null, ifilter);

            Intent it = new Intent(context,LowBatteryWarningActivity.class);
            // NEW_TASK is needed because a receiver's context is not an activity, and starting an
            // activity from it requires a new task.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }
}
