/*
 * Robolectric tests of the sync path from the dashboards to the `server` object inherited from
 * Hosted, which records what reaches it. setUp marks the device active, saves the login
 * preferences and keeps the attendance DAO. Tests seed rows with that DAO, tap a sync button or
 * fire the alarm, and poll with Host.idleUntil until server, database and screen agree. Other
 * tests cover refusal dialogs, the two-hour alarm being re-armed at boot, and downloading a newer
 * APK before offering to install it.
 */
package com.elrora.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.elrora.R;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.host.BackendServer;
import com.elrora.host.Host;
import com.elrora.model.AttendanceDetails;
import com.elrora.model.RosterResponseModelItem;
import com.elrora.scheduler.AttendanceSchedulingService;
import com.elrora.scheduler.PITBBootReceiver;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends Hosted {

    /**
     * ORMLite DAO over the local attendance table, set afresh in each setUp; its methods throw
     * unchecked exceptions instead of SQLException.
     */
    private RuntimeExceptionDao<AttendanceDetails, Integer> attendance;

    @Before
    public void setUp() throws Exception {
        // Sync refuses an inactive device, so each test starts active; syncRefusalsAndTheAdminSync
        // turns it off to see that refusal.
        ELRORAApplication.INSTANCE.setDeviceActive(app, true);
        // What an admin login leaves behind.
        SharedPrefSettingsUtil prefs = new SharedPrefSettingsUtil();
        prefs.saveSharedPrefValue(app, "user", "thq.sample");
        // syncRefusalsAndTheAdminSync overwrites this key with a wrong value to make the token
        // request fail, then restores it.
        prefs.saveSharedPrefValue(app, "password", "Admin@123");
        prefs.saveSharedPrefValue(app, "HfmisCode", "0310010040020120001");
        // Fetched after the preferences are written; every test seeds and reads attendance rows
        // through it.
        attendance = DataBaseHelper.getInstance(app).getAttendanceDetailRuntimeExceptionDao();
    }

    /**
     * Calendar.add with DATE rolls across month and year ends, so an offset of -5 near a month's
     * start lands in the previous month. "yyyy-MM-dd'T'00:00:00" prints the date followed by the
     * literal T00:00:00.
     */
    private static String day(int offset, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    /** An open Time In row for Ayesha (1001), as markTimeIn writes it. */
    private AttendanceDetails timeIn() {
        String today = day(0, "yyyy-MM-dd");
        // In order: CNIC, time in at 08:05 today, an empty time out, today at midnight, method,
        // status, a null, unsynced, and profile "1001". The first test checks the sent timeIn and
        // timeOut against the second and third values.
        AttendanceDetails row = new AttendanceDetails("3520212345671", today + " 08:05:00", "", today + " 00:00:00",
                "Biometric", "Present", null, false, "1001");
        // ORMLite writes the generated id back into the object, so callers can later use id_local
        // with queryForId.
        attendance.create(row);
        return row;
    }

    @Test
    public void kioskSyncSendsAttendanceStoresRosterAndShowsLastSync() {
        timeIn();
        // A synced, closed row five days old; after the sync, countOf() must be 1, so this row is
        // removed.
        String old = day(-5, "yyyy-MM-dd");
        attendance.create(new AttendanceDetails("3520212345672", old + " 09:00:00", old + " 17:00:00", old + " 00:00:00",
                "Biometric", "Present", null, true, "1002"));
        AttendanceDashboardActivity dashboard = Robolectric.buildActivity(AttendanceDashboardActivity.class).setup().get();
        TextView lastSync = dashboard.findViewById(R.id.last_sync);
        RuntimeExceptionDao<RosterResponseModelItem, Integer> roster = DataBaseHelper.getInstance(app).getRosterDetailsRuntimeExceptionDao();

        // The toast is shown at once on the click, before any network work, so it can be read
        // without waiting.
        dashboard.findViewById(R.id.btn_sync).performClick();
        assertEquals("Data Syncing Start", ShadowToast.getTextOfLatestToast());
        // Ayesha's roster row for today, as checkRoster looks it up.
        Map<String, Object> today = new HashMap<>();
        today.put("id", 1001);
        // Uses the same date-at-midnight text that the roster rows carry.
        today.put("schedularDate", day(0, "yyyy-MM-dd'T'00:00:00"));
        // All five conditions finish asynchronously and in no fixed order. Together they mean the
        // row was sent, today's roster row for 1001 is stored exactly once, the label is filled,
        // the old row is gone and the open row is flagged synced.
        Host.idleUntil(() -> !server.attendance.isEmpty() && roster.queryForFieldValues(today).size() == 1
                && lastSync.getText().length() > 0 && attendance.countOf() == 1 && attendance.queryForAll().get(0).isSynced());

        BackendServer.Attendance sent = server.attendance.get(0);
        // Exactly one upload: the five-day-old row was already synced, so it is not sent again.
        assertEquals(1, server.attendance.size());
        assertEquals(1001, sent.profileId);
        assertEquals(day(0, "yyyy-MM-dd") + " 08:05:00", sent.timeIn);
        assertEquals("", sent.timeOut);
        assertEquals(Host.IMEI, sent.imei);
        // The five-day-old row is cleared.
        assertEquals("3520212345671", attendance.queryForAll().get(0).getCnic());
        // The label shows the LAST_SYNC preference verbatim.
        assertEquals(new SharedPrefSettingsUtil().getSharedPrefValue(app, "LAST_SYNC"), lastSync.getText().toString());
        // The server keys each device's last wake-up by its IMEI.
        assertTrue(server.devices.get(Host.IMEI).lastAwakeAt != null);
    }

    @Test
    public void aRefusedRecordStaysStoredAndUnsyncedWhileTheOthersAreMarkedSynced() {
        AttendanceDetails sent = timeIn();
        // Three days old: the other record's success prunes only synced records of that age.
        String old = day(-3, "yyyy-MM-dd");
        // Profile 9999 is one the server refuses; the row is open and unsynced like the row from
        // timeIn().
        AttendanceDetails refused = new AttendanceDetails("3520299999999", old + " 08:10:00", "", old + " 00:00:00",
                "Biometric", "Present", null, false, "9999");
        attendance.create(refused);
        AttendanceDashboardActivity dashboard = Robolectric.buildActivity(AttendanceDashboardActivity.class).setup().get();

        dashboard.findViewById(R.id.btn_sync).performClick();
        // showedToast checks every toast shown, not only the latest, so the refusal toast counts
        // even if another appears after it.
        Host.idleUntil(() -> ShadowToast.showedToast("Profile Not Found") && attendance.queryForId(sent.id_local).isSynced());
        // Still returned by queryForId, so the refused row was neither deleted nor flagged synced.
        assertFalse(attendance.queryForId(refused.id_local).isSynced());
    }

    @Test
    public void syncRefusalsAndTheAdminSync() {
        timeIn();
        AttendanceDashboardActivity dashboard = Robolectric.buildActivity(AttendanceDashboardActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the real network can be restored after the offline case.
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        ELRORAApplication.INSTANCE.setDeviceActive(app, false);
        dashboard.findViewById(R.id.btn_sync).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This alert comes synchronously from the click, so it is read without waiting.
        assertEquals("This device is marked inactive.", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        ELRORAApplication.INSTANCE.setDeviceActive(app, true);
        // A null active network is how the app sees being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        dashboard.findViewById(R.id.btn_sync).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please connect to the internet to refresh your data", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        shadowOf(connectivity).setActiveNetworkInfo(network);

        new SharedPrefSettingsUtil().saveSharedPrefValue(app, "password", "wrong");
        dashboard.findViewById(R.id.btn_sync).performClick();
        // The exact text joins the server's "Bad Request" and "Refresh Token API" with no space
        // between them.
        Host.idleUntil(() -> "Bad RequestRefresh Token API".equals(ShadowToast.getTextOfLatestToast()));
        // With no token, no attendance was sent.
        assertTrue(server.attendance.isEmpty());

        new SharedPrefSettingsUtil().saveSharedPrefValue(app, "password", "Admin@123");
        AdminDashboardActivity admin = Robolectric.buildActivity(AdminDashboardActivity.class).setup().get();
        // The admin dashboard's own sync button sends the same pending row once the password is
        // right again.
        admin.findViewById(R.id.btn_sync).performClick();
        Host.idleUntil(() -> !server.attendance.isEmpty() && attendance.queryForAll().get(0).isSynced());
        assertEquals(1001, server.attendance.get(0).profileId);
    }

    @Test
    public void twoHourAlarmIsArmedAgainAtBootAndSyncs() throws Exception {
        // Building the dashboard arms the repeating alarm and enables the boot receiver.
        Robolectric.buildActivity(AttendanceDashboardActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 2 × 60 × 60 × 1000 = 7,200,000 ms, a two-hour repeat.
        assertEquals(2 * 60 * 60 * 1000L, alarm.getIntervalMs());
        // The first trigger must fall within one minute (60,000 ms) of now plus two hours.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - 2 * 60 * 60 * 1000L) < 60000);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, PITBBootReceiver.class)));

        // A reboot loses the alarm; the boot receiver sets it again.
        assertNull(alarms.peekNextScheduledAlarm());
        // The enabled receiver answers BOOT_COMPLETED by scheduling the alarm again; the test
        // waits for it below.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
        alarm = alarms.getNextScheduledAlarm();
        assertEquals(2 * 60 * 60 * 1000L, alarm.getIntervalMs());

        timeIn();
        // Fires the alarm's PendingIntent directly, as the system would when the two hours pass.
        alarm.operation.send();
        Host.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        // Robolectric only records the started service, so the test builds it from that intent and
        // calls onStartCommand with flags 0 and start id 1.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AttendanceSchedulingService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AttendanceSchedulingService.class, service).create().startCommand(0, 1);
        Host.idleUntil(() -> !server.attendance.isEmpty() && attendance.queryForAll().get(0).isSynced());
        assertEquals(1001, server.attendance.get(0).profileId);
    }

    @Test
    public void newerServerVersionDownloadsTheApkAndOffersItsInstallation() throws Exception {
        // The server now reports 1.2.8, newer than the 1.2.7 the dashboard shows.
        server.appStatus.appVersion = "1.2.8";
        // The download's expected path: ServerApks/BASApplication.apk under the app's files
        // directory.
        File apk = new File(new File(app.getFilesDir(), "ServerApks"), "BASApplication.apk");
        AttendanceDashboardActivity dashboard = Robolectric.buildActivity(AttendanceDashboardActivity.class).setup().get();

        // The host's package manager cannot read the stand-in APK: at first it is no archive of
        // this app, and nothing is installed.
        dashboard.findViewById(R.id.btn_sync).performClick();
        Host.idleUntil(() -> ShadowLog.getLogsForTag("Networking call").stream()
                .anyMatch(log -> "Error Downloading Updated App.".equals(log.msg)));
        // The download itself succeeded byte for byte; only the install offer was withheld.
        assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));
        // No install screen was started after the rejected archive.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // Then it is told that the archive is this app, signed as the installed one.
        Signature[] signed = {new Signature(new byte[]{1, 2, 3})};
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The installed package and the archive are given the same signature and package name,
        // which lets the second sync offer the install.
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = signed;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signed;
        packages.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        dashboard.findViewById(R.id.btn_sync).performClick();
        // Waits until the first queued start is an ACTION_VIEW intent, the install offer.
        Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction()));
        assertEquals("Downloading start", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent points at the downloaded file by its absolute path.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));
        // Guards against the byte comparisons passing on two empty arrays.
        assertFalse(server.apk.length == 0);
    }
}
