/*
 * Collects a leave request for one employee and hands it to LeaveServices.markLeaveAPICall. The
 * CNIC is typed or returned from AllEmployeeActivity through onActivityResult. The from and to
 * fields share one date-time picker, whose onSet callback writes to whichever field the isFrom
 * flag names. The leave type comes from a single-choice dialog over the fixed leaveTypes list.
 * Submitting first runs validate, which stops at the first empty field, and only then sends the
 * trimmed texts. generalDialog shows a blocking alert whose OK returns to AdminDashboardActivity
 * and closes this screen.
 */
package com.elrora.ui;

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

import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.globals.ELRORAApplication;
import com.elrora.model.Leave;
import com.elrora.network.LeaveServices;
import com.elrora.utils.CustomDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both the view click listener and the picker listener, so button clicks and picked
 * dates both come back to this one instance.
 */
public class LeaveRosterActivity extends Activity implements View.OnClickListener, CustomDateTimePicker.CustomDateTimeListener {
    public Button btnAllEmployee;
    public Button btnCancel;
    public LinearLayout btnDeviceInfo;
    public LinearLayout btnLaunchSettings;
    public Button btnLogOut;
    public Button btnSubmit;
    public LinearLayout btnTime;
    /**
     * Replaced by a new picker on every ShowDateTimeDialog call.
     */
    public CustomDateTimePicker custom;
    private EditText etCNIC;
    private EditText etReasonCommnent;
    private RestManager restManager;
    private ArrayAdapter<String> spinneradapter;
    private TextView tvDate;
    private TextView tvFrom;
    private TextView tvLeaveType;
    private TextView tvTo;
    /**
     * Matched in onActivityResult to tell the employee picker's result apart from others.
     */
    int REQUEST_CODE_ALL_EMPLOYEE = 1;
    /**
     * The label text itself, not its index, is what gets submitted. The list holds "Earned Leave"
     * twice, so a lookup by label always finds the first one, index 5.
     */
    private String[] leaveTypes = { "Ex-Pakistan", "Study", "Medical", "Deputation", "Casual Leave", "Earned Leave", "Without Pay / Extra Ordinary", "Maternity", "Half Pay", "Full Pay", "Ex-Pakistan Full Pay", "Ex-Pakistan Half Pay", "Ex-Pakistan Without Pay", "Gap Adjustment", "LPR", "Earned Leave", "Iddat", "Paternity", "Earned Leave Full Pay", "Earned Leave Half Pay", "Earned Leave Without Pay", "Maternity Leave Half Pay", "Maternity Leave Without Pay", "Medical Leave Full Pay", "Medical Leave Half Pay", "Medical Leave Without pay", "Study Leave Full Pay", "Study Leave Half Pay", "Study Leave Without Pay", "Maternity Leave Full Pay" };
    /**
     * Marks the checked row when the type dialog opens. It stays 0, the first entry, until the
     * user picks a type or a label is looked up.
     */
    int selectedLeaveTypeIndex = 0;
    /**
     * Chooses which field onSet fills: true for the from field, false for the to field.
     */
    private boolean isFrom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_roster);
        // Runs after setContentView, because the findViewById calls inside need the inflated
        // layout.
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker must return the CNIC under the "CNIC" extra key.
        if (requestCode == this.REQUEST_CODE_ALL_EMPLOYEE && data != null && resultCode == RESULT_OK) {
            this.etCNIC.setText(data.getExtras().getString("CNIC"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        this.btnLogOut = (Button) findViewById(R.id.btn_logout);
        this.btnSubmit = (Button) findViewById(R.id.btn_submit);
        this.btnCancel = (Button) findViewById(R.id.btn_cancel);
        this.btnAllEmployee = (Button) findViewById(R.id.btn_all_employee);
        this.tvDate = (TextView) findViewById(R.id.tv_date);
        this.etCNIC = (EditText) findViewById(R.id.et_cnic);
        this.etReasonCommnent = (EditText) findViewById(R.id.et_reason_comment);
        this.tvLeaveType = (TextView) findViewById(R.id.tv_leave_type);
        this.tvFrom = (TextView) findViewById(R.id.tv_from_date);
        this.tvTo = (TextView) findViewById(R.id.tv_to_date);
        this.btnDeviceInfo = (LinearLayout) findViewById(R.id.ll_device_info);
        this.btnLaunchSettings = (LinearLayout) findViewById(R.id.ll_settings_app);
        this.btnTime = (LinearLayout) findViewById(R.id.ll_time);
        this.btnDeviceInfo.setOnClickListener(this);
        this.btnLaunchSettings.setOnClickListener(this);
        this.btnTime.setOnClickListener(this);
        this.btnAllEmployee.setOnClickListener(this);
        // Fills the header date once, when the screen is created; it is not refreshed while the
        // screen stays open.
        setDate();
        this.tvFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaveRosterActivity.this.ShowDateTimeDialog();
                // The flag is set after showing the dialog. It still takes effect because onSet
                // reads it only once a date is chosen.
                LeaveRosterActivity.this.isFrom = true;
            }
        });
        this.tvTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaveRosterActivity.this.ShowDateTimeDialog();
                LeaveRosterActivity.this.isFrom = false;
            }
        });
        this.btnLogOut.setOnClickListener(this);
        this.btnSubmit.setOnClickListener(this);
        this.btnCancel.setOnClickListener(this);
        // Not attached to any view. It is used only through getPosition, to map the label shown
        // back to its index in leaveTypes.
        this.spinneradapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.leaveTypes);
        this.tvLeaveType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label keeps the previous index. A label not in the list makes
                // getPosition return -1, and then the dialog opens with no row checked.
                if (LeaveRosterActivity.this.tvLeaveType.getText().toString().length() > 0) {
                    LeaveRosterActivity.this.selectedLeaveTypeIndex = LeaveRosterActivity.this.spinneradapter.getPosition(LeaveRosterActivity.this.tvLeaveType.getText().toString().trim());
                }
                new AlertDialog.Builder(LeaveRosterActivity.this).setTitle("Select Leave Type").setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSingleChoiceItems(LeaveRosterActivity.this.leaveTypes, LeaveRosterActivity.this.selectedLeaveTypeIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Copies the chosen label into the field and clears any error on it, so
                        // validate's later text check sees a value.
                        LeaveRosterActivity.this.tvLeaveType.setText(LeaveRosterActivity.this.leaveTypes[which]);
                        LeaveRosterActivity.this.tvLeaveType.setError(null);
                        LeaveRosterActivity.this.selectedLeaveTypeIndex = which;
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
    }

    private void setDate() {
        // Produces the day without a leading zero, the short month, the short weekday and the
        // year, using the device's default locale.
        String currentDateTimeString = new SimpleDateFormat("d MMM, EEE yyyy").format(Calendar.getInstance().getTime());
        this.tvDate.setText(currentDateTimeString);
    }

    private void ShowDateTimeDialog() {
        this.custom = new CustomDateTimePicker(this, this);
        // Each open resets the picker to the current time, so a value chosen earlier is not shown
        // again when the field is reopened.
        this.custom.SetDatepickerCalenderView(false);
        this.custom.set24HourFormat(false);
        this.custom.setDate(Calendar.getInstance());
        this.custom.showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_employee:
                // The employee list is opened only when a connection is available; otherwise a
                // shared error dialog is shown instead.
                if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {
                    onAllEmployeeClicked();
                    return;
                } else {
                	ELRORAApplication.INSTANCE.internetErrorDialog(this);
                    return;
                }
            case R.id.btn_cancel:
                onCancelClicked();
                return;
            case R.id.btn_logout:
            	ELRORAApplication.INSTANCE.logOutAlertDialog(this);
                return;
            case R.id.btn_submit:
                onSubmitClicked();
                return;
            case R.id.ll_device_info:
                startActivity(new Intent(this, DeviceinfoActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                return;
            case R.id.ll_settings_app:
            	ELRORAApplication.INSTANCE.launchSettingsApp(this);
                return;
            default:
                return;
        }
    }

    private void onSubmitClicked() {
        if (validate()) {
        	// All five values are trimmed text straight from the fields. The from and to values
        	// are in the "year-MM-dd HH:mm:ss" form that onSet writes.
        	LeaveServices.markLeaveAPICall(this,this.etCNIC.getText().toString().trim(), this.tvFrom.getText().toString().trim(), this.tvTo.getText().toString().trim(), this.tvLeaveType.getText().toString().trim(), this.etReasonCommnent.getText().toString().trim());
        }
    }

    private void onCancelClicked() {
        finish();
    }

    /**
     * Checks fields in a fixed order and returns false at the first one that is empty after
     * trimming. An empty CNIC opens the employee picker instead of showing an error.
     */
    private boolean validate() {
        if (this.etCNIC.getText().toString().trim().equals("")) {
            onAllEmployeeClicked();
            return false;
        } else if (this.tvFrom.getText().toString().trim().equals("")) {
            this.tvFrom.setError(Html.fromHtml("<font color='green'>from is a Required Field</font>"));
            return false;
        } else if (this.tvTo.getText().toString().trim().equals("")) {
            this.tvTo.setError(Html.fromHtml("<font color='green'>to is a Required Field</font>"));
            return false;
        } else if (this.etReasonCommnent.getText().toString().trim().equals("")) {
            this.etReasonCommnent.setError(Html.fromHtml("<font color='green'>Reference No & Approved By is a Required Field</font>"));
            return false;
        } else if (!this.tvLeaveType.getText().toString().trim().equals("")) {
            return true;
        } else {
        	ELRORAApplication.INSTANCE.generalDialog(this, "leave type is a Required Field");
            return false;
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24, int hour12, int min, int sec, String AM_PM) {
        // monthNumber is treated as zero-based. 0 becomes "1" and is padded to "01", while 11
        // becomes "12" and keeps its two digits.
        String month = String.valueOf(monthNumber + 1);
        if (month.length() == 1) {
            month = "0" + month;
        } else {
            month = month.trim();
        }
        // The day comes from calendarSelected, not the date argument.
        String tempDate = String.valueOf(calendarSelected.get(Calendar.DAY_OF_MONTH));
        if (tempDate.length() == 1) {
            tempDate = "0" + tempDate;
        } else {
            tempDate = tempDate.trim();
        }
        // The 24-hour value is used, so morning and evening hours give different text without
        // AM_PM.
        String tempHr = String.valueOf(hour24);
        // Hours 0 to 9 get a leading zero. For example, hour24 of 9 gives "09" and 21 stays "21".
        if (tempHr.length() == 1) {
            tempHr = "0" + tempHr;
        } else {
            tempHr = tempHr.trim();
        }
        String tempMin = String.valueOf(min);
        if (tempMin.length() == 1) {
            tempMin = "0" + tempMin;
        } else {
            tempMin = tempMin.trim();
        }
        String tempSec = String.valueOf(sec);
        if (tempSec.length() == 1) {
            tempSec = "0" + tempSec;
        } else {
            tempSec = tempSec.trim();
        }
        // Builds "year-MM-dd HH:mm:ss". A minute of 7 and second of 0 end as ":07:00".
        String dateTime = year + "-" + month + "-" + tempDate + " " + tempHr + ":" + tempMin + ":" + tempSec;
        // Both fields receive the same format, so submit sends matching from and to strings.
        if (this.isFrom) {
            this.tvFrom.setText(dateTime);
        } else {
            this.tvTo.setText(dateTime);
        }
    }

    private void onAllEmployeeClicked() {
        Intent i = new Intent(this, AllEmployeeActivity.class);
        // An existing employee list instance above this
        // screen is reused and everything above it closed.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The CNIC comes back later in onActivityResult under this request code.
        startActivityForResult(i, this.REQUEST_CODE_ALL_EMPLOYEE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Shows a progress dialog and sends the request asynchronously. Both the response and failure
     * callbacks dismiss the dialog before showing their own message.
     */
    private void markLeaveAPICall(Context cx, String cnic, String from, String to, String leaveType, String reason) {
        final Context context = cx;
        final ProgressDialog dialog = ProgressDialog.show(context, "", "Submitting Leave . . .");
        this.restManager = new RestManager();
        this.restManager.getLeaveService(context, false).markLeave(cnic, from, to, leaveType, reason).enqueue(new Callback<Leave>() {
            @Override
            public void onResponse(Call<Leave> call, Response<Leave> response) {
                response.code();
                dialog.dismiss();
                // A non-2xx reply shows the HTTP status message in the shared dialog. Only a
                // successful reply leads to the dashboard-returning dialog below.
                if (!response.isSuccessful()) {
                    ELRORAApplication.INSTANCE.generalDialog(LeaveRosterActivity.this, response.message());
                } else {
                    LeaveRosterActivity.this.generalDialog("Leave Successfully Requested!");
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
     * The alert cannot be cancelled, so OK is the only way out. OK clears everything above an
     * existing dashboard instance and finishes this screen.
     */
    public void generalDialog(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("AMS Alert");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(LeaveRosterActivity.this.getApplicationContext(), AdminDashboardActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LeaveRosterActivity.this.startActivity(i);
                LeaveRosterActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                LeaveRosterActivity.this.finish();
            }
        });
        alertDialogBuilder.create().show();
    }
}
