/*
 * Fetches duty roster data over Retrofit and hands any non-empty result to a background
 * RosterSaver thread, which writes it through RosterDB. getRosterAPICall queries a date range.
 * When called from the dashboard, it also clears the roster column of the first SyncDetails row
 * and broadcasts "syncComplete". getDutyRoaster queries by hospital id, then stores a last-sync
 * timestamp in shared preferences and broadcasts it. Both calls are asynchronous, so their
 * callbacks run after the method has returned, and failures are reported only as toasts.
 */
package com.elrora.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.database.RosterDB;
import com.elrora.globals.ELRORAConstants;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.Roster;
import com.elrora.model.RosterResponseModel;
import com.elrora.model.RosterResponseModelItem;
import com.elrora.model.SyncDetails;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RosterServices {

    private static String TAG = "Networking";
    /**
     * Holds the context last passed to getDutyRoaster with a non-empty roster; it is assigned just
     * before the saver thread starts.
     */
    public static Context mContext;

    /**
     * Returns true as soon as the request is queued, and false only if building or queuing it
     * throws. The server's answer arrives later and shows up only through toasts, the saved roster
     * and the sync broadcast.
     */
    public static boolean getRosterAPICall(final Context context, String from, String to, final boolean calledFromDashboard) {
        Call<Roster> rosterCalls = new RestManager().getDutyRosterService(context, true).getRoster(from, to);
        try {
            rosterCalls.enqueue(new Callback<Roster>() {
                boolean status = false;

                @Override
                public void onResponse(Call<Roster> call, Response<Roster> response) {
                    int statusCode = response.code();

                    if (response.isSuccessful()) {

                        // An empty roster list is not saved, but the response still counts as a
                        // success below.
                        if (response.body().getRosterDetails().size() > 0) {
                            // Saving happens off the callback thread, so the toast and sync-flag
                            // reset below can run before the rows are written.
                            new Thread(new RosterServices.RosterSaver(response.body().getRosterDetails(), context)).start();
                        }
                        status = true;
                        if (calledFromDashboard) {
                            String message = "Success Roster";
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            // reset the pending roster sync flag
                            RuntimeExceptionDao<SyncDetails, Integer> syncDetailsDao = DataBaseHelper.getInstance(context).getSyncRuntimeExceptionDao();
                            List<SyncDetails> syncDetailsList = syncDetailsDao.queryForAll();
                            // Only the first SyncDetails row is treated as the pending-sync
                            // record; with no row, neither the flag reset nor the "syncComplete"
                            // broadcast happens.
                            if (syncDetailsList.size() > 0) {
                                SyncDetails details = syncDetailsList.get(0);
                                details.setRoster(0);
                                syncDetailsDao.update(details);

                                Intent intent = new Intent("syncComplete");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }
                    } else {
                        // On an HTTP error the status message is shown and nothing is stored.
                        String message = response.message();
                        status = false;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Roster> call, Throwable t) {
                    String message = "Something went wrong, Please try again later !";
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    status = false;

                }
            });
            return true;
        } catch (Exception e) {
            String strMessage = e.getMessage();
            return false;
        }
    }

    public static void getDutyRoaster(Context context, String HospitalId, SharedPrefSettingsUtil sharedPrefSettingsUtil) {

        new RestManager()
                .getDutyRosterService(context, true)
                .getDutyRoster(ELRORAConstants.server("https://roster-api.example/api/MobileApp/GetDutyRosterForMobileApp/" + HospitalId))
                .enqueue(new Callback<RosterResponseModel>() {
                    @Override
                    public void onResponse(Call<RosterResponseModel> call, Response<RosterResponseModel> response) {
                        if (response.isSuccessful()) {
                            // A null or empty data list skips saving, yet the block after it still
                            // records a sync time, since any successful response counts as a
                            // completed sync.
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                List<RosterResponseModelItem> roster = response.body().getData();
                                if (roster.size() > 0) {
                                    mContext = context;
                                    new Thread(new RosterServices.RosterSaver(roster, mContext)).start();
                                    Log.d("Roster_Saved", "Roster Saved Successfully");
                                }
                            }
                            // Both strings come from the same Date, so they describe one instant.
                            // The stored and broadcast value is a day, short month and year, then
                            // " / ", then a 12-hour time with an AM/PM marker, all in the device
                            // locale.
                            final Date currentTime = new Date();
                            final String currentDateString = new SimpleDateFormat("d MMM, yyyy", Locale.getDefault()).format(currentTime);
                            final String currentTimeString = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(currentTime);
                            sharedPrefSettingsUtil.saveSharedPrefValue(context, "LAST_SYNC", currentDateString + " / " + currentTimeString);
                            // Listeners for this action read the new text from the "sync_time"
                            // extra; the broadcast can arrive before the background save finishes.
                            Intent intent = new Intent("com.example.app.ACTION_SYNTIIME_UPDATED");
                            intent.putExtra("sync_time", currentDateString + " / " + currentTimeString);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        } else {
                            String message = response.message();
                            Toast.makeText(context, message + " Roaster API", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<RosterResponseModel> call, Throwable t) {
                        String message = "Something went wrong, Please try again later !";
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Runnable that writes one roster list through RosterDB.saveDutyRoster on whatever thread runs
     * it; it keeps the list and context references it was given.
     */
    static class RosterSaver implements Runnable {
        private List<RosterResponseModelItem> rosterDetailsList;
        private Context context;

        public RosterSaver(List<RosterResponseModelItem> rosterDetailsList, Context context) {
            this.rosterDetailsList = rosterDetailsList;
            this.context = context;

        }

        @Override
        public void run() {
            new RosterDB(context).saveDutyRoster(rosterDetailsList);
        }
    }

}
