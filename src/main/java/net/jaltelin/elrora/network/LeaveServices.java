/*
 * Submits a leave request for an employee by CNIC and reports the outcome with dialogs.
 * markLeaveAPICall shows a progress dialog, enqueues the Retrofit call and returns before any
 * response arrives. Both callbacks dismiss the dialog. Success ends in generalDialog, which
 * navigates back to the admin dashboard, while HTTP errors and network failures use the
 * application's shared dialog and leave the user in place. The context must be an Activity,
 * because generalDialog casts it.
 */
package net.jaltelin.elrora.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.model.Leave;
import net.jaltelin.elrora.ui.AdminDashboardActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveServices {

    private static String TAG = LeaveServices.class.getSimpleName();
    public static boolean markLeaveAPICall(final Context context, String empCNIC, String startDate, String endDate, String leaveType, String comment){

        final  ProgressDialog dialog;
        boolean status = true;
        dialog = ProgressDialog.show(context, "", "Submitting Leave . . .");

        RestManager restManager = new RestManager();
        // Arguments follow this method's own order: CNIC, start date, end date, leave type,
        // comment.
        Call<Leave> leave = restManager.getLeaveService(context, false).markLeave(empCNIC,startDate,endDate,leaveType,comment);

        // Only exceptions thrown while queuing reach this catch; errors during the request itself
        // arrive in onFailure.
        try {


            leave.enqueue(new Callback<Leave>() {
                // This field belongs to the anonymous callback and is separate from the local
                // status in the enclosing method.
                boolean status = false;

                @Override
                public void onResponse(Call<Leave> call, Response<Leave> response) {
                    int code = response.code();
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        generalDialog(context, "Leave Successfully Requested!");

                    } else {
                        // The error text is the HTTP status message, not any error body from the
                        // server.
                        String error = response.message();
                        code = response.code();
                        status = false;
                        ELRORAApplication.INSTANCE.generalDialog(context, error );
                    }
                }

                @Override
                public void onFailure(Call<Leave> call, Throwable t) {
                    dialog.dismiss();
                    ELRORAApplication.INSTANCE.generalDialog(context, "Something went wrong, Please try again later !");
                    status = false;
                }


            });

        }catch(Exception e) {
            // The dialog is dismissed here too, because neither callback will run when queuing
            // failed.
            dialog.dismiss();
            String error = e.getMessage();
            ELRORAApplication.INSTANCE.generalDialog(context, "Something went wrong, Please try again later !");
            status  = false;
            return status;
        }

        // Reached only when enqueuing did not throw, so true here means the request was queued,
        // not accepted.
        return status;
    }

    /**
     * Non-cancelable alert whose OK button opens AdminDashboardActivity with CLEAR_TOP, plays a
     * slide transition and finishes the calling activity; the context must be an Activity.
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
