/*
 * Drives the admin screens end to end under Robolectric against the test server that Hosted
 * provides as server. adminDashboard walks from the kiosk through the login screen to the
 * dashboard. open taps a button, checks which activity it started and builds it, and tap waits for
 * the next dialog that is not a progress dialog. Each test then checks screen fields or dialogs
 * and, through server, what the server recorded, so a change to the login flow affects every test
 * here.
 */
package com.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.database.HospitalDB;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.host.Host;
import com.elrora.model.HospitalDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin dashboard's tools: change password, reports and roster pages, device info, settings app. */
@RunWith(RobolectricTestRunner.class)
public class AdminToolsTest extends Hosted {

    /** Kiosk → Admin Login → types the user and password → the admin dashboard the login starts. */
    static Activity adminDashboard(Application app, String password) {
        // setup() takes the kiosk through create, start and resume, so its buttons can be clicked.
        ActivityController<AttendanceDashboardActivity> kiosk = Robolectric.buildActivity(AttendanceDashboardActivity.class).setup();
        kiosk.get().findViewById(R.id.btn_admin_login).performClick();
        kiosk.pause().stop(); // the login screen covers the kiosk
        // The login activity is built from the intent the kiosk started, so it receives the same
        // extras.
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("thq.sample");
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Login talks to the server off the main thread. The test idles until the login screen
        // finishes, and by then the dashboard has been started.
        Host.idleUntil(login::isFinishing);
        return Robolectric.buildActivity(AdminDashboardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Taps the button and builds the screen it starts. */
    static <T extends Activity> T open(Application app, Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        // Waits until an activity start is queued, checks it targets the expected class, then
        // builds that activity from the same intent.
        Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Remembers the current dialog so the wait ends only on a new one. Progress dialogs shown
     * while a request runs are passed over, so the dialog returned is the result dialog.
     */
    private static AlertDialog tap(View button) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Calls the token endpoint directly with the password grant and returns only the HTTP code.
     * The change-password test expects 200 for accepted credentials and 400 otherwise.
     */
    private int tokenCall(String password) throws Exception {
        return new RestManager().getmUserService().getUserByName("thq.sample", password, "password", "").execute().code();
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheServerTakesTheNewOneOnlyWithTheRightOldOne() throws Exception {
        Activity screen = open(app, adminDashboard(app, "Admin@123"), R.id.btn_change_password, ChangePasswordActivity.class);
        EditText old = screen.findViewById(R.id.et_old_password);
        EditText fresh = screen.findViewById(R.id.et_new_password);
        EditText again = screen.findViewById(R.id.et_confirm_new_password);
        View change = screen.findViewById(R.id.btn_change_password);

        // Old password left empty: the check stops at that first field.
        fresh.setText("New@456");
        again.setText("New@456");
        change.performClick();
        assertEquals("Please enter old password", old.getError().toString());
        old.setText("Admin@123");
        // With the confirmation blank, the error lands on the new password field.
        again.setText("");
        change.performClick();
        assertEquals("Please enter your new password", fresh.getError().toString());
        again.setText("Other@789");
        change.performClick();
        assertEquals("New Password and New Password again should be same", again.getError().toString());
        // None of the rejected inputs reach the server, so the stored password stays the old one.
        assertEquals("Admin@123", server.users.get("thq.sample").password);

        old.setText("Wrong@000");
        again.setText("New@456");
        // A wrong old password is rejected in a dialog, and the server keeps the old password.
        assertEquals("Old Password Is Incorrect", message(tap(change)));
        assertEquals("Admin@123", server.users.get("thq.sample").password);

        old.setText("Admin@123");
        AlertDialog done = tap(change);
        assertEquals("Password Successfully Changed.", message(done));
        assertEquals("New@456", server.users.get("thq.sample").password);
        // After the change, the old password no longer gets a token and the new one does.
        assertEquals(400, tokenCall("Admin@123"));
        assertEquals(200, tokenCall("New@456"));
        // Confirming the dialog returns to the admin dashboard and finishes the change-password
        // screen.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdminDashboardActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The next admin login from the kiosk goes through with the new password.
        assertEquals(AdminDashboardActivity.class, adminDashboard(app, "New@456").getClass());
    }

    @Test
    public void reportsAndDutyRosterLoadTheServersPagesWithTheLoginToken() throws Exception {
        Activity admin = adminDashboard(app, "Admin@123");
        // Login stores its token in the pref file under "token"; the server must know that token
        // as the sample admin's.
        String token = new SharedPrefSettingsUtil().getSharedPrefValue(app, "token");
        assertEquals("thq.sample", server.tokens.get(token).username);

        Activity reports = open(app, admin, R.id.btn_reports, WebViewActivity.class);
        String reportUrl = shadowOf((WebView) reports.findViewById(R.id.wv_website)).getLastLoadedUrl();
        // Both pages carry the device IMEI and the token in the query, with the token appended
        // right after "Bearer" and no space.
        assertEquals(server.baseUrl() + "/deviceReport?byImei=" + Host.IMEI + "&Authorization=Bearer" + token, reportUrl);
        // (?s) lets the dot match line breaks, so the title may sit anywhere in the page after the
        // status code.
        assertTrue(fetch(reportUrl).matches("(?s)200 .*<title>Device report</title>.*"));

        Activity time = open(app, admin, R.id.btn_time_management, TimeManagementActivity.class);
        // The duty roster is reached through the time management screen, not from the dashboard
        // directly.
        Activity roster = open(app, time, R.id.btn_duty_roster, WebViewActivity.class);
        String rosterUrl = shadowOf((WebView) roster.findViewById(R.id.wv_website)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/roster?byImei=" + Host.IMEI + "&Authorization=Bearer" + token, rosterUrl);
        assertTrue(fetch(rosterUrl).matches("(?s)200 .*<title>Duty roster</title>.*"));
        // The page is for that token only.
        assertTrue(fetch(rosterUrl.replace(token, "x" + token)).startsWith("401 "));
    }

    /**
     * Returns the status code and the body as one string; try-with-resources closes the response.
     */
    private static String fetch(String url) throws Exception {
        try (okhttp3.Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return page.code() + " " + page.body().string();
        }
    }

    @Test
    public void deviceInfoListsTheLabelsWithThisDevicesValues() throws Exception {
        Activity admin = adminDashboard(app, "Admin@123");
        // The facility row as the device-configuration chain would store it; no live path runs that chain.
        HospitalDetails hospital = new HospitalDetails();
        // The id is stored as text, matching the String type of HospitalDetails.hospitalId.
        hospital.hospitalId = String.valueOf(server.facility.id);
        hospital.name = server.facility.name;
        assertTrue(new HospitalDB(app).addUpdateHospital(hospital, app));

        Activity info = open(app, admin, R.id.ll_device_info, DeviceinfoActivity.class);
        ListView list = info.findViewById(R.id.custom_list);
        ListAdapter rows = list.getAdapter();
        // Rows in screen order, each as label then value; the IMSI is expected to be empty on the
        // test device.
        String[][] expected = {
                {"Device Location", server.facility.name},
                {"Android Version", Build.VERSION.RELEASE},
                {"Application Version Code", "1"}, // the manifest's versionCode
                {"Application Version Name", "1.2.7"},
                {"Device Serial Number", Build.SERIAL},
                {"IMEI No", Host.IMEI},
                {"IMSI No", ""}};
        // The row count is checked first, so a missing or extra row fails here and not as an index
        // error.
        assertEquals(expected.length, rows.getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getView(i, null, list);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.tv_detail)).getText().toString());
        }
    }

    @Test
    public void settingsAppOpensTheVendorsPackageOrSaysItIsNotInstalled() {
        Activity admin = adminDashboard(app, "Admin@123");
        View settings = admin.findViewById(R.id.ll_settings_app);
        settings.performClick();
        // Without the package installed, the tap shows a dialog and starts nothing.
        assertEquals("Custom Settings App is not installed !", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertNull(shadowOf(app).getNextStartedActivity());

        String vendor = "com.mobilink.settings.usersettings";
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = vendor;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = vendor;
        // Installs the package and registers its launcher activity, so a launch-intent lookup for
        // the package resolves.
        shadowOf(app.getPackageManager()).installPackage(pkg);
        ActivityInfo main = new ActivityInfo();
        main.packageName = vendor;
        main.name = vendor + ".MainActivity";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(vendor);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = main;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolve);

        // With the package present, the same tap starts the package's main activity.
        settings.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(vendor, started.getComponent().getPackageName());
        assertEquals(vendor + ".MainActivity", started.getComponent().getClassName());
    }
}
