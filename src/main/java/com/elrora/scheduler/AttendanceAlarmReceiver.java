/*
 * Schedules a repeating wake-up alarm that broadcasts back to this receiver, which hands each
 * alarm to AttendanceSchedulingService under a wake lock. setAlarm also enables the
 * PITBBootReceiver component, and cancelAlarm disables it. The AlarmManager and PendingIntent
 * handles live in instance fields, so cancelAlarm only finds alarms set through the same receiver
 * object.
 */
package com.elrora.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.util.Calendar;

public class AttendanceAlarmReceiver extends WakefulBroadcastReceiver {
    /**
     * One slot per request code: 1 morning, 2 evening, 3 night.
     */
    private AlarmManager alarmMgrMorning,alarmMgrEvening,alarmMgrNight;
    private PendingIntent alarmIntentMorning,alarmIntentEvening,alarmIntentNight;

    @Override
    public void onReceive(Context context, Intent intent) {
        // startWakefulService holds a wake lock until the service calls completeWakefulIntent with
        // this intent.
        Intent serviceIntent = new Intent(context, AttendanceSchedulingService.class);
        startWakefulService(context, serviceIntent);
    }

    public void setAlarm(Context context, Calendar calendar, int requestCode) {
        // Repeats every two hours, first firing two hours from now
        alarmMgrMorning = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent receiverIntent = new Intent(context, AttendanceAlarmReceiver.class);
        // The request code keeps each slot's PendingIntent separate; calling again with the same
        // code updates that PendingIntent, and setRepeating then replaces the earlier alarm.
        alarmIntentMorning = PendingIntent.getBroadcast(context, requestCode, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 1000 * 60 * 120 = 7,200,000 ms, two hours, which fits in an int before widening to long.
        long millis =  System.currentTimeMillis() + 1000 * 60 * 120;
        // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
        alarmMgrMorning.setRepeating(AlarmManager.RTC_WAKEUP,millis,1000 * 60 * 120, alarmIntentMorning);
        // cancelAlarm looks for the evening (2) and night (3) alarms in their own fields.
        if (requestCode == 2) {
            alarmMgrEvening = alarmMgrMorning;
            alarmIntentEvening = alarmIntentMorning;
        } else if (requestCode == 3) {
            alarmMgrNight = alarmMgrMorning;
            alarmIntentNight = alarmIntentMorning;
        }

        ComponentName receiver = new ComponentName(context, PITBBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // DONT_KILL_APP keeps the app process running while the component's state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Codes other than 1 to 3, or a slot whose fields are still null, cancel nothing but still
     * disable the boot receiver.
     */
    public void cancelAlarm(Context context, int requestCode) {
        // If the alarm has been set, cancel it.
        if (requestCode == 1) {
            if (alarmMgrMorning != null) {
                alarmMgrMorning.cancel(alarmIntentMorning);
            }
        }else if (requestCode == 2) {
            if (alarmMgrEvening != null) {
                alarmMgrEvening.cancel(alarmIntentEvening);
            }
        }
        else if (requestCode == 3) {
            if (alarmMgrNight != null) {
                alarmMgrNight.cancel(alarmIntentNight);
            }
        }

        ComponentName receiver = new ComponentName(context, PITBBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // Disables the boot receiver even when alarms of other codes are still set.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

}
