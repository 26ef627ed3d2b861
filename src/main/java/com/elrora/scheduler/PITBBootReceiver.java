package com.elrora.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrora.globals.ELRORAApplication;

/**
 * Enabled while the sync alarm is set; after a reboot it sets the 2-hour alarm again.
 */
public class PITBBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            ELRORAApplication.INSTANCE.setSyncAlarm(context);
        }
    }
}
