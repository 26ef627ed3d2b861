/*
 * Sends a general duty request to the server through a Retrofit call built by RestManager, with a
 * progress dialog shown until the asynchronous reply arrives. When a successful reply carries a
 * CNIC, the matching local EmployeeDetails row is set inactive through the ORMLite DAO, and a
 * confirmation dialog is shown whose OK button returns to the admin dashboard. HTTP errors and
 * network failures go to the application-wide dialog instead. The context must be an Activity,
 * because the confirmation dialog casts it to one.
 */
package com.elrora.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.GeneralDuty;
import com.elrora.model.GeneralDutyDetails;
import com.elrora.ui.AdminDashboardActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralDutyServices {
    private static String TAG = "GeneralDutyServices";

    /**
     * Returns true as soon as the call is queued, so the result does not say whether the server
     * accepted the request; the outcome is only reported through dialogs.
     */
    public static boolean markGeneralDutyAPICall(final Context context, String cnic, String startDate, String endDate, String reason) {
        RestManager rest = new RestManager();
        final ProgressDialog dialog = ProgressDialog.show(context, "",
                "Submitting General Duty . . .");
        // The service takes reason before the two dates, so the order here differs from this
        // method's parameter order.
        Call<GeneralDuty> call = rest.getLeaveService(context,false).markGeneralDuty(cnic,reason, startDate, endDate );

        call.enqueue(new Callback<GeneralDuty>() {

            @Override
            public void onResponse(Call<GeneralDuty> call, Response<GeneralDuty> response) {
                // Dismissed first so the progress dialog closes on every reply, whether successful
                // or not.
                dialog.dismiss();
                if (response.isSuccessful()) {
                    GeneralDutyDetails generalDutyDetails = response.body().getGeneralDuty();
                    // If the body has no details or no CNIC, the progress dialog closes and no
                    // further dialog appears.
                    if (generalDutyDetails != null){
                        if (generalDutyDetails.getCnic() != null) {
                            // mark the employee as inactive locally once general duty is accepted
                            RuntimeExceptionDao<EmployeeDetails, Integer> employeeDao = DataBaseHelper.getInstance(context).getEmployeeDetailRuntimeExceptionDao();
                            // Exact match on the trimmed CNIC; if several rows match, only the
                            // first one is changed.
                            List<EmployeeDetails> matchingEmployees = employeeDao.queryForEq("cnic", generalDutyDetails.getCnic().toString().trim());
                            // The confirmation is shown only when a local employee exists, so an
                            // unknown CNIC gets no message.
                            if (matchingEmployees.size()>0){
                                EmployeeDetails employee = matchingEmployees.get(0);
                                // The string "0" is what marks the employee inactive in the local
                                // table.
                                employee.setActive("0");
                                employeeDao.update(employee);
                                generalDialog(context, "Your request for General Duty Successfully sent !");
                            }
                        }
                    }
                } else {
                    // For a non-2xx reply this is the HTTP status message, not a message taken
                    // from the response body.
                    String message = response.message();
                    ELRORAApplication.INSTANCE.generalDialog(context,message);
                }
            }

            @Override
            public void onFailure(Call<GeneralDuty> call, Throwable t) {
                dialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(context,"Something went wrong, Please try again later !");
            }
        });
        return true;
    }



    /**
     * Non-cancelable, so the OK button is the only way to close it; the context must be an
     * Activity or the cast in the click handler throws ClassCastException.
     */
    public static void generalDialog(final Context context, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("AMS Alert");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent startMain = new Intent(context, AdminDashboardActivity.class);
                        // CLEAR_TOP reuses an existing dashboard in the task and removes any
                        // activities above it, and the current activity is then finished.
                        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(startMain);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        ((Activity) context).finish();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
