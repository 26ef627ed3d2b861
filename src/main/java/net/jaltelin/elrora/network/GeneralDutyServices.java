/*
 * Submits a general duty request for an employee identified by CNIC, and on success sets that
 * employee's active flag to "0" in the local database. markGeneralDutyAPICall shows a progress
 * dialog, enqueues the Retrofit call and returns at once; both callbacks dismiss the dialog. When
 * the server confirms and the employee is found locally, generalDialog's OK button returns to the
 * admin dashboard and finishes the calling activity. HTTP errors and network failures use the
 * application's shared dialog instead. The context must be an Activity, because generalDialog
 * casts it.
 */
package net.jaltelin.elrora.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.GeneralDuty;
import com.elrora.model.GeneralDutyDetails;
import net.jaltelin.elrora.ui.AdminDashboardActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralDutyServices {

    private static String TAG = GeneralDutyServices.class.getSimpleName();

    /**
     * Returns true as soon as the call is queued, so the value says nothing about the server's
     * answer.
     */
    public static boolean markGeneralDutyAPICall(final Context context, String empCNIC, String startDate, String endDate, String comment){

        final RestManager restManager = new RestManager();

        final ProgressDialog dialog;
        dialog = ProgressDialog.show(context, "", "Submitting General Duty . . .");

        // markGeneralDuty receives comment before the dates, unlike this method's parameter order,
        // so keep the argument order when editing.
        Call<GeneralDuty> generalDutyCall = restManager.getLeaveService(context, false).markGeneralDuty(empCNIC,comment,startDate,endDate);
        generalDutyCall.enqueue(new Callback<GeneralDuty>() {
            @Override
            public void onResponse(Call<GeneralDuty> call, Response<GeneralDuty> response) {
                // Dismissing first ensures the progress dialog closes on every response branch.
                dialog.dismiss();
                if (response.isSuccessful()) {

                    GeneralDutyDetails generalDutyDetails = response.body().getGeneralDuty();
                    // When the body has no duty details, no CNIC or no matching local employee,
                    // nothing is updated and no dialog is shown.
                    if (generalDutyDetails != null && generalDutyDetails.getCnic() != null) {

                        RuntimeExceptionDao<EmployeeDetails, Integer> eDao = DataBaseHelper.getInstance(context).getEmployeeDetailRuntimeExceptionDao();
                        // The trimmed CNIC returned by the server is the lookup key, and only the
                        // first matching record is changed.
                        List<EmployeeDetails> eList = eDao.queryForEq("cnic", generalDutyDetails.getCnic().toString().trim());
                        if (eList.size() > 0) {
                            EmployeeDetails employeeDetails = eList.get(0);
                            employeeDetails.setActive("0");
                            eDao.update(employeeDetails);
                            generalDialog(context,"Your request for General Duty Successfully sent !");

                        }

                    }
                } else {
                    // A non-2xx response shows the HTTP status message and leaves the user on the
                    // current screen.
                    ELRORAApplication.INSTANCE.generalDialog(context, response.message());
                }
            }

            @Override
            public void onFailure(Call<GeneralDuty> call, Throwable t) {
                dialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(context, "Something went wrong, Please try again later !");
            }
        });

        return true;

    }

    /**
     * Shows a non-cancelable alert whose only button opens AdminDashboardActivity, plays a slide
     * transition and finishes the calling activity; the context must be an Activity.
     */
    public static void generalDialog(final Context context, String message){
        AlertDialog.Builder builderNetwork = new AlertDialog.Builder(context);
        builderNetwork.setTitle("AMS Alert");
        builderNetwork.setIcon(R.mipmap.ic_launcher);
        builderNetwork.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent it = new Intent(context, AdminDashboardActivity.class);
                        // With CLEAR_TOP, any activities above an existing dashboard in the task
                        // are removed instead of another dashboard being stacked on top.
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(it);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        ((Activity) context).finish();

                    }
                });
        AlertDialog alertNetwork = builderNetwork.create();
        alertNetwork.show();
    }


}
