/*
 * Changes a password from three input fields. passwordCheck validates the fields locally and, when
 * a connection is available, changePassword sends the old and new password through RestManager's
 * device-info service on a background call. The response is reported in a non-cancelable dialog:
 * generalDialog on success or transport failure, or the application-wide dialog for error
 * responses. generalDialog's OK button returns to AdminDashboardActivity, as does the dashboard
 * button, because the back key is intercepted.
 */
package com.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.globals.ELRORAApplication;
import com.elrora.model.Device;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    String TAG = "Change Password";
    String ResponseString;
    private RestManager restManager;
    Context context;
    private Button btnChangePassword, btnDashboard;
    private EditText etPasswordOld, etPasswordNew, etPasswordNewConfirm;
    private String oldPassword, newPassword, newPasswordAgain;
    private RadioGroup rd_group_lang;
    private RadioButton radio_english,radio_urdu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getApplicationContext();
        setContentView(R.layout.activity_change_password_updated);
        // Must run after setContentView, because findViewById returns null until the layout is
        // inflated.
        initializeVariables();
    }

    public void initializeVariables() {
        etPasswordOld = (EditText) findViewById(R.id.et_old_password);
        etPasswordNew = (EditText) findViewById(R.id.et_new_password);
        etPasswordNewConfirm = (EditText) findViewById(R.id.et_confirm_new_password);
        btnDashboard = (Button) findViewById(R.id.btn_dashboard);
        btnChangePassword = (Button) findViewById(R.id.btn_change_password);
        btnChangePassword.setOnClickListener(this);
        btnDashboard.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key leaves this screen open and only
        // shows the toast.
        Toast.makeText(getApplicationContext(), "Back Button Blocked By Biometric System", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_password:
                passwordCheck();
                break;
            case R.id.btn_dashboard:
                Intent intent = new Intent(ChangePasswordActivity.this, AdminDashboardActivity.class);
                // CLEAR_TOP removes any activities stacked above an existing dashboard instance,
                // and finish() then drops this screen as well.
                intent.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * Checks run in order and stop at the first failure, setting an error on one field. For
     * example, old "abc", new "x" and confirm "y" mark only the confirm field. If either new field
     * is empty, the error goes on the new-password field. The match is case-sensitive, so "Pass"
     * and "pass" are rejected.
     */
    private void passwordCheck() {
        oldPassword = etPasswordOld.getText().toString();
        newPassword = etPasswordNew.getText().toString();
        newPasswordAgain = etPasswordNewConfirm.getText().toString();
        if (oldPassword.equalsIgnoreCase("")) {
            etPasswordOld.setError("Please enter old password");
        } else if (newPassword.length() == 0 || newPasswordAgain.length() == 0) {
            etPasswordNew.setError("Please enter your new password");
        } else if (!newPassword.equals(newPasswordAgain)) {
            etPasswordNewConfirm.setError("New Password and New Password again should be same");
        } else {
            //online
            if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {
                changePassword(oldPassword, newPassword);
            } else {
                ELRORAApplication.INSTANCE.internetErrorDialog(this);
            }
        }
    }

    private void changePassword(String old, String newPass) {
        // Shown before the call is queued; both callbacks dismiss it before showing any dialog.
        final ProgressDialog dialog = ProgressDialog.show(this, "",
                "Sending Request . . .");
        restManager = new RestManager();
        // enqueue returns immediately, and Retrofit on Android delivers onResponse or onFailure on
        // the main thread, so the dialogs can be shown directly from them.
        restManager.getDeviceinfoService(this, false).changePassword(old,newPass)
                .enqueue(new Callback<Device>() {
                    @Override
                    public void onResponse(Call<Device> call, Response<Device> response) {
                        dialog.dismiss();
                        if (response.isSuccessful()) {
                            response.message();
                            // Uses this class's generalDialog, whose OK button leads back to the
                            // dashboard.
                            generalDialog(ChangePasswordActivity.this, "Password Successfully Changed.");
                        } else {
                            response.code();
                            String fail = "";
                            // Branches on the HTTP reason phrase, not the status code, and ignores
                            // case. "Not Found" also records the device as inactive.
                            // "Unauthorized" and "internal server error" show the same no-device
                            // text. Any other phrase is shown as is.
                            if(response.message().equalsIgnoreCase("Not Found")){
                            ELRORAApplication.INSTANCE.generalDialog(ChangePasswordActivity.this, "This device is marked inactive.");
                                ELRORAApplication.INSTANCE.setDeviceActive(ChangePasswordActivity.this, false);
                            }else if(response.message().equalsIgnoreCase("Unauthorized")){
                                fail = "No Device Found !\nPlease add device on server first !";
                                ELRORAApplication.INSTANCE.generalDialog(ChangePasswordActivity.this, fail);
                            }else if(response.message().equalsIgnoreCase("internal server error")) {
                                fail = "No Device Found !\nPlease add device on server first !";
                                ELRORAApplication.INSTANCE.generalDialog(ChangePasswordActivity.this, fail);
                            }else {
                                ELRORAApplication.INSTANCE.generalDialog(ChangePasswordActivity.this, response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Device> call, Throwable t) {
                        dialog.dismiss();
                        // Reached for transport-level errors, such as no connection, where no HTTP
                        // response was received.
                        generalDialog(ChangePasswordActivity.this, "Something went wrong please try again.");
                    }
                });
    }

    /**
     * The builder needs an activity context to show the dialog. setCancelable(false) keeps the
     * back key and outside taps from dismissing it, so OK is the way forward. OK opens the
     * dashboard with a slide animation and finishes this activity.
     */
    public void generalDialog(Context context, String alertMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("AMS Alert");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(alertMessage).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getApplicationContext(), AdminDashboardActivity.class);
                        intent.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        finish();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
}
