/*
 * Fetches duty roster data over Retrofit and reacts to the responses when they arrive.
 * getRosterAPICall requests one month and year. When it is called from the dashboard, it clears
 * the roster flag in the first SyncDetails row and broadcasts "syncComplete". getDutyRoaster
 * requests the roster for one facility code and passes a non-empty result to MyRunnable on a new
 * thread for storage. It then stores and broadcasts a last-sync timestamp. Both methods return
 * before any response arrives, so results reach the rest of the app only through the database,
 * shared preferences, toasts and local broadcasts.
 */
package net.jaltelin.elrora.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.database.RosterDB;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.Roster;
import com.elrora.model.RosterResponseModel;
import com.elrora.model.RosterResponseModelItem;
import com.elrora.model.SyncDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RosterServices {

    private static String TAG = "Networking";


    /**
     * Returns true as soon as the request is enqueued, and false only if enqueue itself throws.
     * The outcome of the request never reaches this return value; it shows up only as toasts, the
     * SyncDetails update and the broadcast.
     */
    public static boolean getRosterAPICall(Context context, String month, String year, boolean calledFromDashboard) {
        RestManager restManager;
        restManager = new RestManager();
        Call<Roster> rosterCall = restManager.getDutyRosterService(context, true).getRoster(month, year);
        try {

            rosterCall.enqueue(new Callback<Roster>() {
                boolean status = false;

                @Override
                public void onResponse(Call<Roster> call, Response<Roster> response) {
                    response.code();
                    // A successful response touches the sync record only when calledFromDashboard
                    // is set, so other callers get no toast, no flag change and no broadcast.
                    if (response.isSuccessful()) {
                        List<RosterResponseModelItem> rosterDetailsList = response.body().getRosterDetails();

                        if (rosterDetailsList.size() > 0) {

                            RosterDB rosterDB = new RosterDB(context);


                        }

                        status = true;

                        if (calledFromDashboard) {
                            Toast.makeText(context, "Success Roster", Toast.LENGTH_SHORT).show();
                            RuntimeExceptionDao<SyncDetails, Integer> sDao = DataBaseHelper.getInstance(context).getSyncRuntimeExceptionDao();

                            List<SyncDetails> syncList = sDao.queryForAll();
                            // Only the first SyncDetails row has its flag cleared. With no row,
                            // nothing is updated and no "syncComplete" broadcast is sent.
                            if (syncList.size() > 0) {
                                SyncDetails syncDetail = syncList.get(0);
                                syncDetail.setRoster(0);
                                sDao.update(syncDetail);

                                Intent syncComplete = new Intent("syncComplete");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(syncComplete);
                            }

                        }
                    } else {
                        // A non-successful HTTP response only shows the server's status message,
                        // and the roster flag stays set.
                        String error = response.message();
                        status = false;
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();


                    }
                }

                @Override
                public void onFailure(Call<Roster> call, Throwable t) {
                    Toast.makeText(context, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();


                    status = false;
                }
            });

        } catch (Exception e) {

            String msg = e.getMessage();
            return false;
        }

        return true;
    }


    /**
     * The facility code is appended to the fixed path with no separator or encoding, so it must
     * already be in the form that path expects.
     */
    public static void getDutyRoaster(Context context, String hfmisCode, SharedPrefSettingsUtil prefSettingsUtil) {
        RestManager restManager;
        restManager = new RestManager();
        String url = "https://api.roster-service.example/api/MobileApp/GetDutyRosterForMobileApp/";
        Call<RosterResponseModel> dutyRosterCall = restManager.getDutyRosterService(context, true).getDutyRoster(url + hfmisCode);

        dutyRosterCall.enqueue(new Callback<RosterResponseModel>() {
            @Override

            public void onResponse(Call<RosterResponseModel> call, Response<RosterResponseModel> response) {
                if (response.isSuccessful()) {
                    // A null or empty data list skips the save but still falls through to the
                    // timestamp update below, so LAST_SYNC changes on every successful response.
                    if (response.body().getData() !=null) {
                        if (response.body().getData().size() > 0) {

                            List<RosterResponseModelItem> rosterDetailsList = response.body().getData();

                            if (rosterDetailsList.size() > 0) {
                                // The save runs on a separate thread that is never joined. The log
                                // line, the timestamp and the broadcast below can therefore happen
                                // before the rows are written.
                                Thread myThread = new Thread(new MyRunnable(rosterDetailsList, context));
                                myThread.start();
                                Log.d("Roster_Saved", "Roster Saved Successfully");
                            }
                        }
                    }
                    Date currentDate = new Date();

                    // Format the date and time as strings
                    SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM, yyyy", Locale.getDefault());
                    // The date pattern gives the day without a leading zero, an abbreviated month
                    // and a four-digit year. The time pattern gives a 12-hour clock with an AM/PM
                    // marker. Both use the device locale.
                    SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

                    String formattedDate = dateFormat.format(currentDate);
                    String formattedTime = timeFormat.format(currentDate);
                    // The same "date / time" string is stored under LAST_SYNC and sent as the
                    // sync_time extra, so broadcast listeners and later readers of the preference
                    // see identical text.
                    prefSettingsUtil.saveSharedPrefValue(context, "LAST_SYNC",formattedDate+" / "+formattedTime);

                    Intent intent = new Intent("com.example.app.ACTION_SYNTIIME_UPDATED");
                    intent.putExtra("sync_time", formattedDate+" / "+formattedTime);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                } else {
                    // A non-successful response shows only the server message. The timestamp is
                    // not updated in that case.
                    String eMessage = response.message();
                    Toast.makeText(context, eMessage, Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<RosterResponseModel> call, Throwable t) {

                Toast.makeText(context, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Carries the roster list and the context to a worker thread. run saves the whole list through
     * a new RosterDB.
     */
    static class MyRunnable implements Runnable {

        private List<RosterResponseModelItem> rosterDetailsList;
        private Context context;

        public MyRunnable(List<RosterResponseModelItem> rosterDetailsList, Context context) {
            this.rosterDetailsList = rosterDetailsList;
            this.context = context;

        }

        @Override
        public void run() {
            RosterDB rosterDB = new RosterDB(context);
            rosterDB.saveDutyRoster(rosterDetailsList);
        }
    }
}
