/*
 * Runs an attendance dialog that identifies an employee by fingerprint or by PIN and then records
 * a time in, records a time out, or enrols a fingerprint, chosen by the AttendanceMode extra.
 * onCreate picks the reader path from the device model. BH702 templates are matched on a worker
 * thread against every stored template, and the result returns through the m_fEvent handler, which
 * for modes other than TimeOut checks the duty roster before marking. Attendance rows are kept in
 * a local ORMLite table and looked up by CNIC and a midnight day key. Enrolment sends the template
 * to the server and saves it on the employee only after success. A Timer closes the activity after
 * a few seconds, and onDestroy shuts down speech and closes the reader.
 */
package net.jaltelin.elrora.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ZALBEZA.AdcelLibrary;
import com.ZALBEZA.GrabimageData;
import com.ZALBEZA.LAPI;
import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.weltevan.WelteVanUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.jaltelin.elrora.R;
import com.elrora.biometric.FingerPrintGrab;
import com.elrora.biometric.FingerReader;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.AttandanceResponse;
import net.jaltelin.elrora.model.AttendanceDetails;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.RegisterUserResponse;
import com.elrora.model.RosterResponseModelItem;
import net.jaltelin.elrora.network.Networking;
import com.elrora.utils.GlobalClass;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Response;

public class AttendanceDialogActivity extends Activity {

    /**
     * Model names compared, ignoring case, with the device info from GlobalClass; onCreate,
     * onClickHandling, openDevice and closeDevice each pick their reader path by them, and a
     * device matching none of the three gets no reader and no scan.
     */
    private static String MODEL_HM71 = "Econnect_Veritab";
    private static String MODEL_TP908 = "TP908";
    private static String MODEL_BH702 = "BH702";

    ImageView ivScannedImage;
    Bitmap ScannedBitmap;
    /**
     * Latest ISO template as a Base64 string, written by the reader callbacks or by the TP908
     * grab; compareTemplates and enrolment both decode it, so it must be set before either runs.
     */
    String tem;
    TextView tvImageQuality, tvStatus;
    Context context;

    Handler handler;

    //Timer
    Timer myTimer;

    private LinearLayout llAttendanceByBiometric;
    private LinearLayout llAttendanceByPin;

    private Button done_btn, btnAttendanceByPin;

    private EditText etPin;
    private EmployeeDetails employeeDetails;
    private RestManager restManager;

    private TextToSpeech textToSpeech;

    //fingerprint
    FingerReader fingerReader;
    FingerPrintGrab fingerPrintGrab;
    WelteVanUtils tagUtils;


    //BH702
    GrabimageData grabimageData;
    byte[] byteISOdata;

    /**
     * Set true when compareTemplates finds a score of 30 or more; it decides whether the
     * not-matched message is sent after the loop.
     */
    boolean status = false;

    /**
     * Message code handled by m_fEvent; the message object carries the match text.
     */
    public static final int MESSAGE_SHOW_TEXT = 101;

    /**
     * Reader id handed over by the BH702 onLAPI callback and passed into every template
     * comparison.
     */
    int device;
    /**
     * Comparison engine handed over by onLAPI; COMPARE_ISO_TEMPS calls it, so comparisons depend
     * on the BH702 grab having delivered it first.
     */
    private LAPI m_cLAPI = null;

    /**
     * Counts ISO templates delivered by the BH702 reader since its grab started.
     */
    int count = 0;
    private String myIndex = "";
    private byte[] temp = null;
    int quality = 0;
    /**
     * Cleared by the Timer task just before it finishes the activity.
     */
    private boolean bContinue = true;
    private String attendanceMode = "";
    boolean isComparCalled = false;
    /**
     * Becomes true the first time the PIN layout is shown; after that the PIN button neither swaps
     * layouts nor restarts the close timer.
     */
    boolean isAttendanceByPin = false;

    /**
     * Model read in onCreate before openDevice, which depends on it; closeDevice reads it again in
     * onDestroy and on each failed match.
     */
    String getDeviceInfo = "";

    /**
     * Text that compareTemplates sends to m_fEvent; the value Match selects the matched branch and
     * any other value selects the not-matched branch.
     */
    String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_attendance_status);
        context = getApplicationContext();


        // The model has to be known before openDevice, which uses it to decide which reader object
        // to create.
        GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        getDeviceInfo = globalVariable.getDevice_info();
        openDevice();
        ivScannedImage = (ImageView) findViewById(R.id.iv_scan_image);
        tvImageQuality = (TextView) findViewById(R.id.tv_image_quality);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        llAttendanceByBiometric = (LinearLayout) findViewById(R.id.ll_biometric);
        llAttendanceByPin = (LinearLayout) findViewById(R.id.ll_pin);
        done_btn = (Button) findViewById(R.id.done_btn);
        etPin = (EditText) findViewById(R.id.et_pin);
        etPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Four or more characters start the lookup: 123 waits, 1234 looks it up, and a
                // fifth character runs the lookup again with the longer text.
                if (s.length() > 3) {
                    hideSoftKeyboard();
                    tvImageQuality.setVisibility(View.GONE);
                    markAttendanceInDBByPin();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnAttendanceByPin = (Button) findViewById(R.id.btn_mark_by_pin);
        btnAttendanceByPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press swaps the fingerprint layout for the PIN layout, shows the
                // keyboard and restarts the 7-second close so there is time to type; this happens
                // in Register mode as well, where the button reads Register Finger.
                if (!isAttendanceByPin) {
                    if (llAttendanceByPin.getVisibility() != View.VISIBLE) {
                        llAttendanceByBiometric.setVisibility(View.GONE);
                        llAttendanceByPin.setVisibility(View.VISIBLE);
                        isAttendanceByPin = true;
                        tvStatus.setText("Please enter your 4 digit pin to mark your attendance!");
                        showSoftKeyboard(etPin);
                    }
                    callDefaultTimer(7);
                }
            }
        });
        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // FLAG_NOT_TOUCH_MODAL lets touches outside this window pass to the windows behind it
        // instead of being held by the dialog.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        // The launching Intent must carry extras with AttendanceMode; the code acts on TimeIn,
        // TimeOut and Register, and any other value shows the dialog but marks nothing.
        Bundle bundle = getIntent().getExtras();
        attendanceMode = bundle.getString("AttendanceMode");

        // Register mode receives the employee to enrol as JSON in the Employee extra; this object
        // stays the target even when a scan matches someone else.
        if (attendanceMode.equals("Register")) {

            btnAttendanceByPin.setText("Register Finger");
            tvStatus.setText("Please place your thumb to register.");
            String employeeString = bundle.getString("Employee");
            Gson gson = new Gson();
            employeeDetails = gson.fromJson(employeeString, EmployeeDetails.class);
        }

        //Text To Speech settings
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.US);
                }
            }
        });

        // Scanning starts before the first timer, so with no interaction the dialog closes 7000 ms
        // after it is created.
        onClickHandling();

        callDefaultTimer(7);
    }

    /**
     * Starts the scan path for the model: HM71 and BH702 build callback objects, while TP908 grabs
     * and shows one image at once; no branch runs for any other model.
     */
    private void onClickHandling() {

        GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        String getDeviceInfo = globalVariable.getDevice_info();

        if (getDeviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            fingerScan_HM71();
        } else if (getDeviceInfo.equalsIgnoreCase(MODEL_BH702)) {
            fingerScan_BH702();
        } else if (getDeviceInfo.equalsIgnoreCase(MODEL_TP908)) {
            fingerScan_TP908();
        }
    }

    /**
     * Turns seconds into milliseconds for both delay and period, so 7 gives callTimer(7000, 7000);
     * the period never takes effect because the task cancels its timer on the first run.
     */
    private void callDefaultTimer(int sec) {
        callTimer(sec * 1000, sec * 1000);
    }

    /**
     * Hides the keyboard of the focused view; with nothing focused it does nothing.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Focus is requested first so the input method attaches to this view before it is asked to
     * show.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * Back only shows a toast, so the dialog closes through the Done button, the timer or code
     * that calls finish.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), "Back Button Blocked By Biometric System", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // However the dialog closes, its speech engine and reader session are released here.
        textToSpeech.shutdown();
        closeDevice();
        super.onDestroy();
    }

    /**
     * Runs on the thread started by compare(). It walks every stored employee, decodes both Base64
     * templates and stops at the first score of 30 or more, so the list order decides which
     * employee wins when several would match. The result goes to m_fEvent because the handler
     * updates views.
     */
    private void compareTemplates() {

        RuntimeExceptionDao<EmployeeDetails, Integer> eDao = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao();
        List<EmployeeDetails> eList = eDao.queryForAll();
        for (EmployeeDetails item : eList) {
            // Employees with no stored impression are skipped, so an empty table, or one with no
            // enrolled employee, goes straight to the not-matched message.
            if (item.getFingerImpression() == null) continue;

            // tem must already hold the scanned template here; it is decoded again for each
            // employee.
            byte[] bytesISO1 = Base64.decodeBase64(tem.getBytes());
            byte[] bytesISO2 = Base64.decodeBase64(item.getFingerImpression().getBytes());
            int score = COMPARE_ISO_TEMPS(device, bytesISO1, bytesISO2);

            Log.e("Quality", "" + score);
            Log.d("QualityEmp", item.getFirstName());

            // The score is computed a second time for this test; 30 counts as a match and 29 does
            // not.
            if (COMPARE_ISO_TEMPS(device, bytesISO1, bytesISO2) >= 30) {
                Log.d("QualityMatch", "Yes");
                status = true;
                // Register mode keeps the employee it was given; only attendance takes the match.
                if (!attendanceMode.equals("Register")) this.employeeDetails = item;
                msg = "Match";
                m_fEvent.sendMessage(m_fEvent.obtainMessage(MESSAGE_SHOW_TEXT, 0, 0, msg));
                break;
            }
        }
        // With no match, msg keeps its current text; while that is not Match, the handler takes
        // the retry path, or enrols in Register mode.
        if (!status) {
            m_fEvent.sendMessage(m_fEvent.obtainMessage(MESSAGE_SHOW_TEXT, 0, 0, msg));

        }
    }

    /**
     * Built while the activity is constructed on the main thread, so its messages are handled
     * there even though compareTemplates posts them from a worker thread.
     */
    private final Handler m_fEvent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_TEXT:
                    // A match marks at once in TimeOut mode; every other mode, Register included,
                    // must first pass checkRoster for the employee, and a failed roster check only
                    // speaks an error and leaves the running timer alone.
                    if (((String) msg.obj).equalsIgnoreCase("Match")) {
                        if (attendanceMode.equalsIgnoreCase("TimeOut")) {
                            markAttendanceInDBByBiometric(employeeDetails);
                            callDefaultTimer(7);
                        } else {
                            if (checkRoster(employeeDetails.getEmployeeId())) {
                                markAttendanceInDBByBiometric(employeeDetails);
                                callDefaultTimer(7);
                            } else {
                                textToSpeech.speak("Can't Find Duty Roster!", TextToSpeech.QUEUE_FLUSH, null);
                            }
                        }
                    } else {
                        // register employee here
                        if (attendanceMode.equals("Register")) {
                            // With no match in Register mode, the employee from the Intent is
                            // enrolled with the scanned template through the Register branch of
                            // markAttendanceWithoutRoster.
                            markAttendanceInDBByBiometric(employeeDetails);

                        } else {
                            tvStatus.setText("Can't read Finger, Please try again!");
                            textToSpeech.speak("Can't read Finger, Please try again!", TextToSpeech.QUEUE_FLUSH, null);
                            callDefaultTimer(7);
                            // Only BH702 compares, and its grab stops after one good template, so
                            // a fresh grab is started and its first template is compared again.
                            count = 0;
                            closeDevice();
                            fingerScan_BH702();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Colours the quality bar by band: below 40 red, 40 to 49 yellow, 50 to 69 light green, 70 and
     * up green; for example 45 shows yellow at 45%. A negative value keeps the current drawable
     * but is still passed to setProgress.
     */
    public void setProgressBar(int percent) {

        ProgressBar myprogressbar = (ProgressBar) findViewById(R.id.pb_quality);
        myprogressbar.setVisibility(View.VISIBLE);
        Resources res = getResources();
        // The bounds of the old drawable are saved and set on the new one, so the replacement
        // draws in the same area without waiting for a new layout.
        Rect bounds = myprogressbar.getProgressDrawable().getBounds();
        if (percent >= 0 && percent < 40) {
            myprogressbar.setProgressDrawable(res.getDrawable(R.drawable.redprogressbar));
        } else if (percent >= 40 && percent < 50) {
            myprogressbar.setProgressDrawable(res.getDrawable(R.drawable.yellowprogressbar));
        } else if (percent >= 50 && percent < 70) {
            myprogressbar.setProgressDrawable(res.getDrawable(R.drawable.lightgreenprogressbar));
        } else if (percent >= 70) {
            myprogressbar.setProgressDrawable(res.getDrawable(R.drawable.greenprogressbar));
        }
        myprogressbar.getProgressDrawable().setBounds(bounds);
        myprogressbar.setProgress(percent);
    }

    /**
     * The task runs on the Timer's own thread and closes the activity when it fires. Each call
     * cancels the previous Timer and makes a new one, which is kept in myTimer.
     */
    private void callTimer(long delay, long period) {
        // Cancelling first leaves only one pending close, and each call pushes the close back to
        // its own delay.
        cancelTimer();
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                bContinue = false;
                cancelTimer();
                finish();
            }
        }, delay, period);
    }

    /**
     * Errors from cancel are ignored, and the Timer reference is kept, so a later call just
     * cancels it again.
     */
    private void cancelTimer() {
        if (myTimer != null) {
            try {
                myTimer.cancel();
            } catch (Exception e) {
            }
        }
    }

    /*************
     * Biometric attendance
    ******/
    private void markAttendanceInDBByBiometric(EmployeeDetails employeeDetails) {
        // Biometric marks always use type Biometric and shift Without Roster; in Register mode the
        // same call enrols instead of marking.
        markAttendanceWithoutRoster("Biometric", "Without Roster", employeeDetails);
    }

    /*************
     * PIN attendance
     ******/
    private void markAttendanceInDBByPin() {
        EmployeeDetails employeeDetails;
        RuntimeExceptionDao<EmployeeDetails, Integer> eDao = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao();
        List<EmployeeDetails> eList = eDao.queryForEq("pin", etPin.getText().toString().trim());
        if (eList.size() > 0) {
            employeeDetails = eList.get(0);
            // Only a row with a non-empty stored PIN goes on; a blank one gives no message at all.
            if (employeeDetails.getPin().toString().trim() != null && employeeDetails.getPin().toString().trim().length() > 0) {
                if (!isPinDateExpired(employeeDetails.getGeneratedPinDate().toString().trim(), employeeDetails.getPin().toString().trim())) {
                    // This helper takes shift before aType, while markAttendanceWithoutRoster
                    // takes aType first. It returns true once it has marked, so the call below
                    // does not mark a second time.
                    if (!checkWithoutRosterNight(employeeDetails, "Without Roster", "Pin")) {
                        markAttendanceWithoutRoster("Pin", "Without Roster", employeeDetails);
                    }
                    callDefaultTimer(7);
                } else {
                    textToSpeech.speak("Pin Expired", TextToSpeech.QUEUE_FLUSH, null);
                    tvStatus.setText("Pin Expired");
                    ELRORAApplication.INSTANCE.generalDialog(this, "Pin is expired, contact your focal person.");
                }
            }
        } else {
            callDefaultTimer(2);
            tvStatus.setText("No Record Found");
            ELRORAApplication.INSTANCE.generalDialog(this, "No Record Found");
        }
    }

    //without roster
    private void markAttendanceWithoutRoster(String aType, String shift, EmployeeDetails employeeDetails) {
        // Dispatches on attendanceMode, ignoring case: TimeIn and TimeOut write the local
        // attendance table, Register sends tem to the server, and any other mode does nothing.
        // aType is only used for TimeIn.
        if (attendanceMode.equalsIgnoreCase("TimeIn")) {
            markTimeIn(ELRORAApplication.INSTANCE.getTodayDate(), aType, employeeDetails, shift);
        } else if (attendanceMode.equalsIgnoreCase("TimeOut")) {
            markTimeOut(ELRORAApplication.INSTANCE.getTodayDate(), employeeDetails, shift);
        }  else if (attendanceMode.equalsIgnoreCase("Register")) {
            // Register needs tem, the Base64 ISO template from a scan callback, which is the form
            // compareTemplates decodes; the decoded bytes go with it.
            registerEmployee(employeeDetails, tem, Base64.decodeBase64(tem.getBytes()));
        }
    }

    //without roster; marks attendance for the mode and returns true, so the caller need not mark again
    private boolean checkWithoutRosterNight(EmployeeDetails employeeDetails, String shift, String aType) {
        // The branches match markAttendanceWithoutRoster, with aType and shift passed on in the
        // same roles.
        if (attendanceMode.equalsIgnoreCase("TimeIn")) {
            markTimeIn(ELRORAApplication.INSTANCE.getTodayDate(), aType, employeeDetails, shift);
        } else if (attendanceMode.equalsIgnoreCase("TimeOut")) {
            markTimeOut(ELRORAApplication.INSTANCE.getTodayDate(), employeeDetails, shift);
        }
        else if (attendanceMode.equalsIgnoreCase("Register")) {

            registerEmployee(employeeDetails, tem, Base64.decodeBase64(tem.getBytes()));

        }
        return true;
    }

    /**
     * Decides whether the employee has a roster entry that allows marking now. The dated query
     * selects rows by id and schedularDate, so a shift started the previous evening still counts
     * in the early morning. The first id-only result is only logged, but it stays as the list when
     * building or running the dated query throws.
     */
    private Boolean checkRoster(String employid) {

        String todayDate = ELRORAApplication.INSTANCE.getTodayDateServer();
        String todayTime = ELRORAApplication.INSTANCE.getCurrentHourMint();
        int hoursofDay = ELRORAApplication.INSTANCE.getHoursOfDay();
        RuntimeExceptionDao<RosterResponseModelItem, Integer> aDao = DataBaseHelper.getInstance(this).getRosterDetailsRuntimeExceptionDao();
        Log.d("employid", "" + employid);
        List<RosterResponseModelItem> aList = aDao.queryForEq("id", employid.toString().trim());

        Log.d("FindResultSize", "" + aList.size());

        QueryBuilder<RosterResponseModelItem, Integer> queryBuilder = aDao.queryBuilder();
        Where<RosterResponseModelItem, Integer> where = queryBuilder.where();
        // If getHoursOfDay gives 5, the roster is searched under the previous day's date; from 7
        // on, today's date is used.
        if (hoursofDay < 7) {
            todayDate = ELRORAApplication.INSTANCE.getPreviousDay();
        }

        try {
            where.eq("id", employid.toString().trim());
            where.and();
            where.eq("schedularDate", todayDate);
            PreparedQuery<RosterResponseModelItem> preparedQuery = queryBuilder.prepare();
            aList = aDao.query(preparedQuery);

        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }

        Log.d("FindResultSize", "" + aList.size());

        // An entry is judged only when the current time and both shift times are present. Night
        // passes at any hour, Morning and Evening pass only inside their window, and any other
        // named shift passes. An entry with no shift name is skipped, and when no entry passes the
        // method returns false.
        for (int i = 0; i < aList.size(); i++) {
            RosterResponseModelItem rosterEntry = aList.get(i);
            if (rosterEntry.getSchedularDate().equalsIgnoreCase(todayDate)) {
                if (!todayTime.isEmpty() && rosterEntry.shiftStart != null && rosterEntry.shiftEnd != null) {
                    if (!rosterEntry.shiftStart.isEmpty() && !rosterEntry.shiftEnd.isEmpty()) {
                        //HH converts hour in 24 hours format (0-23)
                        DateFormat formatter = new SimpleDateFormat("HH:mm");

                        // Only hours and minutes are parsed, so the three times fall on the same
                        // day and only clock times are compared. The window opens 30 minutes early
                        // and both ends are exclusive: for Morning 08:00 to 14:00, 07:45 passes,
                        // while 07:20, exactly 07:30 and 14:00 fail.
                        Date timestart = null;
                        try {
                            timestart = formatter.parse(rosterEntry.shiftStart);
                            Date timeend = formatter.parse(rosterEntry.shiftEnd);
                            Date currentTime = formatter.parse(todayTime);
                            long startTime = timestart.getTime() - (30 * 60 * 1000);
                            long endTime = timeend.getTime();
                            if (rosterEntry.shiftName != null) {
                                if (rosterEntry.shiftName.equals("Night")) {
                                    return true;
                                } else if (rosterEntry.shiftName.equals("Morning")) {
                                    if (currentTime.getTime() > startTime && currentTime.getTime() < endTime) {
                                        return true;
                                    }
                                } else if (rosterEntry.shiftName.equals("Evening")) {
                                    if (currentTime.getTime() > startTime && currentTime.getTime() < endTime) {
                                        return true;
                                    }
                                } else {
                                    return true;
                                }
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return false;
    }

    //This method will mark time in
    private void markTimeIn(String date, String aType, EmployeeDetails employeeDetails, String shift) {
        // Records today's time in for the employee. Rows are found by CNIC and an attendance date
        // made of today's date plus 00:00:00, and an employee with no CNIC is passed over without
        // any message.
        RuntimeExceptionDao<AttendanceDetails, Integer> aDao = DataBaseHelper.getInstance(this).getAttendanceDetailRuntimeExceptionDao();
        if (employeeDetails.getCnic() != null) {
            // This CNIC-only list is replaced by the dated query; it remains only when that query
            // throws, and it then holds every row for the CNIC.
            List<AttendanceDetails> aList = aDao.queryForEq("CNIC", employeeDetails.getCnic().toString().trim());
            QueryBuilder<AttendanceDetails, Integer> queryBuilder = aDao.queryBuilder();
            Where<AttendanceDetails, Integer> where = queryBuilder.where();
            // orderBy and limit act on the same builder that is prepared, so the query returns at
            // most the newest row for today, the one with the highest id_local.
            QueryBuilder<AttendanceDetails, Integer> orderedQueryBuilder = queryBuilder.orderBy("id_local", false);

            String todayTime = ELRORAApplication.INSTANCE.getTodayTime();
            String todayDate = ELRORAApplication.INSTANCE.getTodayDate();

            try {
                where.eq("CNIC", employeeDetails.getCnic());
                where.and();
                where.eq("attendanceDate", todayDate + " " + "00:00:00");
                orderedQueryBuilder.limit(1);
                PreparedQuery<AttendanceDetails> preparedQuery = queryBuilder.prepare();
                aList = aDao.query(preparedQuery);
                Gson gson = new Gson();
                String json = gson.toJson(aList);
                Log.d("AttList", json);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }

            // No row creates a new time in. One row with an empty time in gets it filled. One row
            // that has a time in either opens a new row, when getTotalDuration gives more than 12
            // or the row is already timed out, or reports already marked. More than one row, which
            // only the fallback list can hold, marks nothing.
            if (aList.size() > 0) {
                if (aList.size() == 1) {
                    AttendanceDetails attendanceDetails = aList.get(0);
                    // The getTotalDuration test comes first, so a row past that limit gets a new
                    // row even when it was never timed out.
                    if (attendanceDetails.getTimeIn().toString().trim() != null && !attendanceDetails.getTimeIn().toString().trim().isEmpty()) {
                        if (ELRORAApplication.INSTANCE.getTotalDuration(attendanceDetails.getTimeIn().toString().trim()) > 12) {
                            // A new row holds CNIC, time in as date plus time, an empty time out,
                            // the day key, aType, Present, shift, unsynced and the employee id;
                            // markTimeOut looks for exactly that empty time out.
                            AttendanceDetails aDetails = new AttendanceDetails(employeeDetails.getCnic().toString().trim(), todayDate + " " + todayTime, "", todayDate + " " + "00:00:00", aType, "Present", shift, false, employeeDetails.getEmployeeId());
                            // Here a create result of -1 is reported as Please Try Again.
                            if (aDao.create(aDetails) != -1) {
                                textToSpeech.speak("Time In", TextToSpeech.QUEUE_FLUSH, null);
                                done_btn.setVisibility(View.VISIBLE);
                                tvStatus.setText("Time In \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
                            } else {
                                textToSpeech.speak("Please Try Again", TextToSpeech.QUEUE_FLUSH, null);
                            }
                        } else {
                            if (attendanceDetails.getTimeOut().toString().trim() != null && !attendanceDetails.getTimeOut().toString().trim().isEmpty()) {
                                AttendanceDetails aDetails = new AttendanceDetails(employeeDetails.getCnic().toString().trim(), todayDate + " " + todayTime, "", todayDate + " " + "00:00:00", aType, "Present", shift, false, employeeDetails.getEmployeeId());
                                aDao.create(aDetails);
                                textToSpeech.speak("Time In", TextToSpeech.QUEUE_FLUSH, null);
                                done_btn.setVisibility(View.VISIBLE);
                                tvStatus.setText("Time In \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
                            } else {
                                textToSpeech.speak("Attendance already marked", TextToSpeech.QUEUE_FLUSH, null);
                                done_btn.setVisibility(View.VISIBLE);
                                tvStatus.setText("Attendance already marked! \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
                            }
                        }
                    } else {
                        // Today's row with an empty time in is completed in place and flagged
                        // unsynced.
                        attendanceDetails.setTimeIn(todayDate + " " + todayTime);
                        attendanceDetails.setSynced(false);
                        textToSpeech.speak("Time In", TextToSpeech.QUEUE_FLUSH, null);
                        done_btn.setVisibility(View.VISIBLE);
                        tvStatus.setText("Time In \n" + employeeDetails.getFirstName() + "  \n" + employeeDetails.getDesignation());
                        aDao.update(attendanceDetails);
                    }
                }
            } else {
                AttendanceDetails aDetails = new AttendanceDetails(employeeDetails.getCnic().toString().trim(), todayDate + " " + todayTime, "", todayDate + " " + "00:00:00", aType, "Present", shift, false, employeeDetails.getEmployeeId());
                aDao.create(aDetails);
                textToSpeech.speak("Time In", TextToSpeech.QUEUE_FLUSH, null);
                done_btn.setVisibility(View.VISIBLE);
                tvStatus.setText("Time In \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
            }
        }
    }

    //This method will mark time out
    private void markTimeOut(String date, EmployeeDetails employeeDetails, String shift) {
        // Writes the time out on today's newest row using the same CNIC and day-key query as
        // markTimeIn; only rows whose day key is today are found, so a time in stored under
        // yesterday's date gives Time in first.
        RuntimeExceptionDao<AttendanceDetails, Integer> aDao = DataBaseHelper.getInstance(this).getAttendanceDetailRuntimeExceptionDao();
        if (employeeDetails.getCnic().toString().trim() != null) {
            List<AttendanceDetails> aList = aDao.queryForEq("CNIC", employeeDetails.getCnic().toString().trim());
            QueryBuilder<AttendanceDetails, Integer> queryBuilder = aDao.queryBuilder();
            Where<AttendanceDetails, Integer> where = queryBuilder.where();
            QueryBuilder<AttendanceDetails, Integer> orderedQueryBuilder = queryBuilder.orderBy("id_local", false);

            String todayTime = ELRORAApplication.INSTANCE.getTodayTime();
            String todaydate = ELRORAApplication.INSTANCE.getTodayDate();

            try {
                where.eq("CNIC", employeeDetails.getCnic());
                where.and();
                where.eq("attendanceDate", todaydate + " " + "00:00:00");
                orderedQueryBuilder.limit(1);
                PreparedQuery<AttendanceDetails> preparedQuery = queryBuilder.prepare();
                aList = aDao.query(preparedQuery);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }

            if (aList.size() > 0) {
                if (aList.size() == 1) {
                    AttendanceDetails attendanceDetails = aList.get(0);
                    // Only a row with a time in and no time out is closed; a row that is already
                    // timed out also gets Time in first, so a second time out is refused.
                    if (!attendanceDetails.getTimeIn().toString().trim().isEmpty() && attendanceDetails.getTimeOut().toString().trim().isEmpty()) {
                        attendanceDetails.setTimeOut(todaydate + " " + todayTime);
                        attendanceDetails.setSynced(false);
                        aDao.update(attendanceDetails);
                        textToSpeech.speak("Time Out", TextToSpeech.QUEUE_FLUSH, null);
                        done_btn.setVisibility(View.VISIBLE);
                        tvStatus.setText("Time Out " + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
                    } else {
                        textToSpeech.speak("Time in first", TextToSpeech.QUEUE_FLUSH, null);
                        tvStatus.setText(employeeDetails.getFirstName() + " Please Time In First");
                    }
                    // This runs whenever a row was found, even when no time out was written; every
                    // caller here passes Without Roster, so the row is saved again with status
                    // Present.
                    if (shift.equalsIgnoreCase("Without Roster")) {
                        getStatusNoRoster(shift, attendanceDetails, aDao);
                    }
                }
            } else {
                textToSpeech.speak("Time in first", TextToSpeech.QUEUE_FLUSH, null);
                tvStatus.setText(employeeDetails.getFirstName() + " Please Time In First");
            }
        } else {
            textToSpeech.speak("Invalid User CNIC", TextToSpeech.QUEUE_FLUSH, null);
            tvStatus.setText(employeeDetails.getFirstName() + " your CNIC is invalid !");
        }
    }

    //This method will register Employee Finger
    private void registerEmployee(final EmployeeDetails employeeDetails, final String fingerprint, final byte[] fingerprintbye) {

        // Sends the CNIC and the Base64 template with the token stored under token in shared
        // preferences; Retrofit enqueue returns the callbacks on the main thread. The template, as
        // a string and as bytes, is stored on the employee and saved locally only after a
        // successful response, so a failed request leaves the local record unchanged.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Sending Request . . .");
        restManager = new RestManager();
        Call<RegisterUserResponse> employeeCall = restManager.getmEmployeeService(this, false).registerEmployee(new SharedPrefSettingsUtil().getSharedPrefValue(context, "token"), employeeDetails.getCnic(), fingerprint);
        employeeCall.enqueue(new retrofit2.Callback<RegisterUserResponse>() {
            @Override
            public void onResponse(Call<RegisterUserResponse> call, Response<RegisterUserResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    employeeDetails.setFingerImpression(fingerprint);
                    employeeDetails.setFingerImpression2(fingerprintbye);
                    ELRORAApplication.INSTANCE.getdb().addUpdateEmployee(employeeDetails, AttendanceDialogActivity.this);
                    Networking.generalDialog(AttendanceDialogActivity.this, "Employee Registered.");
                    textToSpeech.speak("Employee Registered", TextToSpeech.QUEUE_FLUSH, null);

                } else {
                    ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, response.message());
                    String error = response.message().toString();
                    ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, error);
                }
            }

            @Override
            public void onFailure(Call<RegisterUserResponse> call, Throwable t) {
                dialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, "Something went wrong, Please try again later !");
            }
        });
    }

    /*************
     * Pin attendance
     * @param date generated pin date
     * @param pin employee pin
     * @return true if the pin date is not within the allowed range
     ******/
    private boolean isPinDateExpired(String date, String pin) {

        List<EmployeeDetails> employeeDetailsList = new ArrayList<>();
        RuntimeExceptionDao<EmployeeDetails, Integer> eDao = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao();
        QueryBuilder<EmployeeDetails, Integer> queryBuilder = eDao.queryBuilder();
        Where<EmployeeDetails, Integer> where = queryBuilder.where();

        // The PIN is valid when some row has this PIN and a pinDate between the value of getWeek()
        // and the given date, both ends included as SQL BETWEEN does; no row, or a query error,
        // counts as expired.
        try {
            where.eq("pin", pin);
            where.and();
            where.between("pinDate", ELRORAApplication.INSTANCE.getWeek(), date);
            PreparedQuery<EmployeeDetails> preparedQuery = queryBuilder.prepare();
            employeeDetailsList = eDao.query(preparedQuery);
            if (employeeDetailsList.size() == 0) {
                return true;
            } else if (employeeDetailsList.size() > 0) {
                return false;
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return true;
    }
    //without roster

    private String getStatusNoRoster(String shift, AttendanceDetails attendanceDetails, RuntimeExceptionDao<AttendanceDetails, Integer> aDao) {
        // Parses time in and time out as yyyy-MM-dd HH:mm:ss and splits their gap: 08:00:00 to
        // 17:30:00 gives 34,200,000 ms, which is 0 days, 9 hours, 30 minutes and 0 seconds.
        // Whatever the split, and even when parsing fails, as with an empty time out, it sets
        // Present, saves the row and returns Present.
        String time1 = attendanceDetails.getTimeIn();
        String time2 = attendanceDetails.getTimeOut();
        long different = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);

            //milliseconds
            different = date2.getTime() - date1.getTime();

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;

        } catch (ParseException e) {

            e.printStackTrace();
        }
        String status = "Present";
        attendanceDetails.setAttendanceStatus(status);
        aDao.update(attendanceDetails);

        return status;
    }

    /**
     * Sorts the current hour: 19 to 23 gives first, 0 to 9 gives second, and 10 to 18 gives an
     * empty string; for example 21 gives first and 5 gives second. The hour string must parse as
     * an integer.
     */
    private String getShiftHalf() {
        String hour = ELRORAApplication.INSTANCE.getCurrentHour();
        int currentHour = Integer.parseInt(hour);
        if (currentHour >= 19 && currentHour <= 23) {
            return "first";
        } else if (currentHour >= 0 && currentHour <= 9) {
            return "second";
        } else {
            return "";
        }
    }

    /**
     * Builds a GrabimageData over every stored employee. Its callbacks show messages, the image
     * and the quality, keep the latest template in tem and hand over the comparison engine through
     * onLAPI. After each failed match the handler closes it and calls this again, resetting count
     * first.
     */
    public void fingerScan_BH702() {

        RuntimeExceptionDao<EmployeeDetails, Integer> eDao = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao();
        List<EmployeeDetails> eList = eDao.queryForAll();

        grabimageData = new GrabimageData(this, eList) {

            @Override
            protected void onDisplayMessage(String message) {
                tvStatus.setText(message);
            }

            @Override
            protected void onDisplayImage(Bitmap image) {
                ivScannedImage.setImageBitmap(image);
                ScannedBitmap = image;
            }

            @Override
            protected void onDisplayQuality(String quality) {
                tvImageQuality.setVisibility(View.VISIBLE);
                tvImageQuality.setText("Quality : " + quality + "%");
            }

            @Override
            protected void onQualityProgressBar(int quality) {
                setProgressBar(quality);
            }

            @Override
            protected void onDisplayISOFoamt(String data) {
                tem = data;
                Log.d("onDisplayISO", tem);
                    // Only the first ISO template since the last failed match starts a comparison;
                    // later ones only update tem.
                    count++;
                    if (count == 1) {
                        compare();
                    }
                }

            @Override
            protected void onDisplayByteISOFoamt(byte[] byteData) {
                byteISOdata = byteData;
                System.out.println(Arrays.toString(byteISOdata));
            }

            // The engine and reader id set here are what COMPARE_ISO_TEMPS uses, so no comparison
            // can run before this callback.
            @Override
            protected void onLAPI(LAPI lapi, int dev) {
                m_cLAPI = lapi;
                device = dev;
            }
        };
    }

    /**
     * Uses the tagUtils object from openDevice and reads image, message, ISO template and quality
     * right after grabBiomatric returns. The quality must be a numeric string for parseInt. No
     * comparison starts on this path, so it only fills tem and the views.
     */
    public void fingerScan_TP908() {
        tagUtils.grabBiomatric();
        tvImageQuality.setText("");
        ivScannedImage.setImageBitmap(tagUtils.getImage());
        ScannedBitmap = tagUtils.getImage();
        tvStatus.setText(tagUtils.getImage_message());
        tem = tagUtils.getIOS_format();
        String qty = tagUtils.getImage_Quality();
        setProgressBar(Integer.parseInt(qty));
        tvImageQuality.setVisibility(View.VISIBLE);
        tvImageQuality.setText("Quality : " + qty + "%");
        tagUtils.setdata(false);
    }

    /**
     * Wraps the reader created in openDevice; its template callback only stores tem, and no
     * comparison starts from this path.
     */
    public void fingerScan_HM71() {
        fingerPrintGrab = new FingerPrintGrab(context, fingerReader) {

            @Override
            protected void onQualityProgressBar(int quality) {
                setProgressBar(quality);
            }

            @Override
            protected void onFinished() {
            }

            @Override
            protected void onDisplayQuality(String qty) {
                tvImageQuality.setVisibility(View.VISIBLE);
                tvImageQuality.setText("Quality : " + qty + "%");
            }

            @Override
            protected void onDisplayMessage(String message) {
                // This exact text marks a reader that could not be opened: the device is closed
                // and, 2000 ms later, the dashboard opens and this dialog finishes; the message is
                // still shown in the meantime.
                if (message.equalsIgnoreCase("java.lang.Exception: Can't open device !")) {
                    closeDevice();
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            startActivity(new Intent(AttendanceDialogActivity.this, AttendanceDashboardActivity.class));
                            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                            finish();
                        }

                    }, 2000);
                }
                tvStatus.setText(message);
            }

            @Override
            protected void onDisplayImage(Bitmap image) {
                ivScannedImage.setImageBitmap(image);
                ScannedBitmap = image;
            }

            @Override
            protected void onDisplayISOFoamt(String data) {
                tem = data;
            }
        };
    }

    /**
     * Releases the reader for the current model. Each step catches its own exception, so a
     * failure, including a reader object that was never created, is printed and does not stop
     * onDestroy or the retry path.
     */
    private void closeDevice() {
        if (getDeviceInfo.equalsIgnoreCase(MODEL_BH702)) {
            try {
                grabimageData.CLOSE_DEVICE();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (getDeviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                AdcelLibrary.closeVoltage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (getDeviceInfo.equalsIgnoreCase(MODEL_TP908)) {
            try {
                tagUtils.closeSession();
                tagUtils.terminatePtapi();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the reader helper for HM71 or TP908; BH702 needs nothing here because its
     * GrabimageData is built in fingerScan_BH702. A constructor that throws is printed and leaves
     * the field null.
     */
    private void openDevice() {

        if (getDeviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                fingerReader = new FingerReader(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (getDeviceInfo.equalsIgnoreCase(MODEL_TP908)) {
            try {
                tagUtils = new WelteVanUtils();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the database read and the matching off the UI thread, and compareTemplates reports
     * back through m_fEvent; each call starts a new thread.
     */
    private void compare() {

        Runnable r = new Runnable() {
            public void run() {
                compareTemplates();
            }

        };
        new Thread(r).start();
    }

    /**
     * Returns the engine's score for the scanned and the stored template; compareTemplates treats
     * 30 or more as a match.
     */
    public int COMPARE_ISO_TEMPS(int deviceid, byte[] tempScanner, byte[] tempDatabase) {
        int score;
        score = m_cLAPI.CompareISO_Templates(
                deviceid,
                tempScanner,
                tempDatabase);

        String.format("CompareANSITemplates() = %d", score);
        return score;
    }

    /*************
     *Check in check out function
     *@param EmpId employee id
     *@param hfmisCode hfmis code
     *@param TimeIn datetime
     *@param TimeOut datetime
     ******/
    private void checkin_checkout(String EmpId, String hfmisCode, String TimeIn, String TimeOut) {

        // Posts the check-in and check-out times with the HFMIS code from ELRORAApplication; only
        // an unsuccessful response or a failure shows a dialog, and success shows nothing.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Sending Request . . .");
        restManager = new RestManager();
        Call<AttandanceResponse> employeeCall = restManager.getmEmployeeService(this, false).CheckInCheckout(employeeDetails.getEmployeeId(), TimeIn, TimeOut, ELRORAApplication.INSTANCE.getHFMISCode(context), "");
        employeeCall.enqueue(new retrofit2.Callback<AttandanceResponse>() {
            @Override
            public void onResponse(Call<AttandanceResponse> call, Response<AttandanceResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!response.isSuccessful()) {
                    ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, response.message());
                    String error = response.errorBody().toString();
                    ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, error);
                }
            }

            @Override
            public void onFailure(Call<AttandanceResponse> call, Throwable t) {
                dialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, "Something went wrong, Please try again later !");
            }
        });
    }
}
