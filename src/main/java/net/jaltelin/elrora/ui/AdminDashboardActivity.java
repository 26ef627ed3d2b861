/*
 * Admin dashboard screen. onCreate binds the buttons and layout rows, registers this activity as
 * their click listener and shows today's date. It also calls setdb on the application object,
 * shows or hides feature sections from the logged-in user's permission flags and deletes extra
 * file directories. onClick then routes each tap by view id to a handler that opens another
 * screen, starts a data sync or shows the logout dialog. Section visibility is computed only in
 * onCreate, so changed permissions appear only when the activity is created again.
 */
package net.jaltelin.elrora.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.UserDetails;
import net.jaltelin.elrora.network.Networking;

public class AdminDashboardActivity extends Activity implements View.OnClickListener {

    private Button btnLogOut;
    private Button btnEnrollEmployee;
    private Button btnTimeManagement;
    private LinearLayout btnTime;
    private Button btnSync;
    private Button btnChangePassword;
    private LinearLayout btnDeviceInfo;
    private LinearLayout btnLaunchSettings;
    private Button btnReports;
    private Button btnAllEmployee;

    private TextView tvDate;
    private SharedPrefSettingsUtil prefSettingsUtil;
    private LinearLayout llEnrollment,llTimeManagement,llSync,llChangePassword,llReports;

    RestManager restManager;
    /**
     * Request code used when opening AllEmployeeActivity from the enroll button.
     */
    int REQUEST_CODE_ALL_EMPLOYEE=1;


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
        // The all-employees button is hidden; the enroll button opens the same activity.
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
        btnTime.setOnClickListener(this);
        // The date is set once, so it does not change if the screen stays open past midnight.
        setDate();
        btnLogOut.setOnClickListener(this);
        btnEnrollEmployee.setOnClickListener(this);
        btnTimeManagement.setOnClickListener(this);
        btnSync.setOnClickListener(this);
        btnChangePassword.setOnClickListener(this);
        btnReports.setOnClickListener(this);
        btnAllEmployee.setOnClickListener(this);
        ELRORAApplication.INSTANCE.setdb(AdminDashboardActivity.this);
        showHideRoles();
        ELRORAApplication.INSTANCE.deleteExtraFileDirectories();
    }

    private void setDate() {
        // The pattern gives a two-digit day, short month, a comma, short weekday and four-digit
        // year, in the default locale.
        DateFormat df = new SimpleDateFormat("dd MMM, EEE yyyy");
        String date = df.format(Calendar.getInstance().getTime());
        tvDate.setText(date);

    }

    /**
     * Reads the stored login from shared preferences, looks up that user in the local database and
     * shows or hides each section from the user's permission flags. With no matching row no
     * visibility is changed, so the layout's own visibility stays. A null login or a null flag
     * would throw, since trim and equalsIgnoreCase are called on them.
     */
    private void showHideRoles(){
        prefSettingsUtil = new SharedPrefSettingsUtil();

        RuntimeExceptionDao<UserDetails, Integer> uDao = DataBaseHelper.getInstance(AdminDashboardActivity.this).getUserRuntimeExceptionDao();
        List<UserDetails> uList=null;

        // Example: a 9-character login is looked up by hfmiscode and a 13-character one by cnic.
        // The length is measured after trimming, but the untrimmed value is queried.
        String username=prefSettingsUtil.getSharedPrefValue(AdminDashboardActivity.this,"user");

        // Short logins are facility codes, longer ones are CNIC numbers.
        if (username.toString().trim().length()<10) {
            uList = uDao.queryForEq("hfmiscode", username);
        }
        else {
            uList = uDao.queryForEq("cnic", username);
        }

        if (uList.size()>0){
            // Only the first matching row is used if several share the value.
            UserDetails userDetails = uList.get(0);
            // Enrollment, sync, password and reports are hidden only on the exact string "0" (any
            // case). Any other value, including an empty one, shows them.
            if (userDetails.getCanEnroll().equalsIgnoreCase("0")) {
                llEnrollment.setVisibility(View.GONE);
            }
            else {
                llEnrollment.setVisibility(View.VISIBLE);
            }
            // Time management works the other way: it shows only when a checked flag equals "1",
            // so any other value hides it.
            if (userDetails.getCanManageLeave().equalsIgnoreCase("1")
                    || userDetails.getCanManageGeneralDuty().equalsIgnoreCase("1")
                    || userDetails.getCanManageLeave().equalsIgnoreCase("1")
                    || userDetails.getCanManageLeave().equalsIgnoreCase("1")) {
                llTimeManagement.setVisibility(View.VISIBLE);

            }
            else {
                llTimeManagement.setVisibility(View.GONE);
            }
            if (userDetails.getCanSync().equalsIgnoreCase("0")) {
                llSync.setVisibility(View.GONE);
            }
            else {
                llSync.setVisibility(View.VISIBLE);
            }
            if (userDetails.getCanChangePassword().equalsIgnoreCase("0")) {
                llChangePassword.setVisibility(View.GONE);
            }
            else {
                llChangePassword.setVisibility(View.VISIBLE);
            }
            if (userDetails.getCanManageReports().equalsIgnoreCase("0")) {
                llReports.setVisibility(View.GONE);
            }
            else {
                llReports.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case, such as ll_time, do nothing.
        switch (v.getId()) {
            case R.id.btn_all_employee:
                onAllEmployeeClicked();
                break;
            case R.id.btn_change_password:
                onChangePasswordClicked();
                break;
            case R.id.btn_enroll_employee:
                onEnrollClicked();
                break;
            case R.id.btn_logout:
                // Logout is handed to the application's dialog.
                ELRORAApplication.INSTANCE.logOutAlertDialog(AdminDashboardActivity.this);
                break;
            case R.id.btn_reports:
                onReportsClicked();
                break;
            case R.id.btn_sync:
                onSyncClicked();
                break;
            case R.id.btn_time_management:
                onTimeManagementClicked();
                break;
            case R.id.ll_device_info:
                Intent info_intent = new Intent(AdminDashboardActivity.this, DeviceinfoActivity.class);
                startActivity(info_intent);
                // Each screen change here uses the same right-in, left-out slide animation.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ll_settings_app:
                ELRORAApplication.INSTANCE.launchSettingsApp(AdminDashboardActivity.this);
                break;

            default:
                break;
        }
    }

    /**
     * Opens AllEmployeeActivity for a result with REQUEST_CODE_ALL_EMPLOYEE. CLEAR_TOP brings an
     * existing instance in the task to the top and finishes the activities above it.
     */
    private void onEnrollClicked() {
        Intent allEmployeeIntent = new Intent(AdminDashboardActivity.this, AllEmployeeActivity.class);
        allEmployeeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(allEmployeeIntent, REQUEST_CODE_ALL_EMPLOYEE );
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }



    private void onTimeManagementClicked() {
        // An indeterminate progress dialog shows for a fixed 2000 ms before the screen opens. The
        // Handler is created on the UI thread, so the Runnable runs there too.
        final ProgressDialog progressDialog = ProgressDialog.show(AdminDashboardActivity.this, "Loading!", "Please wait. . .", true);
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Intent timeManagementIntent = new Intent(AdminDashboardActivity.this, TimeManagementActivity.class);
                timeManagementIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(timeManagementIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }, 2000);
    }

    /**
     * Runs the same checks and token refresh as AttendanceSchedulingService, but reports failures
     * in dialogs instead of toasts. It also shows a toast when syncing starts.
     */
    private void onSyncClicked() {
        if (ELRORAApplication.INSTANCE.isInternetAvailable(AdminDashboardActivity.this)) {
            String imeiNumber = ELRORAApplication.INSTANCE.getIMEI(AdminDashboardActivity.this);
            if (imeiNumber != null && !imeiNumber.isEmpty()) {
                Toast.makeText(AdminDashboardActivity.this, "Data Syncing Start", Toast.LENGTH_LONG).show();
                // Same credentials as the scheduled refresh: the IMEI plus a fixed suffix as
                // login, and the IMEI itself.
                Networking.refreshToken(AdminDashboardActivity.this,imeiNumber + "facility.demo", "PASSWORD_PLACEHOLDER",imeiNumber,true);
            }
            else {
                ELRORAApplication.INSTANCE.generalDialog(AdminDashboardActivity.this, "Invalid IMEI");
            }
        }
        else {
            ELRORAApplication.INSTANCE.generalDialog(AdminDashboardActivity.this, "Please connect to the internet to refresh your data");
        }
    }

    private void onChangePasswordClicked() {
        Intent launchChangePasswordIntent = new Intent(AdminDashboardActivity.this, ChangePasswordActivity.class);
        launchChangePasswordIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchChangePasswordIntent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void onReportsClicked() {
        Intent reportsIntent = new Intent(AdminDashboardActivity.this, WebViewActivity.class);
        reportsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // The "URL" extra carries the key "Reports", not an address; WebViewActivity receives it
        // through the bundle.
        bundle.putString("URL", "Reports");
        reportsIntent.putExtras(bundle);
        startActivity(reportsIntent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Starts the same activity as onEnrollClicked but without expecting a result. It is reachable
     * only through btnAllEmployee, which onCreate hides.
     */
    private void onAllEmployeeClicked(){
        Intent allEmployeeIntent = new Intent(AdminDashboardActivity.this, AllEmployeeActivity.class);
        allEmployeeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(allEmployeeIntent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

}
