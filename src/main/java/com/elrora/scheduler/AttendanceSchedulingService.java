/*
 * Handles each alarm on the IntentService worker thread, refreshing the login token with the
 * stored user and password once the network and IMEI are available. Each path ends by releasing
 * the wake lock taken by AttendanceAlarmReceiver.
 */
package com.elrora.scheduler;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import com.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.network.Networking;

public class AttendanceSchedulingService extends IntentService {

    public AttendanceSchedulingService() {
        super("SchedulingService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        if (ELRORAApplication.INSTANCE.isInternetAvailable(getApplicationContext())) {
            String imei = ELRORAApplication.INSTANCE.getIMEI(getApplicationContext());
            if (imei != null && !imei.isEmpty()) {
                // The user name and password come from shared preferences under the keys "user"
                // and "password".
                Networking.refreshToken(getApplicationContext(), new SharedPrefSettingsUtil().getSharedPrefValue(getApplicationContext(), "user"),
                        new SharedPrefSettingsUtil().getSharedPrefValue(getApplicationContext(), "password"), imei, true);
            }else{
                Toast.makeText(getApplicationContext(), "Invalid IMEI", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please connect to the internet to refresh your data", Toast.LENGTH_SHORT).show();
        }
        // Has to run on every path, or the wake lock from startWakefulService is never released.
        AttendanceAlarmReceiver.completeWakefulIntent(intent);
    }
}
