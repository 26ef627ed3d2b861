/*
 * Collects a leave request for one employee and hands it to LeaveServices. The screen shows
 * today's date. The CNIC comes back from AllEmployeeActivity through onActivityResult. The leave
 * type is picked in a single-choice dialog. The from and to date-times come from
 * CustomDateTimePicker, whose onSet callback writes into the field that isFrom names. Submit runs
 * validate, which stops at the first empty field, and then passes the trimmed texts on. The other
 * buttons log out, cancel, open device info or open system settings, through
 * ELRORAApplication.INSTANCE or an Intent.
 */
package net.jaltelin.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.model.Leave;
import net.jaltelin.elrora.network.LeaveServices;
import com.elrora.utils.CustomDateTimePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity handles clicks for the buttons it registers with itself and receives picks as the
 * date-time listener. Anonymous listeners cover the from, to and leave-type fields.
 */
public class LeaveRosterActivity extends Activity implements View.OnClickListener, CustomDateTimePicker.CustomDateTimeListener {

    //region Fields
    public Button btnLogOut, btnSubmit, btnCancel, btnAllEmployee;
    private ArrayAdapter<String> spinneradapter;
    /**
     * Passed to startActivityForResult in onAllEmployeeClicked and matched in onActivityResult, so
     * both places must use this same value.
     */
    int REQUEST_CODE_ALL_EMPLOYEE = 1;

    private TextView tvDate;
    private EditText etCNIC, etReasonCommnent;
    private TextView tvLeaveType, tvFrom, tvTo;

    public LinearLayout btnDeviceInfo, btnLaunchSettings, btnTime;

    private RestManager restManager;

    /**
     * Both the dialog index and the adapter position index into this array. "Earned Leave" appears
     * at positions 5 and 15, so getPosition on that text returns 5, and position 5 is the one
     * checked when the dialog reopens.
     */
    private String[] leaveTypes = {"Ex-Pakistan", "Study", "Medical", "Deputation", "Casual Leave", "Earned Leave", "Without Pay / Extra Ordinary",
            "Maternity", "Half Pay", "Full Pay", "Ex-Pakistan Full Pay", "Ex-Pakistan Half Pay", "Ex-Pakistan Without Pay", "Gap Adjustment", "LPR", "Earned Leave", "Iddat", "Paternity",
            "Earned Leave Full Pay", "Earned Leave Half Pay", "Earned Leave Without Pay", "Maternity Leave Half Pay", "Maternity Leave Without Pay", "Medical Leave Full Pay",
            "Medical Leave Half Pay", "Medical Leave Without pay", "Study Leave Full Pay", "Study Leave Half Pay", "Study Leave Without Pay", "Maternity Leave Full Pay"
    };
    /**
     * The item checked when the leave-type dialog opens. It starts at 0, the first entry, until a
     * type is chosen or read back from tvLeaveType.
     */
    int selectedLeaveIndex = 0;

    public CustomDateTimePicker custom;
    /**
     * Tells onSet which field gets the picked date-time: true means tvFrom, false means tvTo.
     */
    private boolean isFrom = true;
    //endregion


    @Override
    protected void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        setContentView(R.layout.activity_leave_roster);
        initView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other request codes, a result with no data, or a result other than
        // RESULT_OK all leave the CNIC field unchanged.
        if (requestCode == REQUEST_CODE_ALL_EMPLOYEE && data != null) {
            if (resultCode == RESULT_OK) {
                // Reads the CNIC from the extra keyed "CNIC", so getExtras() must return a bundle
                // here.
                String cnic = data.getExtras().getString("CNIC");
                etCNIC.setText(cnic);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds views and wires listeners. It must run after setContentView, because findViewById
     * searches the layout set there.
     */
    private void initView() {

        btnLogOut = (Button) findViewById(R.id.btn_logout);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnAllEmployee = (Button) findViewById(R.id.btn_all_employee);

        tvDate = (TextView) findViewById(R.id.tv_date);
        etCNIC = (EditText) findViewById(R.id.et_cnic);
        etReasonCommnent = (EditText) findViewById(R.id.et_reason_comment);
        tvLeaveType = (TextView) findViewById(R.id.tv_leave_type);
        tvFrom = (TextView) findViewById(R.id.tv_from_date);
        tvTo = (TextView) findViewById(R.id.tv_to_date);

        btnDeviceInfo = (LinearLayout) findViewById(R.id.ll_device_info);
        btnLaunchSettings = (LinearLayout) findViewById(R.id.ll_settings_app);
        btnTime = (LinearLayout) findViewById(R.id.ll_time);
        btnDeviceInfo.setOnClickListener(this);
        btnLaunchSettings.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        btnAllEmployee.setOnClickListener(this);

        // Fills the header once, at creation, so the shown date does not change while the screen
        // stays open.
        setDate();
        tvFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LeaveRosterActivity.this.ShowDateTimeDialog();
                // onSet reads this flag when a pick arrives, so it marks tvFrom as the target of
                // the next pick.
                isFrom = true;
            }
        });
        tvTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LeaveRosterActivity.this.ShowDateTimeDialog();
                // Marks tvTo as the target, so the next onSet writes the end date-time there.
                isFrom = false;
            }
        });

        btnLogOut.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The adapter is used only for getPosition lookups on the current text. The dialog is
        // built straight from leaveTypes.
        spinneradapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, leaveTypes);
        tvLeaveType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When text is already set, the matching entry is checked again. Text not in the
                // list gives -1, which leaves no item checked in the dialog.
                if (tvLeaveType.getText().toString().length() > 0) {
                    selectedLeaveIndex = spinneradapter.getPosition(tvLeaveType.getText().toString().trim());
                }

                new AlertDialog.Builder(LeaveRosterActivity.this).setTitle("Select Leave Type").
                        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setSingleChoiceItems(leaveTypes, selectedLeaveIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // A choice writes the name, clears any error left from an earlier
                                // validate, and stores the index for the next opening.
                                tvLeaveType.setText(leaveTypes[i]);
                                tvLeaveType.setError(null);
                                selectedLeaveIndex = i;
                                dialogInterface.dismiss();
                            }
                        }).create().show();

            }
        });
    }


    private void setDate() {
        // The pattern gives an unpadded day, a short month, a comma, a short weekday and a
        // four-digit year, in the default locale.
        DateFormat df = new SimpleDateFormat("d MMM, EEE yyyy");
        String date = df.format(Calendar.getInstance().getTime());
        tvDate.setText(date);
    }

    /**
     * Builds a fresh picker on every tap, with 12-hour display, no calendar view and the current
     * moment as the start. The pick comes back through onSet or onCancel.
     */
    private void ShowDateTimeDialog() {
        custom = new CustomDateTimePicker(this,
                this);

        custom.SetDatepickerCalenderView(false);

        custom.set24HourFormat(false);
        custom.setDate(Calendar.getInstance());
        custom.showDialog();
    }

    @Override
    public void onClick(View v) {
        // One listener serves every view registered with this in initView, and it dispatches on
        // the view id.
        switch (v.getId()) {

            case R.id.btn_all_employee:
                // The employee list opens only when a connection is reported. Otherwise the
                // app-wide internet error dialog is shown.
                if (ELRORAApplication.INSTANCE.isInternetAvailable(LeaveRosterActivity.this)) {
                    onAllEmployeeClicked();
                } else {
                    ELRORAApplication.INSTANCE.internetErrorDialog(LeaveRosterActivity.this);
                }
                break;
            case R.id.btn_logout:
                ELRORAApplication.INSTANCE.logOutAlertDialog(this);
                break;
            case R.id.btn_cancel:
                onCancelClicked();
                break;
            case R.id.btn_submit:
                onSubmitClicked();
                break;

            case R.id.ll_device_info:
                Intent info_intent = new Intent(this, DeviceinfoActivity.class);
                startActivity(info_intent);
                // The slide animation must be set right after startActivity so that it applies to
                // this transition.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ll_settings_app:
                ELRORAApplication.INSTANCE.launchSettingsApp(this);
                break;
        }
    }

    /**
     * Nothing is sent unless every check passes. Values are trimmed, so leading or trailing spaces
     * never reach the service.
     */
    private void onSubmitClicked() {
        if (validate()) {
             LeaveServices.markLeaveAPICall(LeaveRosterActivity.this, etCNIC.getText().toString().trim(), tvFrom.getText().toString().trim(),
                    tvTo.getText().toString().trim(), tvLeaveType.getText().toString().trim(), etReasonCommnent.getText().toString().trim());

        }

    }

    private void onCancelClicked() {
        finish();
    }

    /**
     * Checks run in a fixed order and stop at the first empty field, so one tap reports one
     * problem. An empty CNIC opens the employee picker instead of showing an error. Text fields
     * show a green error through Html.fromHtml, and an empty leave type shows the app-wide dialog.
     */
    private boolean validate() {
        boolean validate = true;

        if (etCNIC.getText().toString().trim().equals("")) {
            onAllEmployeeClicked();
            validate = false;
        } else if (tvFrom.getText().toString().trim().equals("")) {
            String estring = "from is a Required Field";
            tvFrom.setError(Html.fromHtml("<font color='green'>" + estring + "</font>"));
            validate = false;
        } else if (tvTo.getText().toString().trim().equals("")) {
            String estring = "to is a Required Field";
            tvTo.setError(Html.fromHtml("<font color='green'>" + estring + "</font>"));
            validate = false;
        } else if (etReasonCommnent.getText().toString().trim().equals("")) {
            String estring = "Reference No & Approved By is a Required Field";
            etReasonCommnent.setError(Html.fromHtml("<font color='green'>" + estring + "</font>"));
            validate = false;
        } else if (tvLeaveType.getText().toString().trim().equals("")) {
            String estring = "leave type is a Required Field";
            ELRORAApplication.INSTANCE.generalDialog(LeaveRosterActivity.this, estring);
            validate = false;
        }

        return validate;
    }

    /**
     * Builds the date-time text from the picked values. The day comes from calendarSelected rather
     * than from the date parameter.
     */
    @Override
    public void onSet(Dialog dialog, Calendar calendarSelected,
                      Date dateSelected, int year, String monthFullName,
                      String monthShortName, int monthNumber, int date,
                      String weekDayFullName, String weekDayShortName,
                      int hour24, int hour12, int min, int sec,
                      String AM_PM) {
        String monthLocal, dateLocal, hour, minutes, seconds;
        // monthNumber is zero-based, hence the +1. Each part is padded to two digits, e.g.
        // monthNumber 8, day 5, hour24 7, min 3, sec 0 gives "-09-05 07:03:00".
        if (String.valueOf(monthNumber + 1).length() == 1) {
            monthLocal = "0" + (monthNumber + 1);
        } else {
            monthLocal = String.valueOf(monthNumber + 1).trim();
        }
        if (String.valueOf(calendarSelected.get(Calendar.DAY_OF_MONTH)).length() == 1) {
            dateLocal = "0" + (calendarSelected.get(Calendar.DAY_OF_MONTH));
        } else {
            dateLocal = String.valueOf(calendarSelected.get(Calendar.DAY_OF_MONTH)).trim();
        }
        // The hour is on the 24-hour clock, so no AM_PM is needed in the text.
        if (String.valueOf(hour24).length() == 1) {
            hour = "0" + hour24;
        } else {
            hour = String.valueOf(hour24).trim();
        }
        if (String.valueOf(min).length() == 1) {
            minutes = "0" + min;
        } else {
            minutes = String.valueOf(min).trim();
        }
        if (String.valueOf(sec).length() == 1) {
            seconds = "0" + sec;
        } else {
            seconds = String.valueOf(sec).trim();
        }
        // With a four-digit year the result is always 19 characters: 4 for the year, plus five
        // two-digit parts, plus five separators.
        String dateTime = year + "-" + monthLocal + "-" + dateLocal +
                " " + hour + ":" + minutes + ":" + seconds;
        // The text goes to whichever field was tapped last before the picker opened.
        if (isFrom) {
            tvFrom.setText(dateTime);
        } else {
            tvTo.setText(dateTime);
        }

    }

    /**
     * Closing the picker without a choice leaves both date fields as they were.
     */
    @Override
    public void onCancel() {

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an AllEmployeeActivity already in the task and closes the
     * activities above it, instead of stacking a second copy. The chosen CNIC returns through
     * onActivityResult under REQUEST_CODE_ALL_EMPLOYEE.
     */
    private void onAllEmployeeClicked() {
        Intent allEmployeeIntent = new Intent(this, AllEmployeeActivity.class);
        allEmployeeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(allEmployeeIntent, REQUEST_CODE_ALL_EMPLOYEE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void markLeaveAPICall(Context context, String cnic, String from, String to, String leaveType, String reasonComment) {

        final ProgressDialog dialog = ProgressDialog.show(context, "", "Submitting Leave . . .");
        restManager = new RestManager();
        Call<Leave> leave = restManager.getLeaveService(context, false).markLeave(cnic, from, to,
                leaveType, reasonComment);
        leave.enqueue(new Callback<Leave>() {
            @Override
            public void onResponse(Call<Leave> call, Response<Leave> response) {
                int statuscode = response.code();
                dialog.dismiss();
                if (response.isSuccessful()) {
                    generalDialog("Leave Successfully Requested!");
                } else {
                    String error = response.message();
                    statuscode = response.code();
                    ELRORAApplication.INSTANCE.generalDialog(LeaveRosterActivity.this, error);
                }
            }

            @Override
            public void onFailure(Call<Leave> call, Throwable t) {
                dialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(LeaveRosterActivity.this, "Something went wrong, Please try again later !");

            }
        });
    }

    /**
     * A dialog that cannot be cancelled, so the only way out is OK. OK opens
     * AdminDashboardActivity with CLEAR_TOP and finishes this screen.
     */
    public void generalDialog(String message) {
        AlertDialog.Builder builderNetwork = new AlertDialog.Builder(this);

        // set title
        builderNetwork.setTitle("AMS Alert");

        // set dialog icon
        builderNetwork.setIcon(R.mipmap.ic_launcher);

        // set dialog message
        builderNetwork
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent it;
                        it = new Intent(getApplicationContext(), AdminDashboardActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        finish();
                    }
                });

        // create alert dialog
        AlertDialog alertNetwork = builderNetwork.create();

        // show it
        alertNetwork.show();
    }

}
