/*
 * Lets the user submit an out-of-office entry for one employee. The user enters or picks a CNIC,
 * picks a start date-time through CustomDateTimePicker, chooses one of three reasons from a
 * single-choice dialog and types a comment. Submit runs validate and then a Retrofit call through
 * RestManager, with a progress dialog that both callbacks dismiss. On success a non-cancelable
 * dialog leads to AdminDashboardActivity and finishes this screen; error outcomes show a message
 * through ELRORAApplication. The CNIC can also be filled from AllEmployeeActivity, whose result
 * returns through onActivityResult.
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
import com.elrora.model.LeaveDetails;
import com.elrora.utils.CustomDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutOfOfficeActivity extends Activity implements
        View.OnClickListener, CustomDateTimePicker.CustomDateTimeListener {

    Button btnSubmit, btnCancel, btnLogOut;
    public Button btnAllEmployee;
    private LinearLayout btnLaunchSettings, btnTime, btnDeviceInfo;
    private EditText etCNIC, etComment;
    private TextView tvFrom, tvReason, tvDate;
    private ArrayAdapter<String> spinneradapter;

    /**
     * Labels for the reason dialog. The chosen label text, not its index, is sent as the
     * out-of-office type, and reasonIndex is the position checked when the dialog opens again.
     */
    private String[] outOfOfficeTypes = {"On Personal Work", "On Minister Call", "On EDO Call"};
    int reasonIndex = 0;
    /**
     * Request code that onActivityResult uses to recognise the result coming back from
     * AllEmployeeActivity.
     */
    int REQUEST_CODE_ALL_EMPLOYEE = 1;
    /**
     * Rebuilt each time the from field is tapped, so it holds the most recent picker.
     */
    public CustomDateTimePicker custom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_of_office);
        initView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only employee-picker results are handled, and the CNIC field is replaced only when data
        // is present and the result is RESULT_OK. A back press or a cancelled result therefore
        // leaves the field as it was.
        if (requestCode == REQUEST_CODE_ALL_EMPLOYEE) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String CNIC = data.getExtras().getString("CNIC");
                    etCNIC.setText(CNIC);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up all views, wires their listeners and writes today's date into tvDate. The adapter
     * built here serves only to map the current reason text back to an index through getPosition.
     */
    private void initView() {
        etCNIC = (EditText) findViewById(R.id.et_cnic);
        etComment = (EditText) findViewById(R.id.et_comment);
        tvFrom = (TextView) findViewById(R.id.tv_from_date);
        tvFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDateTimeDialog();
            }
        });

        tvDate = (TextView) findViewById(R.id.tv_date);
        tvReason = (TextView) findViewById(R.id.tv_out_of_office_type);
        btnLogOut = (Button) findViewById(R.id.btn_logout);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnAllEmployee = (Button) findViewById(R.id.btn_all_employee);
        btnDeviceInfo = (LinearLayout) findViewById(R.id.ll_device_info);
        btnLaunchSettings = (LinearLayout) findViewById(R.id.ll_settings_app);
        btnTime = (LinearLayout) findViewById(R.id.ll_time);
        btnAllEmployee.setOnClickListener(this);
        btnDeviceInfo.setOnClickListener(this);
        btnLaunchSettings.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        setDate();
        btnLogOut.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        spinneradapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, outOfOfficeTypes);

        tvReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-syncs reasonIndex with the displayed text before the dialog opens.
                // getPosition returns -1 when the text matches no label, and setSingleChoiceItems
                // then shows no item checked.
                if (tvReason.getText().toString().length() > 0) {
                    reasonIndex = spinneradapter.getPosition(tvReason.getText().toString().trim());
                }

                AlertDialog alertDialog = new AlertDialog.Builder(OutOfOfficeActivity.this)
                        .setTitle("Select Reason")
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int w) {
                                dialog.dismiss();
                            }
                        })
                        .setSingleChoiceItems(outOfOfficeTypes, reasonIndex, new DialogInterface.OnClickListener() {
                            // Picking an item writes the label, clears any error left by
                            // validation, stores the index and closes the dialog at once, so there
                            // is no separate confirm step.
                            public void onClick(DialogInterface dialog, int position) {
                                tvReason.setText(outOfOfficeTypes[position]);
                                tvReason.setError(null);
                                reasonIndex = position;
                                dialog.dismiss();
                            }
                        }).create();

                alertDialog.show();
            }
        });
    }

    private void setDate() {
        // The pattern is formatted with the default locale, so month and weekday names follow the
        // device language. This text is for display only and is not sent with the request.
        SimpleDateFormat df = new SimpleDateFormat("d MMM, EEE yyyy");
        String formattedDate = df.format(Calendar.getInstance().getTime());
        tvDate.setText(formattedDate);
    }

    /**
     * Seeds the picker with the current time. Its onSet callback writes the chosen value into
     * tvFrom, while onCancel leaves the field unchanged.
     */
    private void ShowDateTimeDialog() {
        custom = new CustomDateTimePicker(this, this);
        custom.SetDatepickerCalenderView(false);
        custom.set24HourFormat(false);
        custom.setDate(Calendar.getInstance());
        custom.showDialog();
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the views registered with this in initView, matching on the view
        // id.
        switch (v.getId()) {
            case R.id.btn_logout:
                ELRORAApplication.INSTANCE.logOutAlertDialog(this);
                break;
            case R.id.btn_submit:
                onSubmitClicked();
                break;
            case R.id.btn_cancel:
                onCancelClicked();
                break;
            case R.id.btn_all_employee:
                // The employee picker opens only when the application reports connectivity;
                // otherwise the shared internet error dialog appears.
                if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {
                    onAllEmployeeClicked();
                } else {
                    ELRORAApplication.INSTANCE.internetErrorDialog(this);
                }
                break;
            case R.id.ll_device_info:
                // The slide animation is applied right after startActivity so it affects this
                // transition.
                startActivity(new Intent(this, DeviceinfoActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ll_settings_app:
                ELRORAApplication.INSTANCE.launchSettingsApp(this);
                break;
        }
    }

    private void onSubmitClicked() {
        // The trimmed tvFrom text is passed for both the from and the to arguments of the request.
        if (validate()) {
            markOutOfOfficeAPICall(this, etCNIC.getText().toString().trim(), tvFrom.getText().toString().trim(), tvFrom.getText().toString().trim(), tvReason.getText().toString().trim(), etComment.getText().toString().trim());
        }
    }

    private void onAllEmployeeClicked() {
        Intent newIntent = new Intent(this, AllEmployeeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing AllEmployeeActivity in the task by clearing
        // the activities above it. Its result arrives in onActivityResult under
        // REQUEST_CODE_ALL_EMPLOYEE.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(newIntent, REQUEST_CODE_ALL_EMPLOYEE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void onCancelClicked() {
        finish();
    }

    /**
     * Checks CNIC, comment, from and reason in that order and stops at the first one that is empty
     * after trimming, so each submit shows a single error. The first three set an inline error on
     * their view; an empty reason opens a general dialog instead. Returns true only when all four
     * fields are filled.
     */
    private boolean validate() {
        boolean valid = false;
        if (etCNIC.getText().toString().trim().equals("")) {
            etCNIC.setError(Html.fromHtml("<font color='green'>" + "cnic is a Required Field" + "</font>"));

        } else if (etComment.getText().toString().trim().equals("")) {
            etComment.setError(Html.fromHtml("<font color='green'>" + "comment is a Required Field" + "</font>"));

        } else if (tvFrom.getText().toString().trim().equals("")) {
            tvFrom.setError(Html.fromHtml("<font color='green'>" + "from is a Required Field" + "</font>"));

        } else if (tvReason.getText().toString().trim().equals("")) {
            ELRORAApplication.INSTANCE.generalDialog(this, "Reference No & Approved By is a Required Field");
        } else {
            valid = true;
        }
        return valid;
    }

    private void markOutOfOfficeAPICall(final Context context, String cnic, String from, String to, String outOfOfficeType, String comments) {
        // The progress dialog is shown before the call is queued and is dismissed in both
        // onResponse and onFailure, so it covers the whole request.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "Submitting Out Of Office . . .");
        RestManager restManager = new RestManager();
        // Retrofit's enqueue runs the request off the main thread and on Android delivers the
        // callbacks on the main thread. That is why the callbacks can dismiss dialogs and show new
        // ones directly.
        Call<Leave> call = restManager.getLeaveService(context, false).markOutOfOffice(cnic, from, to, outOfOfficeType, comments);
        call.enqueue(new Callback<Leave>() {
            @Override
            public void onResponse(Call<Leave> call, Response<Leave> response) {
                int code = response.code();
                dialog.dismiss();
                // Only a 2xx status counts as success. The body's leave details are handed to
                // markOutOfficeLocally, and then the success dialog leads to the dashboard. Any
                // other status shows the HTTP reason phrase from response.message().
                if (response.isSuccessful()) {
                    Leave leave = response.body();
                    LeaveDetails leaveDetails = leave.getLeaveDetails();
                    markOutOfficeLocally(leaveDetails);
                    generalDialog("Out of Office Successfully Requested!");

                } else {
                    String msg = response.message();
                    int StatusCode = response.code();
                    ELRORAApplication.INSTANCE.generalDialog(OutOfOfficeActivity.this, msg);
                }
            }

            @Override
            public void onFailure(Call<Leave> call, Throwable t) {
                // Network errors and failures in building the request or converting the response
                // arrive here. The progress dialog is dismissed before the generic message is
                // shown.
                dialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(OutOfOfficeActivity.this, "Something went wrong please again later!");
            }
        });
    }

    private void markOutOfficeLocally(LeaveDetails leaveDetails) {
    }

    /**
     * The dialog is non-cancelable, so OK is the only way out. OK opens AdminDashboardActivity
     * with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity. The success path of the submit call
     * uses it.
     */
    public void generalDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("AMS Alert");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent dashboardIntent = new Intent(getApplicationContext(), AdminDashboardActivity.class);
                                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(dashboardIntent);
                                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                                finish();

                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCancel() { }

    /**
     * Builds "yyyy-MM-dd HH:mm:ss" for tvFrom by zero-padding each one-digit part. monthNumber is
     * raised by one first. For example, day 5, monthNumber 2, hourOfDay24 14, minute 7 and second
     * 0 give "-03-05 14:07:00" after the year.
     */
    @Override
    public void onSet(Dialog dialog, Calendar calendarSelected,
                      Date dateSelected, int year, String monthFullName,
                      String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hourOfDay24, int hour12, int min, int sec, String AM_PM) {
        // The day is read from calendarSelected rather than from the date parameter.
        String day = String.valueOf(calendarSelected.get(Calendar.DAY_OF_MONTH));
        if (day.length() == 1) {
            day = "0" + calendarSelected.get(Calendar.DAY_OF_MONTH);
        } else{
            day = String.valueOf(calendarSelected.get(Calendar.DAY_OF_MONTH)).trim();
        }

        // With the raise by one, monthNumber 0 becomes "01" and 11 becomes "12".
        int currentMonth = monthNumber+1;
        String current = String.valueOf(currentMonth);
        if (current.length() == 1) {
            current = "0" + currentMonth;
        }  else{
            current = String.valueOf(currentMonth).trim();
        }

        // hourOfDay24 is used rather than hour12 and AM_PM, so an afternoon hour such as 14 stays
        // 14 in the text.
        String currentHour = String.valueOf(hourOfDay24);
        if (currentHour.length() == 1) {
            currentHour = "0" + hourOfDay24;
        } else{
            currentHour = String.valueOf(hourOfDay24).trim();
        }
        String currentMin = String.valueOf(min);
        if (currentMin.length() == 1) {
            currentMin = "0" + min;
        }else{
            currentMin = String.valueOf(min).trim();
        }

        String currentSec = String.valueOf(sec);
        if (currentSec.length() == 1) {
            currentSec = "0" + sec;
        }else{
            currentSec = String.valueOf(sec).trim();
        }
        // validate checks this text, and onSubmitClicked sends it to the server.
        tvFrom.setText(year + "-" + current + "-" + day + " " + currentHour + ":" + currentMin + ":" + currentSec);
    }
}
