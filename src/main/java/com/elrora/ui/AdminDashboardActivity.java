/*
 * Admin home screen: binds the buttons and tiles, shows today's date, and hides or shows feature
 * sections from the permission flags of the logged-in user's row in the local database. Clicks go
 * through the single onClick switch, which opens the matching screen with a slide animation or
 * starts a sync.
 */
package com.elrora.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.UserDetails;
import com.elrora.network.Networking;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AdminDashboardActivity extends Activity implements View.OnClickListener {

    private Button btnLogOut;
    private Button btnEnrollEmployee;
    private Button btnTimeManagement;
    private Button btnSync;
    private Button btnChangePassword;
    private Button btnReports;
    private Button btnAllEmployee;
    private TextView tvDate;
    RestManager restManager;
    /**
     * Request code passed when the enrollment screen is opened for a result.
     */
    int REQUEST_CODE_ALL_EMPLOYEE = 1;
    private SharedPrefSettingsUtil prefSettingsUtil;
    private LinearLayout btnDeviceInfo, btnLaunchSettings, btnTime;
    private LinearLayout llEnrollment, llTimeManagement, llSync, llChangePassword, llReports;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_dashboard);

        btnLogOut = (Button) findViewById(R.id.btn_logout);
        btnEnrollEmployee = (Button) findViewById(R.id.btn_enroll_employee);
        btnTimeManagement = (Button) findViewById(R.id.btn_time_management);
        btnSync = (Button) findViewById(R.id.btn_sync);
        btnChangePassword = (Button) findViewById(R.id.btn_change_password);
        btnReports = (Button) findViewById(R.id.btn_reports);
        btnAllEmployee = (Button) findViewById(R.id.btn_all_employee);
        // Hidden from the start, though its click listener is still set below.
        btnAllEmployee.setVisibility(View.GONE);
        tvDate = (TextView) findViewById(R.id.tv_date);

        llEnrollment = (LinearLayout) findViewById(R.id.ll_enrollment);
        llTimeManagement = (LinearLayout) findViewById(R.id.ll_time_management);
        llSync = (LinearLayout) findViewById(R.id.ll_sync);
        llChangePassword = (LinearLayout) findViewById(R.id.ll_change_password);
        llReports = (LinearLayout) findViewById(R.id.ll_reports);

        btnDeviceInfo = (LinearLayout) findViewById(R.id.ll_device_info);
        btnLaunchSettings = (LinearLayout) findViewById(R.id.ll_settings_app);
        btnTime = (LinearLayout) findViewById(R.id.ll_time);
        btnDeviceInfo.setOnClickListener(this);
        btnLaunchSettings.setOnClickListener(this);
        // onClick has no case for ll_time, so a tap on this tile does nothing.
        btnTime.setOnClickListener(this);

        setDate();
        btnLogOut.setOnClickListener(this);
        btnEnrollEmployee.setOnClickListener(this);
        btnTimeManagement.setOnClickListener(this);
        btnSync.setOnClickListener(this);
        btnChangePassword.setOnClickListener(this);
        btnReports.setOnClickListener(this);
        btnAllEmployee.setOnClickListener(this);

        ELRORAApplication.INSTANCE.setdb(this);
        showHideRoles();
        ELRORAApplication.INSTANCE.deleteExtraFileDirectories();
    }

    private void setDate() {
        String date = new SimpleDateFormat("dd MMM, EEE yyyy").format(Calendar.getInstance().getTime());
        tvDate.setText(date);
    }

    /**
     * Looks up the user saved under the "user" preference and sets each section's visibility from
     * that row's flags.
     */
    private void showHideRoles() {
        prefSettingsUtil = new SharedPrefSettingsUtil();
        RuntimeExceptionDao<UserDetails, Integer> userDao = DataBaseHelper.getInstance(this).getUserRuntimeExceptionDao();
        List<UserDetails> userList = null;
        String userName = prefSettingsUtil.getSharedPrefValue(this, "user");
        // Short ids are facility codes, longer ones are CNIC numbers
        if (userName.toString().trim().length() < 10) {
            userList = userDao.queryForEq("hfmiscode", userName);
        } else {
            userList = userDao.queryForEq("cnic", userName);
        }

        // With no matching row, every section keeps its visibility from the layout.
        if (userList.size() > 0) {
            UserDetails user = userList.get(0);
            // Only a flag equal to "0", ignoring case, hides the section; any other value shows
            // it.
            if (user.getCanEnroll().equalsIgnoreCase("0")) {
                llEnrollment.setVisibility(View.GONE);
            } else {
                llEnrollment.setVisibility(View.VISIBLE);
            }

            // Unlike the other sections, this one shows only when a flag equals "1", so any other
            // value hides it.
            if (user.getCanManageLeave().equalsIgnoreCase("1") || user.getCanManageGeneralDuty().equalsIgnoreCase("1") ||
                    user.getCanManageLeave().equalsIgnoreCase("1") || user.getCanManageLeave().equalsIgnoreCase("1")) {
                llTimeManagement.setVisibility(View.VISIBLE);
            } else {
                llTimeManagement.setVisibility(View.GONE);
            }

            if (user.getCanSync().equalsIgnoreCase("0")) {
                llSync.setVisibility(View.GONE);
            } else {
                llSync.setVisibility(View.VISIBLE);
            }

            if (user.getCanChangePassword().equalsIgnoreCase("0")) {
                llChangePassword.setVisibility(View.GONE);
            } else {
                llChangePassword.setVisibility(View.VISIBLE);
            }

            if (user.getCanManageReports().equalsIgnoreCase("0")) {
                llReports.setVisibility(View.GONE);
            } else {
                llReports.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_logout:
                ELRORAApplication.INSTANCE.logOutAlertDialog(this);
                break;
            case R.id.btn_enroll_employee:
                onEnrollClicked();
                break;
            case R.id.btn_time_management:
                onTimeManagementClicked();
                break;
            case R.id.btn_sync:
                onSyncClicked();
                break;
            case R.id.btn_change_password:
                onChangePasswordClicked();
                break;
            case R.id.btn_reports:
                onReportsClicked();
                break;
            case R.id.btn_all_employee:
                onAllEmployeeClicked();
                break;
            case R.id.ll_device_info:
                startActivity(new Intent(this, DeviceinfoActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ll_settings_app:
                ELRORAApplication.INSTANCE.launchSettingsApp(this);
                break;
            default:
                break;
        }
    }

    private void onEnrollClicked() {
        Intent intent = new Intent(AdminDashboardActivity.this, AllEmployeeActivity.class);
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are closed and that instance comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Opens the same screen as onAllEmployeeClicked, but for a result under
        // REQUEST_CODE_ALL_EMPLOYEE (1).
        startActivityForResult(intent, REQUEST_CODE_ALL_EMPLOYEE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void onTimeManagementClicked() {
        // Shows an indeterminate dialog for 2000 ms on a main-thread Handler, then closes it and
        // opens the screen.
        final ProgressDialog dialog = ProgressDialog.show(this, "Loading!", "Please wait. . .", true);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Intent intent = new Intent(AdminDashboardActivity.this, TimeManagementActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }, 2000);
    }

    private void onSyncClicked() {
        // Checks the network first, then the IMEI, and shows a dialog when either fails.
        if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {
            String imei = ELRORAApplication.INSTANCE.getIMEI(this);
            if (imei != null && !imei.isEmpty()) {
                Toast.makeText(this, "Data Syncing Start", Toast.LENGTH_LONG).show();
                // Unlike the scheduled refresh, which reads the stored user and password, this one
                // builds the user name by adding a suffix to the IMEI.
                Networking.refreshToken(this, imei + "unit.sample", "YOUR_PASSWORD", imei, true);
            } else {
                ELRORAApplication.INSTANCE.generalDialog(this, "Invalid IMEI");
            }
        } else {
            ELRORAApplication.INSTANCE.generalDialog(this, "Please connect to the internet to refresh your data");
        }
    }

    private void onChangePasswordClicked() {
        Intent intent = new Intent(AdminDashboardActivity.this, ChangePasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void onReportsClicked() {
        Intent intent = new Intent(AdminDashboardActivity.this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("URL", "Reports");
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void onAllEmployeeClicked() {
        Intent intent = new Intent(AdminDashboardActivity.this, AllEmployeeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
