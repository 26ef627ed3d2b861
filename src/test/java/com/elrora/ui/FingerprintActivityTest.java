/*
 * Covers registering a fingerprint for the employee whose CNIC is BILAL, reached from the staff
 * list after an admin login or straight from the kiosk. tapBilal opens the list, waits for its
 * three-row download, lays out the grid and clicks the matching row to start FingerprintActivity.
 * scan clicks Scan, runs BiometricActivity until it finishes and feeds its result back with
 * receiveResult, as the framework would. The tests then compare the returned template with what
 * the server holds, with the local database row read by stored(), and with what the kiosk
 * dashboard loads into Constants.fingerprints for identification. The system properties
 * elrora.finger and elrora.finger.quality steer the scanned image and the quality the scan
 * reports.
 */
package com.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrora.R;
import com.elrora.database.DataBaseHelper;
import com.elrora.host.Host;
import com.elrora.model.EmployeeDetails;
import com.elrora.utils.Constants;
import com.futronictech.SDKHelper.FtrIdentifyRecord;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fingerprint registration: staff list row → FingerprintActivity → scan → save, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintActivityTest extends Hosted {

    /**
     * The CNIC whose row each test taps; it is also the key into server.employees and the value
     * matched in the cnic column by stored().
     */
    private static final String BILAL = "3520212345672";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Every test in this class scans the same 32 px dark-grey image written into the temporary
        // folder.
        System.setProperty("elrora.finger", Host.finger(folder.getRoot(), "finger", Color.DKGRAY, 32).getAbsolutePath());
    }

    /** Opens the staff list the caller started, waits for the download and taps Bilal's row. */
    private Activity tapBilal(Activity caller) {
        // The caller must have just started AllEmployeeActivity, and reading its intent here
        // consumes it.
        Activity list = Robolectric.buildActivity(AllEmployeeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Waiting for Total (3) ensures the rows are loaded before the forced layout below.
        Host.idleUntil(() -> ((Button) list.findViewById(R.id.total_emp)).getText().toString().equals("Total (3)"));
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // Without this measure and layout the grid has no children to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 4000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Matching on the CNIC text rather than on position keeps the tap independent of the
            // list's sort order.
            if (((TextView) grid.getChildAt(i).findViewById(R.id.tv_cnic)).getText().toString().equals(BILAL)) {
                grid.getChildAt(i).performClick();
            }
        }
        // If no row matched, nothing was started and started is null, so the next line throws
        // NullPointerException.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(FingerprintActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FingerprintActivity.class, started).setup().get();
    }

    /** Taps Scan, runs the enrollment and hands its result back; returns the template it gave. */
    private static byte[] scan(Activity fingerprint) {
        fingerprint.findViewById(R.id.btn_scan).performClick();
        // The intent the Scan click started is also the request that receiveResult matches below.
        Intent started = shadowOf(fingerprint).getNextStartedActivity();
        Activity bio = Robolectric.buildActivity(BiometricActivity.class, started).setup().get();
        Host.idleUntil(bio::isFinishing);
        Intent result = shadowOf(bio).getResultIntent();
        // Robolectric does not route results between built activities; receiveResult looks up the
        // request code for the started intent and delivers the result to FingerprintActivity.
        shadowOf(fingerprint).receiveResult(started, shadowOf(bio).getResultCode(), result);
        // Returns as soon as the result is delivered, so callers wait for any save dialog
        // themselves.
        return result.getByteArrayExtra("RESULT_BYTES");
    }

    /**
     * Returns null until an alert dialog with a message has been shown, so it can be polled.
     */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private EmployeeDetails stored() {
        // get(0) expects the row to exist; the staff list's download puts it in the database.
        return DataBaseHelper.getInstance(app).getEmployeeDetailRuntimeExceptionDao().queryForEq("cnic", BILAL).get(0);
    }

    /** The template the kiosk dashboard feeds identification for Bilal (Time In builds the records). */
    private byte[] identifyRecordOfBilal() {
        // A fresh dashboard reads the current database; clicking Time In is what fills
        // Constants.fingerprints, so the scan below must follow the click.
        Activity dashboard = Robolectric.buildActivity(AttendanceDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.iv_time_in).performClick();
        for (FtrIdentifyRecord record : Constants.fingerprints) {
            // Records are keyed by the CNIC's bytes; the method returns null when BILAL has no
            // record.
            if (new String(record.m_KeyValue).equals(BILAL)) {
                return record.m_Template;
            }
        }
        return null;
    }

    @Test
    public void adminRegistersAFingerThatTheServerAndTheKioskHold() {
        Activity dashboard = Robolectric.buildActivity(AttendanceDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btn_admin_login).performClick();
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("thq.sample");
        ((EditText) login.findViewById(R.id.et_password)).setText("Admin@123");
        login.findViewById(R.id.btn_login).performClick();
        // Login answers asynchronously, so the test waits until LoginActivity has started its next
        // screen.
        Host.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity admin = Robolectric.buildActivity(AdminDashboardActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The enroll button starts the staff list that tapBilal then reads from admin.
        admin.findViewById(R.id.btn_enroll_employee).performClick();

        Activity fingerprint = tapBilal(admin);
        assertEquals("Bilal Ahmed", ((TextView) fingerprint.findViewById(R.id.name)).getText().toString());
        byte[] template = scan(fingerprint);
        // The online save reports success in an alert dialog once the server call returns.
        Host.idleUntil(() -> "Employee Successfully Added.".equals(message()));

        // The server holds the template as Base64 text; the MIME decoder also accepts line breaks
        // within it.
        assertArrayEquals(template, Base64.getMimeDecoder().decode(server.employees.get(BILAL).registerThumb));
        assertArrayEquals(template, stored().getFingerImpression2());
        assertTrue(stored().isSynced());
        // Confirming the dialog finishes the screen and starts the admin dashboard again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleUntil(fingerprint::isFinishing);
        assertEquals(AdminDashboardActivity.class.getName(), shadowOf(fingerprint).getNextStartedActivity().getComponent().getClassName());
        // The kiosk's identification records now hold the same template.
        assertArrayEquals(template, identifyRecordOfBilal());
    }

    @Test
    public void lowQualityIsRefusedAndOfflineRegistrationIsStoredLocally() {
        Activity kiosk = Robolectric.buildActivity(AttendanceDashboardActivity.class).setup().get();
        kiosk.findViewById(R.id.register_user).performClick();
        Activity fingerprint = tapBilal(kiosk);

        // A reported quality of 3 is refused, while the 8 set further down is accepted.
        System.setProperty("elrora.finger.quality", "3");
        scan(fingerprint);
        assertEquals("Minimum Image quality is not satisfactory, please try again!", message());
        // Clears the latest-dialog record so that the next message() reads only the dialog Save
        // produces.
        ShadowAlertDialog.reset();
        // Saving after a refused scan shows the same refusal and stores nothing.
        fingerprint.findViewById(R.id.btn_save).performClick();
        assertEquals("Minimum Image quality is not satisfactory, please try again!", message());
        assertNull(stored().getFingerImpression2());

        // Offline, with the right index picked: stored locally, unsynced, and fed to identification.
        System.setProperty("elrora.finger.quality", "8");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the save takes the offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        long now = SystemClock.uptimeMillis();
        // A raw ACTION_DOWN touch is what picks the right index here; it is stored as finger index
        // "2" below.
        fingerprint.findViewById(R.id.btn_right_index).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        byte[] template = scan(fingerprint);
        List<String> shown = new ArrayList<>();
        // Two dialogs appear one after the other, so the last two of all shown dialogs are
        // compared, not only the latest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
        }
        assertEquals(Arrays.asList("Data saved locally successfully, connect to internet and sync data. ",
                "Please Connect to internet for syncing data"), shown.subList(shown.size() - 2, shown.size()));
        assertArrayEquals(template, stored().getFingerImpression2());
        // The impression is the template's Base64 text, as the online save sends it to the server.
        assertArrayEquals(template, Base64.getMimeDecoder().decode(stored().getFingerImpression()));
        // Unsynced and missing on the server, yet still fed to identification.
        assertFalse(stored().isSynced());
        assertEquals("2", stored().getFingerIndex());
        assertNull(server.employees.get(BILAL).registerThumb);
        assertArrayEquals(template, identifyRecordOfBilal());
    }
}
