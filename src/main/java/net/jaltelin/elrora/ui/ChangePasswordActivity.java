/*
 * Collects the old password, the new password and its confirmation, checks them on the device, and
 * sends them to the server only when every check passes and a connection is available. A tap on
 * the change-password button runs passwordCheck, which stops at the first failed check and marks
 * that field with an error. If all checks pass, changePassword shows a blocking progress dialog
 * and enqueues an asynchronous call through the service built by RestManager. The callbacks
 * dismiss the progress dialog and report the outcome. Success and transport failure use this
 * class's own generalDialog, whose OK returns to AdminDashboardActivity, while server error
 * replies go through ELRORAApplication's generalDialog.
 */
package net.jaltelin.elrora.ui;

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

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.model.Device;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
    private EditText etPasswordOld, etPasswordNew, etPasswordNewConfirm;
    private Button btnDashboard,btnChangePassword;
    private String oldPassword, newPassword, newPasswordAgain;
    private RadioButton radio_english, radio_urdu;
    private RadioGroup rd_group_lang;
    private RestManager restManager;
    String TAG="Change Password";
    Context context;
    String ResponseString;

    /**
     * The layout must be set before initializeVariables, because findViewById looks up views in
     * that layout; called earlier, the fields would be null and setOnClickListener would throw.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getApplicationContext();
        setContentView(R.layout.activity_change_password_updated);
        initializeVariables();

    }
    public void initializeVariables() {
        etPasswordOld = (EditText) findViewById(R.id.et_old_password);
        etPasswordNew = (EditText) findViewById(R.id.et_new_password);
        etPasswordNewConfirm = (EditText) findViewById(R.id.et_confirm_new_password);
        btnDashboard = (Button) findViewById(R.id.btn_dashboard);
        btnChangePassword = (Button) findViewById(R.id.btn_change_password);
        // Both buttons share this activity's onClick, which picks the action by view id.
        btnChangePassword.setOnClickListener(this);
        btnDashboard.setOnClickListener(this);
    }
    @Override
    public void onBackPressed() {
        // super is not called, so the back press does not finish this activity; the user leaves
        // through the dashboard button or the OK of a dialog.
        Toast.makeText(getApplicationContext(), "Back Button Blocked By Biometric System", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onCheckedChanged(RadioGroup rd_group, int checkedId) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dashboard:
                Intent DashBoard = new Intent(ChangePasswordActivity.this, AdminDashboardActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, a dashboard already in the task is brought forward
                // and activities above it are cleared; finish() also removes this screen.
                DashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(DashBoard);
                finish();break;
            case R.id.btn_change_password:
                passwordCheck();
                break;

        }

    }
    private void passwordCheck() {
        oldPassword = etPasswordOld.getText().toString();
        newPassword = etPasswordNew.getText().toString();
        newPasswordAgain = etPasswordNewConfirm.getText().toString();
        // The checks run in order and stop at the first failure, so one tap shows one field error.
        // For example, an empty old password with mismatched new passwords shows only the
        // old-password error. Comparing to "" matches only zero-length text, so spaces pass this
        // check.
        if (oldPassword.equalsIgnoreCase("")) {
            etPasswordOld.setError("Please enter old password");
        }
        else if (newPassword.length() == 0
                || newPasswordAgain.length() == 0) {
            // If either new field is empty, the error goes on the new-password field, even when
            // only the confirmation is empty.
            etPasswordNew.setError("Please enter your new password");

        }
        else if(!newPassword.equals(newPasswordAgain)){
            etPasswordNewConfirm.setError("New Password and New Password again should be same");

        }
        else {
            if (ELRORAApplication.INSTANCE.isInternetAvailable(ChangePasswordActivity.this)){
                changePassword(oldPassword , newPassword);
            }
            else {
                ELRORAApplication.INSTANCE.internetErrorDialog(ChangePasswordActivity.this);
            }

        }
    }
    private void changePassword(String oldPass, String newPass) {
        // The dialog is shown before the call is queued and dismissed first in each callback, so
        // it closes as soon as any result arrives.
        final ProgressDialog dialog = ProgressDialog.show(ChangePasswordActivity.this,
                "", "Sending Request . . .");
        restManager = new RestManager();
        Call<Device> changePassword = restManager.getDeviceinfoService(this,false).changePassword(oldPass,newPass);
        changePassword.enqueue(new Callback<Device>() {
            @Override
            public void onResponse(Call<Device> call, Response<Device> response) {
                dialog.dismiss();
                // Success depends only on the HTTP status being 2xx; the response body is not
                // read.
                if (response.isSuccessful()) {
                    String error = response.message();
                    generalDialog(ChangePasswordActivity.this, "Password Successfully Changed.");
                } else {
                    Integer statCode = response.code();
                    String error = response.message();
                    // The branches test the HTTP reason phrase, not the status code, ignoring
                    // case. "Not Found" also marks the device inactive through
                    // setDeviceActive(false), and any other phrase is shown as it stands.
                    if (error.equalsIgnoreCase("Not Found")) {
                        ELRORAApplication.INSTANCE.generalDialog(ChangePasswordActivity.this, "This device is marked inactive.");
                        ELRORAApplication.INSTANCE.setDeviceActive(ChangePasswordActivity.this,false);
                    } else if (error.equalsIgnoreCase("Unauthorized")) {
                        ELRORAApplication.INSTANCE.generalDialog(ChangePasswordActivity.this, "No Device Found !\nPlease add device on server first !");
                    } else if (error.equalsIgnoreCase("internal server error")) {
                        ELRORAApplication.INSTANCE.generalDialog(ChangePasswordActivity.this, "No Device Found !\nPlease add device on server first !");
                    } else {
                        ELRORAApplication.INSTANCE.generalDialog(ChangePasswordActivity.this, error);
                    }
                }
            }

            @Override
            public void onFailure(Call<Device> call, Throwable t) {
                dialog.dismiss();
                // Retrofit calls onFailure when no response could be obtained, for example with no
                // connection or a body that could not be converted.
                generalDialog(ChangePasswordActivity.this, "Something went wrong please try again.");

            }
        });


    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK starts the dashboard with
     * CLEAR_TOP, sets the slide animation and finishes this activity; overridePendingTransition
     * takes effect only because it follows startActivity.
     */
    public void generalDialog(Context mContext, String messageStr) {
        AlertDialog.Builder builderNetwork = new AlertDialog.Builder(mContext);
        builderNetwork.setTitle("AMS Alert");
        builderNetwork.setIcon(R.mipmap.ic_launcher);
        builderNetwork.setMessage(messageStr).setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent it = new Intent(getApplicationContext(), AdminDashboardActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                        overridePendingTransition( R.anim.slide_right_in, R.anim.slide_left_out );
                        finish();

                    }
                });

        AlertDialog alertNetwork = builderNetwork.create();
        alertNetwork.show();
    }

}
