/*
 * Robolectric tests of biometric Time In and Time Out on the attendance dashboard. Employees are
 * stored with a template built from a generated finger image, and roster rows are saved for
 * yesterday and today. scan() hands the finger file to the reader through a system property, taps
 * a button and runs the BiometricActivity it starts until it finishes. The text spoken through
 * TextToSpeech is the verdict. Tests then read the attendance rows to check what was written, and
 * also cover the button beep and an inactive device.
 */
package com.elrora.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.elrora.R;
import com.elrora.database.DataBaseHelper;
import com.elrora.database.EmployeeDB;
import com.elrora.database.RosterDB;
import com.elrora.globals.ELRORAApplication;
import com.elrora.host.Host;
import com.elrora.model.AttendanceDetails;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.RosterResponseModelItem;
import com.futronictech.StandInFinger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeInOutTest extends Hosted {

    /**
     * Holds this test's finger images; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Built fresh in setUp after the device is made active; scan() clicks its buttons.
     */
    private AttendanceDashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        ELRORAApplication.INSTANCE.setDeviceActive(app, true);
        dashboard = Robolectric.buildActivity(AttendanceDashboardActivity.class).setup().get();
    }

    /** A PNG file: the finger that is put on the reader. */
    private File finger(String name, int color) throws Exception {
        // The tests give each person a different color and rely on a finger of another color not
        // matching.
        return Host.finger(folder.getRoot(), name, color, 40);
    }

    /** Stores the employee as a registration stores it: the Base64 template beside its bytes. */
    private void register(String id, String cnic, String name, File finger) throws Exception {
        EmployeeDetails e = new EmployeeDetails();
        e.setEmployeeId(id);
        e.setCnic(cnic);
        e.setFirstName(name);
        e.setDesignation("Medical Officer");
        // The same file bytes go through StandInFinger.template here and at scan time, so the
        // stored Base64 template and the scanned finger come from identical data.
        e.setFingerImpression(Base64.getEncoder().encodeToString(StandInFinger.template(Files.readAllBytes(finger.toPath()))));
        // addUpdateEmployee must report success, or the test fails before any scan.
        assertTrue(new EmployeeDB(app).addUpdateEmployee(e, app));
    }

    /** Roster rows for yesterday and today, dated as the roster server dates them. */
    private static void rosterRows(List<RosterResponseModelItem> rows, int id, String shift, String start, String end) {
        // Two iterations, offsets -1 then 0, give two rows per employee, each dated at midnight in
        // the roster's "…T00:00:00" form.
        for (int offset = -1; offset <= 0; offset++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, offset);
            RosterResponseModelItem row = new RosterResponseModelItem();
            row.setId(id);
            row.setSchedularDate(new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(day.getTime()));
            row.setShiftName(shift);
            row.setShiftStart(start);
            row.setShiftEnd(end);
            rows.add(row);
        }
    }

    /** Taps Time In or Time Out with the finger on the reader; returns what the screen said. */
    private String scan(int button, File finger) {
        // Set before the click so the reader, once started, scans this person's file.
        System.setProperty("elrora.finger", finger.getAbsolutePath());
        dashboard.findViewById(button).performClick();
        // The dashboard starts BiometricActivity for a result; Robolectric only records that
        // start, so its intent is replayed into a built activity.
        Intent intent = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        BiometricActivity biometric = Robolectric.buildActivity(BiometricActivity.class, intent).setup().get();
        // The activity finishes once it has a verdict, and the spoken text is read only after
        // that.
        Host.idleUntil(biometric::isFinishing);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Each refusal and success is told apart only by this last spoken phrase.
        return shadowOf(tts).getLastSpokenText();
    }

    private List<AttendanceDetails> rows() {
        return DataBaseHelper.getInstance(app).getAttendanceDetailRuntimeExceptionDao().queryForAll();
    }

    @Test
    public void registeredFingerMarksTimeInThenTimeOut() throws Exception {
        File ayesha = finger("ayesha", Color.RED);
        register("1001", "3520212345671", "Ayesha Khan", ayesha);
        List<RosterResponseModelItem> roster = new ArrayList<>();
        rosterRows(roster, 1001, "Night", "20:00", "08:00");
        // Saves both roster rows before any scan, so the first Time In finds a duty.
        new RosterDB(app).saveDutyRoster(roster);

        assertEquals("Time In", scan(R.id.iv_time_in, ayesha));
        List<AttendanceDetails> rows = rows();
        // The first Time In creates exactly one row, open and unsynced.
        assertEquals(1, rows.size());
        AttendanceDetails row = rows.get(0);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        assertEquals("3520212345671", row.getCnic());
        assertEquals("1001", row.getProfileId());
        // Today's date plus a hh:mm:ss time; the message argument shows the actual value if the
        // match fails.
        assertTrue(row.getTimeIn(), row.getTimeIn().matches(today + " \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("", row.getTimeOut());
        assertFalse(row.isSynced());

        assertEquals("Time Out", scan(R.id.iv_time_out, ayesha));
        // Time Out fills the same row rather than adding one, and leaves it unsynced.
        row = rows().get(0);
        assertTrue(row.getTimeOut(), row.getTimeOut().matches(today + " \\d\\d:\\d\\d:\\d\\d"));
        assertFalse(row.isSynced());
        assertEquals(1, rows().size());
    }

    @Test
    public void refusalsSpeakAndWriteNothingWrong() throws Exception {
        File ayesha = finger("ayesha", Color.RED);
        File bilal = finger("bilal", Color.BLUE);
        File stranger = finger("stranger", Color.GREEN);
        register("1001", "3520212345671", "Ayesha Khan", ayesha);
        register("1002", "3520212345672", "Bilal Ahmed", bilal);
        List<RosterResponseModelItem> roster = new ArrayList<>();
        rosterRows(roster, 1001, "Night", "20:00", "08:00");
        // Bilal's morning shift has an empty window: it ends as it starts.
        rosterRows(roster, 1002, "Morning", "00:00", "00:00");
        new RosterDB(app).saveDutyRoster(roster);

        // An unregistered finger is refused before any roster check.
        assertEquals("Finger Not Found", scan(R.id.iv_time_in, stranger));
        // A matching finger with no usable roster window is refused.
        assertEquals("Can't Find Duty Roster!", scan(R.id.iv_time_in, bilal));
        // Time Out with no open row is refused.
        assertEquals("Time in first", scan(R.id.iv_time_out, bilal));
        // None of the three refusals wrote a row.
        assertEquals(0, rows().size());

        assertEquals("Time In", scan(R.id.iv_time_in, ayesha));
        // A second Time In while a row is open is refused and adds no row.
        assertEquals("Attendance already marked", scan(R.id.iv_time_in, ayesha));
        assertEquals(1, rows().size());
        assertEquals("Time Out", scan(R.id.iv_time_out, ayesha));
        // After Time Out the row is closed, so another Time Out is refused too.
        assertEquals("Time in first", scan(R.id.iv_time_out, ayesha));
        assertEquals(1, rows().size());
    }

    @Test
    public void theTapsBeepIsReleasedWhenItEnds() {
        List<ShadowMediaPlayer> beeps = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created from here on, so the tap's beep can be
        // inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps.add(shadow));
        dashboard.findViewById(R.id.iv_time_in).performClick();
        // Advances the main looper's clock by one second so the beep can play to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // END is the state after release(), so the player was freed once it finished.
        assertEquals(ShadowMediaPlayer.State.END, beeps.get(0).getState());
    }

    @Test
    public void inactiveDeviceRefusesTimeInAndTimeOut() {
        ELRORAApplication.INSTANCE.setDeviceActive(app, false);
        for (int button : new int[]{R.id.iv_time_in, R.id.iv_time_out}) {
            dashboard.findViewById(button).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("This device is marked inactive.", shadowOf(dialog).getMessage().toString());
            dialog.dismiss();
            // A null next activity shows the refusal started no scan.
            assertNull(shadowOf(dashboard).getNextStartedActivity());
        }
    }
}
