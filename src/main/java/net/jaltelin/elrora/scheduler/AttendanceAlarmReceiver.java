/*
 * Schedules a repeating wake-up alarm for each shift number and, when one fires, starts
 * AttendanceSchedulingService under a wake lock. setAlarm builds a broadcast PendingIntent aimed
 * back at this receiver and keeps it, with the AlarmManager, in that shift's fields; it then
 * enables PITBBootReceiver. cancelAlarm reads those fields to cancel the alarm and disables
 * PITBBootReceiver. The fields belong to the instance, so cancelAlarm can only cancel what
 * setAlarm stored on the same object.
 */
package net.jaltelin.elrora.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.elrora.scheduler.PITBBootReceiver;

import java.util.Calendar;

public class AttendanceAlarmReceiver extends WakefulBroadcastReceiver {

    private AlarmManager alarmMgrMorning;
    private AlarmManager alarmMgrEvening;
    private AlarmManager alarmMgrNight;

    private PendingIntent alarmIntentMorning;
    private PendingIntent alarmIntentEvening;
    private PendingIntent alarmIntentNight;

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent service = new Intent(context, AttendanceSchedulingService.class);

        // The wake lock taken here stays held until the service calls completeWakefulIntent with
        // this intent.
        startWakefulService(context, service);
    }

    public void setAlarm(Context context, Calendar calendarAlarm,int shift) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AttendanceAlarmReceiver.class);

        // The shift is the request code, so each shift gets its own PendingIntent even though the
        // intents are otherwise equal. FLAG_UPDATE_CURRENT reuses the existing one when the same
        // shift is set again.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, shift, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        // The shift's own fields keep its alarm manager and intent, so cancelAlarm finds them.
        if (shift==2) {
            alarmMgrEvening = alarmMgr;
            alarmIntentEvening = alarmIntent;
        }
        else if (shift==3) {
            alarmMgrNight = alarmMgr;
            alarmIntentNight = alarmIntent;
        }
        else {
            // Any shift other than 2 or 3 lands here, but cancelAlarm clears these fields only for
            // shift 1. For example, an alarm set with shift 0 is not cancelled by cancelAlarm(0).
            alarmMgrMorning = alarmMgr;
            alarmIntentMorning = alarmIntent;
        }

       long alarmReminder =  AlarmManager.INTERVAL_HOUR * 2;
        // The first fire is one interval after now: 2 × 3,600,000 ms = 7,200,000 ms. Later fires
        // follow every 7,200,000 ms.
        long triggerTime =  System.currentTimeMillis();

        // Every shift repeats every two hours.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime +alarmReminder, alarmReminder, alarmIntent);

        // Enable the boot receiver so the alarm is restarted when the device is rebooted.
        ComponentName receiver = new ComponentName(context, PITBBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void cancelAlarm(Context context,int shift) {
        if (shift==1) {
            if (alarmMgrMorning != null) {
                alarmMgrMorning.cancel(alarmIntentMorning);
            }
        }
        else if (shift==2) {
            if (alarmMgrEvening != null) {
                alarmMgrEvening.cancel(alarmIntentEvening);
            }
        }
        else if (shift==3) {
            if (alarmMgrNight != null) {
                alarmMgrNight.cancel(alarmIntentNight);
            }
        }

        // Disable the boot receiver so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, PITBBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // Runs for any shift value, even while alarms for other shifts are still set.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
