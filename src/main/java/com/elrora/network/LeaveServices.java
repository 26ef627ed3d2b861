/*
 * Sends a leave request to the server through a Retrofit call built by RestManager, with a
 * progress dialog shown until the asynchronous reply arrives. A successful reply opens a
 * confirmation dialog whose OK button returns to the admin dashboard and finishes the current
 * activity. HTTP errors and network failures are shown through the application-wide dialog
 * instead. The context must be an Activity.
 */
package com.elrora.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.globals.ELRORAApplication;
import com.elrora.model.Leave;
import com.elrora.ui.AdminDashboardActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveServices {
    private static String TAG = "LeaveServices";

    /**
     * Returns true once the call is queued, and false only if queuing itself throws; the server's
     * answer arrives later, in the callback.
     */
    public static boolean markLeaveAPICall(Context context, String cnicID, String startDate, String endDate, String leaveType, String reason) {
        RestManager rest = new RestManager();
        final ProgressDialog dialog = ProgressDialog.show(context, "",
                "Submitting Leave . . .");
        // Arguments go in the same order as this method's parameters.
        Call<Leave> call = rest.getLeaveService(context,false).markLeave(cnicID, startDate, endDate, leaveType, reason);

        try {
            call.enqueue(new Callback<Leave>() {
                boolean status = false;

                @Override
                public void onResponse(Call<Leave> call, Response<Leave> response) {
                    int statusCode = response.code();
                    dialog.dismiss();
                    if (response.isSuccessful()) {

                        // The response body is not read, so any successful HTTP status leads to
                        // the same confirmation.
                        generalDialog(context, "Leave Successfully Requested!");

                    } else {
                        // For a non-2xx reply this is the HTTP status message, not a message taken
                        // from the response body.
                        String message = response.message();
                        statusCode = response.code();
                        status = false;
                        ELRORAApplication.INSTANCE.generalDialog(context,message);
                    }
                }

                @Override
                public void onFailure(Call<Leave> call, Throwable t) {

                    dialog.dismiss();
                    ELRORAApplication.INSTANCE.generalDialog(context,"Something went wrong, Please try again later !");
                    status = false;
                }
            });
            return true;
        } catch (Exception e) {
            // Reached only by exceptions thrown synchronously while queuing; errors that occur
            // later arrive through onFailure instead.
            dialog.dismiss();
            ELRORAApplication.INSTANCE.generalDialog(context,"Something went wrong, Please try again later !");
            return false;
        }
    }


    /**
     * Non-cancelable, so OK is the only way out; the click handler casts the context to Activity
     * to set the transition animation and to finish the current screen.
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
