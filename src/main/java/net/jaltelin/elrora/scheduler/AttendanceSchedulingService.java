/*
 * On each alarm broadcast, refreshes the token over the network when internet is available and an
 * IMEI can be read; otherwise it shows a toast. In every case it then completes the wakeful
 * intent, which releases the receiver's wake lock.
 */
package net.jaltelin.elrora.scheduler;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import net.jaltelin.elrora.globals.ELRORAApplication;
import net.jaltelin.elrora.network.Networking;

public class AttendanceSchedulingService extends IntentService {

    public AttendanceSchedulingService() {
        super("SchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (ELRORAApplication.INSTANCE.isInternetAvailable(getApplicationContext())) {
            String imeiNumber = ELRORAApplication.INSTANCE.getIMEI(getApplicationContext());
            if (imeiNumber != null && !imeiNumber.isEmpty()) {
                // The login is the IMEI with a fixed suffix, and the IMEI is also passed on its
                // own.
                Networking.refreshToken(getApplicationContext(),imeiNumber + "facility.demo", "PASSWORD_PLACEHOLDER",imeiNumber,true);
            }
            else {
                Toast.makeText(getApplicationContext(), "Invalid IMEI", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(getApplicationContext(), "Please connect to the internet to refresh your data", Toast.LENGTH_SHORT).show();
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        AttendanceAlarmReceiver.completeWakefulIntent(intent);
    }
}
