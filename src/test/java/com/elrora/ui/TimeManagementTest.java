/*
 * Robolectric tests that log in as the admin, open Time Management and fill its leave,
 * out-of-office and general-duty screens. The screens are driven through helpers: type sets text,
 * choose taps a list item, and pick works the date-time dialog. Each test then checks the server's
 * success or refusal message and what the server recorded. next() waits for the next started
 * activity, checks its class and builds it from the same intent, so the screens open one after
 * another. okReturnsToTheAdminDashboard closes a success dialog and checks the return to the admin
 * dashboard.
 */
package com.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elrora.R;
import com.elrora.host.BackendServer;
import com.elrora.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Admin dashboard → Time Management → leave, out-of-office and general duty, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TimeManagementTest extends Hosted {

    @Test
    public void leaveReachesTheServerAndOkReturnsToTheAdminDashboard() throws Exception {
        // menu(false) skips the staff download; leave does not need the local employee table.
        Activity leave = tap(menu(false), R.id.btn_leave_roster, LeaveRosterActivity.class);
        type(leave, R.id.et_cnic, "3520212345672");
        // Position 4 of the leave-type list is the type the server later receives as "Casual
        // Leave".
        choose(leave, R.id.tv_leave_type, 4);
        // Months are 1-based in pick(), which subtracts one for DatePicker.
        String from = pick(leave, R.id.tv_from_date, 2025, 3, 10, 9, 30);
        String to = pick(leave, R.id.tv_to_date, 2025, 3, 12, 17, 15);
        // 24-hour text, so 17:15 stays in the afternoon; the seconds are the picker's opening moment's.
        assertTrue(from + " " + to, from.startsWith("2025-03-10 09:30:") && to.startsWith("2025-03-12 17:15:"));
        type(leave, R.id.et_reason_comment, "Ref 12 / DMS");
        leave.findViewById(R.id.btn_submit).performClick();

        // Waits for the success dialog, presses OK and checks the return to the admin dashboard.
        okReturnsToTheAdminDashboard(leave, "Leave Successfully Requested!");
        assertEquals(1, server.leaves.size());
        BackendServer.TimeEntry entry = server.leaves.get(0);
        // Joining the five fields with "|" reports every field in one failure message.
        assertEquals("3520212345672|" + from + "|" + to + "|Casual Leave|Ref 12 / DMS",
                entry.cnic + "|" + entry.from + "|" + entry.to + "|" + entry.type + "|" + entry.comment);
    }

    @Test
    public void outOfOfficeSendsItsOneDateAsBothEnds() throws Exception {
        Activity out = tap(menu(false), R.id.btn_out_of_office, OutOfOfficeActivity.class);
        type(out, R.id.et_cnic, "3520212345673");
        // Position 1 of the out-of-office list reaches the server as "On Minister Call".
        choose(out, R.id.tv_out_of_office_type, 1);
        // This screen has only a from picker; the assertion below expects that value as both from
        // and to.
        String from = pick(out, R.id.tv_from_date, 2025, 4, 2, 14, 5);
        assertTrue(from, from.startsWith("2025-04-02 14:05:"));
        type(out, R.id.et_comment, "Called to the secretariat");
        out.findViewById(R.id.btn_submit).performClick();

        okReturnsToTheAdminDashboard(out, "Out of Office Successfully Requested!");
        assertEquals(1, server.outOfOffice.size());
        BackendServer.TimeEntry entry = server.outOfOffice.get(0);
        assertEquals("3520212345673|" + from + "|" + from + "|On Minister Call|Called to the secretariat",
                entry.cnic + "|" + entry.from + "|" + entry.to + "|" + entry.type + "|" + entry.comment);
    }

    @Test
    public void generalDutyFillsTheEmployeeAndReachesTheServer() throws Exception {
        // Staff are loaded first because Get Data looks the CNIC up in the local employee table.
        Activity duty = tap(menu(true), R.id.btn_general_duty, GeneralDutyActivity.class);
        type(duty, R.id.et_cnic, "3520212345671");
        duty.findViewById(R.id.btn_get_data).performClick();
        // Get Data fills the name the server holds for this CNIC, read back from the downloaded
        // table.
        assertEquals(server.employees.get("3520212345671").name, text(duty, R.id.et_name));
        type(duty, R.id.et_reason, "Polio campaign, order 7/25");
        String from = pick(duty, R.id.tv_from_date, 2025, 5, 6, 8, 0);
        String to = pick(duty, R.id.tv_to_date, 2025, 5, 8, 16, 45);
        assertTrue(from + " " + to, from.startsWith("2025-05-06 08:00:") && to.startsWith("2025-05-08 16:45:"));
        // Next is this screen's submit.
        duty.findViewById(R.id.btn_next).performClick();

        okReturnsToTheAdminDashboard(duty, "Your request for General Duty Successfully sent !");
        assertEquals(1, server.generalDuties.size());
        BackendServer.GeneralDutyEntry entry = server.generalDuties.get(0);
        assertEquals("3520212345671|Polio campaign, order 7/25|" + from + "|" + to,
                entry.cnic + "|" + entry.reason + "|" + entry.fromDate + "|" + entry.toDate);
    }

    @Test
    public void eachScreenChecksItsFieldsAndTheServerRefusesAnUnknownCnic() throws Exception {
        // One Time Management screen is reused to open all three forms.
        Activity menu = menu(false);

        // Leave: an empty CNIC opens the employee list; then from, to, comment and type in turn.
        Activity leave = tap(menu, R.id.btn_leave_roster, LeaveRosterActivity.class);
        // With an empty CNIC, Submit opens the employee list instead of showing a field error.
        leave.findViewById(R.id.btn_submit).performClick();
        assertStarted(AllEmployeeActivity.class);
        // This CNIC passes local checks but is unknown to the server.
        type(leave, R.id.et_cnic, "3520299999999");
        assertError(leave, R.id.btn_submit, R.id.tv_from_date, "from is a Required Field");
        pick(leave, R.id.tv_from_date, 2025, 6, 1, 9, 0);
        assertError(leave, R.id.btn_submit, R.id.tv_to_date, "to is a Required Field");
        pick(leave, R.id.tv_to_date, 2025, 6, 2, 9, 0);
        assertError(leave, R.id.btn_submit, R.id.et_reason_comment, "Reference No & Approved By is a Required Field");
        type(leave, R.id.et_reason_comment, "Ref 1");
        // A missing leave type is reported in an alert, not on the field.
        assertAlert(leave, R.id.btn_submit, "leave type is a Required Field");
        choose(leave, R.id.tv_leave_type, 0);
        leave.findViewById(R.id.btn_submit).performClick();
        // The server's refusal comes back as an answer dialog; nothing is stored and the form
        // stays open for correction.
        assertEquals("Employee Not Found", shadowOf(answer()).getMessage().toString());
        assertTrue(server.leaves.isEmpty());
        assertTrue(!leave.isFinishing());

        // Out of office: CNIC, comment, from, then the type (its message is the one the code gives).
        Activity out = tap(menu, R.id.btn_out_of_office, OutOfOfficeActivity.class);
        // Unlike leave, an empty CNIC here gives a field error.
        assertError(out, R.id.btn_submit, R.id.et_cnic, "cnic is a Required Field");
        type(out, R.id.et_cnic, "3520212345672");
        assertError(out, R.id.btn_submit, R.id.et_comment, "comment is a Required Field");
        type(out, R.id.et_comment, "Bank");
        assertError(out, R.id.btn_submit, R.id.tv_from_date, "from is a Required Field");
        pick(out, R.id.tv_from_date, 2025, 6, 1, 11, 0);
        assertAlert(out, R.id.btn_submit, "Reference No & Approved By is a Required Field");
        assertTrue(server.outOfOffice.isEmpty());

        // General duty: Get Data looks the CNIC up locally; Next checks CNIC, reason, from and to.
        Activity duty = tap(menu, R.id.btn_general_duty, GeneralDutyActivity.class);
        // Get Data with an empty CNIC marks the field instead of opening the list.
        assertError(duty, R.id.btn_get_data, R.id.et_cnic, "Please enter valid cnic");
        // Next with an empty CNIC opens the employee list, as leave's Submit does.
        duty.findViewById(R.id.btn_next).performClick();
        assertStarted(AllEmployeeActivity.class);
        type(duty, R.id.et_cnic, "3520299999999");
        // Staff were never loaded in this test, so the local lookup finds nothing.
        assertAlert(duty, R.id.btn_get_data, "Record not found!");
        assertError(duty, R.id.btn_next, R.id.et_reason, "Reference No & Approved By is a Required Field");
        type(duty, R.id.et_reason, "Camp");
        assertError(duty, R.id.btn_next, R.id.tv_from_date, "from is a Required Field");
        pick(duty, R.id.tv_from_date, 2025, 6, 1, 8, 0);
        assertError(duty, R.id.btn_next, R.id.tv_to_date, "to is a Required Field");
        // The form stops at the missing to date, so nothing reached the server.
        assertTrue(server.generalDuties.isEmpty());
    }

    // ---------------------------------------------------------------------------------------

    /**
     * Logs in as the admin and opens Time Management from the admin dashboard; with staff, opens the
     * staff list first, which downloads the facility's employees into the local table.
     */
    private Activity menu(boolean staff) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "thq.sample");
        type(login, R.id.et_password, "Admin@123");
        login.findViewById(R.id.btn_login).performClick();
        // The login with these saved credentials leads to the admin dashboard.
        Activity admin = next(AdminDashboardActivity.class);
        if (staff) {
            admin.findViewById(R.id.btn_enroll_employee).performClick();
            Activity list = next(AllEmployeeActivity.class);
            // The list fills asynchronously; "(3)" in the total shows that all three server
            // employees are stored locally.
            Host.idleUntil(() -> text(list, R.id.total_emp).contains("(3)"));
            // Finishing the list returns to the admin dashboard before Time Management is opened.
            list.finish();
        }
        admin.findViewById(R.id.btn_time_management).performClick();
        return next(TimeManagementActivity.class);
    }

    /** Taps a Time Management button, which must be shown, and opens the screen it starts. */
    private Activity tap(Activity menu, int button, Class<? extends Activity> screen) {
        // isShown requires the button and all its parents to be visible, so a hidden option fails
        // here.
        assertTrue(menu.findViewById(button).isShown());
        menu.findViewById(button).performClick();
        return next(screen);
    }

    private Activity next(Class<? extends Activity> expected) {
        // Waits for a start, then consumes it, so each call sees the next screen in order.
        Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent so that any extras reach the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private void assertStarted(Class<? extends Activity> expected) {
        // Does not wait, so it suits only starts made synchronously by the click just before.
        assertEquals(expected.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the button; the field then carries the error. */
    private static void assertError(Activity a, int button, int field, String error) {
        a.findViewById(button).performClick();
        // String.valueOf turns a missing error into "null", which fails with a readable message
        // instead of throwing.
        assertEquals(error, String.valueOf(((TextView) a.findViewById(field)).getError()));
    }

    /** Taps the button; an alert with the message shows, and OK closes it. */
    private static void assertAlert(Activity a, int button, String message) {
        a.findViewById(button).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(alert).getMessage().toString());
        // Presses OK and waits until the alert has closed, so the next getLatestAlertDialog cannot
        // return this one.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil(() -> !alert.isShowing());
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the field and picks the item at the position in its list dialog. */
    private static void choose(Activity a, int field, int position) {
        a.findViewById(field).performClick();
        // Clicks the list item inside the latest alert dialog, the one the field tap just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
    }

    /** Taps the field, sets the CustomDateTimePicker's pickers and taps "Set"; gives the field's text. */
    private static String pick(Activity a, int field, int year, int month, int day, int hour, int minute) {
        a.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Relies on the picker's layout: DatePicker first, TimePicker second, then a button row
        // whose second child is Set, which the assertion below confirms.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((DatePicker) layout.getChildAt(0)).updateDate(year, month - 1, day);
        TimePicker time = (TimePicker) layout.getChildAt(1);
        // setHour takes a 24-hour value, so 17 stays in the afternoon.
        time.setHour(hour);
        time.setMinute(minute);
        Button set = (Button) ((ViewGroup) layout.getChildAt(2)).getChildAt(1);
        assertEquals("Set", set.getText().toString());
        set.performClick();
        // Returns the text the picker wrote into the field after Set.
        return text(a, field);
    }

    /** Waits for the app's answer dialog (not the progress dialog) and gives it. */
    private static AlertDialog answer() {
        Host.idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog extends AlertDialog, so the progress spinner could be the latest one;
            // only a showing non-progress dialog counts as the answer.
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void okReturnsToTheAdminDashboard(Activity screen, String message) {
        AlertDialog done = answer();
        assertEquals(message, shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the success dialog finishes the screen, and it must start the admin dashboard.
        Host.idleUntil(screen::isFinishing);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(AdminDashboardActivity.class.getName(), back.getComponent().getClassName());
    }
}
