/*
 * Runs the login screen of the Android app: it checks the entered credentials against a REST
 * service through Retrofit, saves the session values in shared preferences, and sends a "Health
 * Facility" user to the admin dashboard. A second path checks for a newer build. It fetches a JSON
 * update descriptor onto external storage, compares its version code with the installed one,
 * downloads the APK into the app's own files folder, checks its signing certificates, and installs
 * it through a root `pm install` or else the system installer. The login path and the update path
 * share the `fromLogin` flag. After a login, every update outcome except a pending install ends on
 * the dashboard. From the update button, the outcomes end in dialogs or toasts instead. The two
 * AsyncTasks also share the `mProgress` dialog.
 */
package net.jaltelin.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.Hospital;
import com.elrora.model.HospitalDetails;
import com.elrora.model.User;
import com.elrora.model.UserDetails;
import com.elrora.model.UserModel;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for its own buttons. Every network step is asynchronous, and its callbacks return
 * to this activity, where they show dialogs, save preferences or start the next activity.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText et_username, et_password;
    private Button btnLogin, btnInfo, btnUpdate;
    /**
     * Helper used for every shared-preference write here: user, password, token, HfmisCode and
     * hfmisName.
     */
    SharedPrefSettingsUtil prefSettingsUtil;
    String TAG = "Login";

    /**
     * Created anew by each login call. `GetUserDetailsApiService` and `HospitalApiService` reuse
     * whichever instance was set last, so one of the login methods must run before them.
     */
    private RestManager restManager;

    /**
     * Looked up from the same view id as `btnUpdate`, so both fields refer to one button.
     */
    private Button btnCheckUpdate;

    /**
     * Static stream slot that both download tasks assign to the HTTP response body before copying
     * it to a file.
     */
    static InputStream is = null;
    /**
     * Progress dialog shared by both AsyncTasks. Each `onPreExecute` replaces it, and
     * `onPostExecute` or the install thread dismisses whichever one is current.
     */
    ProgressDialog mProgress;

    /**
     * True when the update check was started by a completed login, which makes most update
     * outcomes open the dashboard. False when it was started by the update button, which makes the
     * outcomes show a message.
     */
    private boolean fromLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initializeVariables();

        Random generator = new Random();
        int i = 23;
        generator.nextInt(i);
        generator.nextBoolean();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,5);
        calendar.set(Calendar.MINUTE,00);

        long timeInMillis = calendar.getTimeInMillis();

        // Registers this activity as the click listener on the update button again, which
        // `initializeVariables` already did for the same view.
        btnCheckUpdate = (Button) findViewById(R.id.btn_update);
        btnCheckUpdate.setOnClickListener(this);
    }

    /**
     * Starts the update check only when `ELRORAApplication` reports a connection; otherwise it
     * shows that class's internet error dialog. The check itself runs in `CallUpdateAPILocal`, and
     * this method returns at once.
     */
    private void checkForUpdates() {
        if(ELRORAApplication.INSTANCE.isInternetAvailable(this))
        {
            String[] params = new String[]{"http://update-server.example/android/update.json"};
            CallUpdateAPILocal callUpdateAPILocal = new CallUpdateAPILocal();
            callUpdateAPILocal.execute(params);
        }else {
            ELRORAApplication.INSTANCE.internetErrorDialog(this);
        }
    }

    /**
     * Opens the dashboard and finishes this activity, so Back does not return to the login screen.
     */
    private void launchAdminDashboard() {
        Intent it = new Intent(getApplicationContext(), AdminDashboardActivity.class);
        startActivity(it);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

    /**
     * Must run after `setContentView`, because every `findViewById` here depends on the inflated
     * login layout.
     */
    public void initializeVariables() {
        prefSettingsUtil = new SharedPrefSettingsUtil();

        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        btnInfo = (Button) findViewById(R.id.btn_info_login);

        btnUpdate.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: login, device info screen, or update check. Any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                // login button clicked
                if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {
                    // `loginCheck` validates the fields before any network call is made.
                    loginCheck();
                } else {
                    ELRORAApplication.INSTANCE.internetErrorDialog(this);
                }

                break;

            case R.id.btn_info_login:
                // info button clicked
                Intent info_intent = new Intent(LoginActivity.this, DeviceinfoActivity.class);
                startActivity(info_intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;

            case R.id.btn_update:
                // update button clicked
                checkForUpdates();
                // Clearing the flag after starting the task still takes effect, because the task's
                // `onPostExecute` runs later on this same main thread and reads the value then.
                fromLogin = false;
                break;

            default:
                break;
        }

    }

    /**
     * Hides the keyboard, then validates in order: an empty username, then an empty password, then
     * a missing IMEI. Each failure shows its own message and stops there. Both fields are trimmed,
     * so a field holding only spaces counts as empty.
     */
    public void loginCheck() {
        hideKeyBoard();
        String Username = et_username.getText().toString().trim();
        String Password = et_password.getText().toString().trim();

        if(Username.isEmpty())
        {
            et_username.setError(Html.fromHtml("<font color='green'>Please enter valid Username</font>"));
        }
        else if(Password.isEmpty())
        {
            et_password.setError(Html.fromHtml("<font color='green'>Please enter valid Password</font>"));
        }
        else
        {
            // The IMEI is only tested for emptiness here; `loginByName` does not send it.
            String imei = ELRORAApplication.INSTANCE.getIMEI(this);
            if (!imei.isEmpty())
            {
                loginByName(Username, Password);
            } else
                ELRORAApplication.INSTANCE.generalDialog(this, "No IMEI Number Found!");
        }
    }

    /**
     * Posts the credentials through the user service, with "password" as the third argument and an
     * empty fourth one. While the call is pending it shows a progress dialog. Any exception thrown
     * while building the call is caught and ignored, so no dialog appears in that case.
     */
    public void loginByName(final String Username, final String Password){
        restManager = new RestManager();
        try {
            Call<UserModel> userCall = restManager.getmUserService().getUserByName(Username,Password,"password","");
            // The dialog is final so that both callbacks can dismiss it whatever the outcome.
            final ProgressDialog dialog = ProgressDialog.show(this, "", "User Login . . .");
            userCall.enqueue(new Callback<UserModel>() {
                @Override
                public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                    // A 2xx response marks the device active and saves user, password and token
                    // before the role is read, so these values stay saved even when the role later
                    // turns out to be invalid.
                    if (response.isSuccessful()) {
                        dialog.dismiss();
                        ELRORAApplication.INSTANCE.setDeviceActive(LoginActivity.this, true);
                        String token = response.body().getToken();
                        String hfname;
                        String hfmisCode;
                        // Defaults to an empty string, so a failed parse of `userDetails` ends in
                        // the "Invalid Role" dialog rather than a crash.
                        String RoleName = "";
                        prefSettingsUtil.saveSharedPrefValue(LoginActivity.this, "user", Username);
                        prefSettingsUtil.saveSharedPrefValue(LoginActivity.this, "password", Password);

                        prefSettingsUtil.saveSharedPrefValue(LoginActivity.this, "token", token);


                        try {
                            // `userDetails` arrives as a JSON string inside the response body and
                            // is parsed a second time with Gson.
                            String  userDetailsJson = response.body().userDetails;

                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.fromJson(userDetailsJson, JsonObject.class);
                            // `String.valueOf` on a JsonElement yields its JSON text, which is why
                            // the quotes are stripped. For example, {"hfname":"Clinic"} gives
                            // "\"Clinic\"" and then "Clinic". A missing key makes `get` return
                            // null, so the text "null" is stored.
                            hfname = String.valueOf(jsonObject.get("hfname")).replace("\"", "");
                            hfmisCode = String.valueOf(jsonObject.get("HfmisCode")).replace("\"", "");
                            RoleName = String.valueOf(jsonObject.get("RoleName")).replace("\"", "");

                            // The name is saved under the key "hfmisName", not "hfname".
                            prefSettingsUtil.saveSharedPrefValue(LoginActivity.this, "HfmisCode", hfmisCode);
                            prefSettingsUtil.saveSharedPrefValue(LoginActivity.this, "hfmisName", hfname);


                        }
                        catch (Exception e)
                        {

                        }

                        // The database setup is called on every successful HTTP login, before the
                        // role check.
                        ELRORAApplication.INSTANCE.setdb(LoginActivity.this);

                        // The comparison is exact and case-sensitive. Only "Health Facility" opens
                        // the dashboard; any other role, including "health facility", shows
                        // "Invalid Role" and leaves the login screen open.
                        if(RoleName.equals("Health Facility")) {
                            LoginActivity.this.finish();
                            startActivity(new Intent(LoginActivity.this, AdminDashboardActivity.class));
                        }else{
                                ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, "Invalid Role");
                            }

                        } else {
                            // Maps the HTTP reason phrase, ignoring case, to a user message. For
                            // example, a 404 "Not Found" marks the device inactive, and a 401
                            // "Unauthorized" asks the user to recheck the credentials. Any other
                            // phrase is shown as it is.
                            dialog.dismiss();
                            String message = response.message();
                            if (message.equalsIgnoreCase("Not Found")) {
                                ELRORAApplication.INSTANCE.setDeviceActive(LoginActivity.this, false);
                                ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, "This device is marked inactive.");
                            } else if (message.equalsIgnoreCase("Unauthorized")) {
                                ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, "Please check your username and password and try again !");
                            } else if (message.equalsIgnoreCase("internal server error")) {
                                ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, "Internal Server Error");
                            } else if (message.equalsIgnoreCase("Bad Request")) {
                                ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, "Invalid Username or password !");
                            } else {
                                ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, message);
                            }
                        }
                    }

                @Override
                public void onFailure(Call<UserModel> call, Throwable t) {
                    // A transport failure, such as no route or a timeout, gets a generic message
                    // through this activity's own dialog.
                    dialog.dismiss();
                    generalDialog("Something went wrong, Please try again later !");
                }
            });
        }catch (Exception e) {

        }
    }

    /**
     * A login variant that sends the IMEI as well. It saves the credentials before the request, so
     * they remain saved even if the login fails. On success it stores the token and chains into
     * `GetUserDetailsApiService`, handing over the still-open progress dialog.
     */
    public void loginAPIService(String Username, String Password, String imei) {
        prefSettingsUtil.saveSharedPrefValue(LoginActivity.this, "user", Username);
        prefSettingsUtil.saveSharedPrefValue(LoginActivity.this, "password", Password);
            restManager = new RestManager();

        try {

            Call<User> userCall = restManager.getmUserService().getUserToken(Username, Password, imei);
            final ProgressDialog dialog = ProgressDialog.show(this, "", "User Login . . .");
            userCall.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful()) {
                        ELRORAApplication.INSTANCE.setDeviceActive(LoginActivity.this, true);
                        String token = response.body().getToken();
                        prefSettingsUtil.saveSharedPrefValue(LoginActivity.this, "token", token);
                        // The database is set up before the details call, because that call's
                        // callback writes through `DataBaseHelper`.
                        ELRORAApplication.INSTANCE.setdb(LoginActivity.this);
                        // The progress dialog is not dismissed here; the details request closes it
                        // when it finishes.
                        GetUserDetailsApiService(dialog);
                    } else {
                        dialog.dismiss();
                        String message = response.message();
                        if (message.equalsIgnoreCase("Not Found")) {
                            ELRORAApplication.INSTANCE.setDeviceActive(LoginActivity.this, false);
                            ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, "This device is marked inactive.");
                        } else if (message.equalsIgnoreCase("Unauthorized")) {
                            ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, "Please check your username and password and try again !");
                        } else if (message.equalsIgnoreCase("internal server error")) {
                            ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, "Internal Server Error");
                        } else {
                            ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    dialog.dismiss();
                    generalDialog("Something went wrong, Please try again later !");
                }
            });
        }catch (Exception e) {

        }
    }

    /**
     * Fetches the user's details, stores the hospital id, and upserts the `UserDetails` row keyed
     * by CNIC. It then sets `fromLogin` and runs the update check, which decides whether the
     * dashboard opens. It depends on `restManager` having been set by a login method.
     */
    public void GetUserDetailsApiService(final ProgressDialog dialog) {
        Call<User> userDetailsCall = restManager.getUserDetailsService(this, false).getUserDetails();
        userDetailsCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Dismissed before the status is checked, so the dialog closes on every response.
                dialog.dismiss();
                if (response.isSuccessful()) {
                    UserDetails userDetailsObj = response.body().getUserDetails();
                    ELRORAApplication.INSTANCE.setHospitalId(LoginActivity.this, userDetailsObj.getHospitalId().toString().trim());
                    RuntimeExceptionDao<UserDetails, Integer> uDao = DataBaseHelper.getInstance(LoginActivity.this).getUserRuntimeExceptionDao();
                    // The CNIC is trimmed before the lookup, so stored values must be trimmed too;
                    // `copyUserDetails` keeps them that way.
                    List<UserDetails> usersList = uDao.queryForEq("cnic", userDetailsObj.getCnic().toString().trim());
                    // If a row exists, the first match is updated in place through
                    // `copyUserDetails`. With no match, the server object is inserted as it came.
                    if (usersList.size() > 0) {
                        UserDetails userDetails = usersList.get(0);
                        copyUserDetails(userDetails, userDetailsObj, uDao);
                    } else if (usersList.size() == 0) {
                        uDao.create(userDetailsObj);
                    }

                    // Set before the update check so that its result, such as "already updated",
                    // leads to the dashboard instead of a dialog.
                    fromLogin = true;
                    checkForUpdates();
                } else {
                    String message = response.message();
                    ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, message);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                dialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, "Something went wrong, Please try again later !");
            }
        });
    }

    /**
     * Looks up the hospital registered for this IMEI, upserts it into the local table by
     * hospital_id, and opens the dashboard. It uses the existing `restManager`, so a login method
     * must have created it first.
     */
    public void HospitalApiService(final String imei) {

        final ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait . . .");

        Call<Hospital> hospitalCall = restManager.getHospitalService(this, false).getHospitalbyimei(imei);
        hospitalCall.enqueue(new Callback<Hospital>() {
            @Override
            public void onResponse(Call<Hospital> call, Response<Hospital> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    // A successful lookup is also what marks the device active on this path.
                    ELRORAApplication.INSTANCE.setDeviceActive(LoginActivity.this, true);
                    HospitalDetails hospitalDetailsObject = response.body().getHospital();
                    RuntimeExceptionDao<HospitalDetails, Integer> hDao = DataBaseHelper.getInstance(LoginActivity.this).getHospitalDetailRuntimeExceptionDao();
                    // The lookup only decides between update and create. For an update, the server
                    // object is written as it came, not the fetched row.
                    List<HospitalDetails> hospitalList = hDao.queryForEq("hospital_id", hospitalDetailsObject.getHospitalId());
                    if (hospitalList.size() > 0) {
                        HospitalDetails details = hospitalList.get(0);
                        hDao.update(hospitalDetailsObject);
                    } else if (hospitalList.size() == 0) {
                        hDao.create(hospitalDetailsObject);
                    }
                    // The dashboard opens only after the hospital row has been written.
                    Intent it = new Intent(getApplicationContext(), AdminDashboardActivity.class);
                    startActivity(it);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    LoginActivity.this.finish();
                } else {
                    // Both 401 and 500 give the same "add device on server" message, and only "Not
                    // Found" marks the device inactive.
                    int code = response.code();
                    String message = response.message();
                    if (message.equalsIgnoreCase("Not Found")) {
                        ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, "This device is marked inactive.");
                        ELRORAApplication.INSTANCE.setDeviceActive(LoginActivity.this, false);
                    } else if (message.equalsIgnoreCase("Unauthorized")) {
                        ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, "No Device Found !\nPlease add device on server first !");
                    } else if (message.equalsIgnoreCase("internal server error")) {
                        ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, "No Device Found !\nPlease add device on server first !");
                    } else {
                        ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this, message);
                    }
                }
            }

            @Override
            public void onFailure(Call<Hospital> call, Throwable t) {
                dialog.dismiss();
                generalDialog("Something went wrong, Please try again later !");
            }
        });
    }

    /**
     * Reads `versionCode` from the descriptor's JSON text and parses it as an integer. A missing
     * or JSON-null key returns 0, and malformed JSON returns 1. For example, {"versionCode":"7"}
     * gives 7 and {} gives 0. A value that is not numeric throws NumberFormatException, which this
     * method does not catch.
     */
    private int parseVersionCode(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("versionCode"))
                return Integer.parseInt(jsonObject.getString("versionCode"));
            else
                return 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }


    /**
     * Reads back the descriptor that `CallUpdateAPILocal` saved, joining the lines with '\n'. It
     * returns the text when the file exists, an empty string when it doesn't, and null on a read
     * error; the caller treats both of the last two as "no update info".
     */
    private String getTextFromFile() {
        // Creates the folder if needed; `mkdir` simply returns false when it already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "ServerApks");
        dir.mkdir();
        StringBuilder text = new StringBuilder();
        File file = new File(dir, "update.json");
        if (file.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
            } catch (IOException e) {
                return null;
            }
            return text.toString();
        }

        return "";
    }

    /**
     * Returns the download URL stored under the `PITBAMSURL` key. A missing key, a null value or
     * malformed JSON all give an empty string, and the caller then skips the download.
     */
    private String parseUrlPITBApp(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("PITBAMSURL"))
                return jsonObject.getString("PITBAMSURL");
            else
                return "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Non-cancelable alert, so the user must press OK to close it; OK only dismisses it. This
     * dialog is separate from `ELRORAApplication.generalDialog`, which other branches use.
     */
    private void generalDialog(String message) {
        android.app.AlertDialog.Builder builderNetwork = new android.app.AlertDialog.Builder(LoginActivity.this);
        builderNetwork.setTitle("AMS Alert");
        builderNetwork.setIcon(R.mipmap.ic_launcher);
        builderNetwork.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alertNetwork = builderNetwork.create();
        alertNetwork.show();
    }

    /**
     * Downloads the update descriptor in the background, then compares versions on the main
     * thread. Its outcome depends on `fromLogin` at the time `onPostExecute` runs.
     */
    class CallUpdateAPILocal extends AsyncTask<String, String, Boolean> {

        protected void onPreExecute() {
            mProgress = ProgressDialog.show(LoginActivity.this, "Checking for update", "Please wait for a moment...");
            // Keeps the screen on during the download. The flag is added here and not removed
            // anywhere in this activity.
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // downloads the update descriptor to external storage

            try {

                File dir = new File(Environment.getExternalStorageDirectory(), "ServerApks");
                dir.mkdir();

                File file = new File(dir, "update.json");

                // Deleting any earlier descriptor first means a failed download cannot leave old
                // version data for `getTextFromFile` to read.
                if (file.exists())
                    file.delete();

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                HttpGet httpget = null;

                // Only the first parameter is used, as the URL of the descriptor.
                String url = params[0];
                if (url != null && !url.isEmpty()) {
                    httpget = new HttpGet(url);
                    httpResponse = httpClient.execute(httpget);
                } else {
                    return null;
                }

                HttpEntity httpEntity = httpResponse.getEntity();

                is = httpEntity.getContent();

                // Writes to an absolute /sdcard path rather than to `dir`, so this matches the
                // file `getTextFromFile` reads only where that path is the external storage root.
                String FILENAME = "/sdcard/ServerApks/update.json";


                FileOutputStream fos = new FileOutputStream(FILENAME);
                int bufferSize = 2048;
                byte[] buffer = new byte[bufferSize];
                int len = 0;
                // Copies 2048 bytes at a time until `read` returns -1 at the end of the stream.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();

                // Success only means the body was saved. The HTTP status is not checked, so an
                // error page is saved and parsed as if it were the descriptor.
                return true;

            } catch (ClientProtocolException e) {
                e.printStackTrace();

                return false;
            } catch (IOException e) {
                e.printStackTrace();

                return false;
            }


        }

        @Override
        protected void onPostExecute(Boolean response) {

            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }

            // Connectivity is checked again, because it can change while the download runs.
            if (ELRORAApplication.INSTANCE.isInternetAvailable(LoginActivity.this)) {
                if (response) {
                    // If the file is empty or unreadable, nothing at all happens, not even on the
                    // login path.
                    String result = getTextFromFile();
                    if (result != null && !result.isEmpty()) {

                        int version = parseVersionCode(result);

                        // Compares against the installed version code of the app's own package, as
                        // reported by `ELRORAApplication`.
                        int localAppVersionCode = ELRORAApplication.INSTANCE.getAppVersionCode(LoginActivity.this, "net.jaltelin.elrora");

                        // Three outcomes. If the remote code is newer, for example 8 against 7,
                        // the APK download starts. If they are equal, the app reports it is
                        // already updated. If the remote code is lower, which includes the 0
                        // returned for a missing key, it is treated as an error.
                        if (version > localAppVersionCode) {
                            String urlPITBApp = parseUrlPITBApp(result);

                            if (!urlPITBApp.isEmpty()) {
                                if (ELRORAApplication.INSTANCE.isInternetAvailable(LoginActivity.this)) {
                                    DownloadPITBApk downloadPITBApk = new DownloadPITBApk();
                                    String[] params = new String[]{urlPITBApp};
                                    downloadPITBApk.execute(params);
                                } else {
                                    ELRORAApplication.INSTANCE.internetErrorDialog(LoginActivity.this);
                                }
                            }
                        } else if (version == localAppVersionCode) {

                            // After a login the dashboard opens and a toast reports the result;
                            // from the button, a dialog reports it instead.
                            if (fromLogin) {
                                launchAdminDashboard();
                                Toast.makeText(LoginActivity.this, "Your application is already updated.", Toast.LENGTH_SHORT).show();
                            } else {
                                generalDialog("Your application is already updated.");
                            }

                        } else {
                            if (fromLogin) {
                                launchAdminDashboard();
                            } else {
                                generalDialog("Something went wrong, Please try again later !");
                            }
                        }
                    }
                } else {
                    // A failed descriptor download does not block a login; it falls through to the
                    // dashboard.
                    if (fromLogin) {
                        launchAdminDashboard();
                    } else {
                        Toast.makeText(LoginActivity.this, "Error while executing request!", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                ELRORAApplication.INSTANCE.internetErrorDialog(LoginActivity.this);
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Downloads the new APK into the app's private files folder, then hands it to
     * `installApkSilentLocal` on the main thread.
     */
    class DownloadPITBApk extends AsyncTask<String, String, Boolean> {

        protected void onPreExecute() {
            mProgress = ProgressDialog.show(LoginActivity.this, "Updating application", "Please wait for a moment...");
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... aurl) {
            // downloads the updated APK to the app's own files folder, which no other app can write

            try {

                // `getFilesDir` already returns an existing folder, so this `mkdir` normally does
                // nothing.
                File dir = getFilesDir();
                dir.mkdir();

                // The file name must stay equal to the name `installApkSilentLocal` builds,
                // "ELRORAApplication" plus ".apk", or the installer reports the file as missing.
                File file = new File(dir, "ELRORAApplication.apk");

                if (file.exists())
                    file.delete();

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                HttpGet httpget = null;

                // An empty or null URL ends the task with false, which shows the download error
                // toast.
                String url = aurl[0];
                if (url != null && !url.isEmpty()) {
                    httpget = new HttpGet(url);
                    httpResponse = httpClient.execute(httpget);
                } else {
                    return false;
                }

                HttpEntity httpEntity = httpResponse.getEntity();

                is = httpEntity.getContent();

                String FILENAME = file.getAbsolutePath();


                FileOutputStream fos = new FileOutputStream(FILENAME);
                int bufferSize = 2048;
                byte[] buffer = new byte[bufferSize];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();

                return true;

            } catch (ClientProtocolException e) {
                e.printStackTrace();

                return false;
            } catch (IOException e) {
                e.printStackTrace();

                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }

            if (ELRORAApplication.INSTANCE.isInternetAvailable(LoginActivity.this)) {

                // Only a complete download leads to an install attempt; the signature check
                // happens inside `installApkSilentLocal`.
                if (result) {
                    installApkSilentLocal("ELRORAApplication");
                } else {
                    Toast.makeText(LoginActivity.this, "Error Downloading Updated App.", Toast.LENGTH_SHORT).show();
                }
            } else {
                ELRORAApplication.INSTANCE.internetErrorDialog(LoginActivity.this);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Installs the downloaded APK only if its signing certificates match the installed app's. It
     * first tries a root `pm install -r` on a background thread. If any step of that throws, it
     * opens the system package installer instead.
     */
    private void installApkSilentLocal(String appName) {

        // Builds the same path `DownloadPITBApk` wrote to, from the files folder and the given
        // name.
        final File file = new File(getFilesDir(), appName + ".apk");
        if (file.exists()) {
            // Returns before any install when the package name or the certificates differ, and
            // shows the same toast as a failed download.
            if (!hasMatchingSignature(file)) {
                Toast.makeText(LoginActivity.this, "Error Downloading Updated App.", Toast.LENGTH_SHORT).show();
                return;
            }
            // pm blocks until the package is installed, so the root install runs off the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String command;

                        // `-r` replaces the installed package while keeping its data.
                        command = "pm install -r " + file.getAbsolutePath();

                        // The command is fed through the standard input of a `su` shell. If `su`
                        // is absent or denied, `exec` or the writes throw, and the catch block
                        // falls back to the system installer.
                        Process p = Runtime.getRuntime()
                                .exec("su");
                        InputStream es = p.getErrorStream();
                        DataOutputStream os = new DataOutputStream(p.getOutputStream());
                        // The "exit" line closes the root shell once the install command has
                        // finished, so `waitFor` can return.
                        os.writeBytes(command + "\n");
                        os.writeBytes("exit\n");
                        os.flush();
                        int read;
                        byte[] buffer = new byte[4096];
                        String output = new String();
                        // Reads stderr until end of stream, so the shell cannot stall on a full
                        // error pipe before it exits.
                        while ((read = es.read(buffer)) > 0) {
                            output += new String(buffer, 0, read);
                        }
                        // Waits for the shell to exit, which happens after `pm` has finished. Only
                        // then does the code try to relaunch.
                        p.waitFor();

                        // This runs on the worker thread, not the main thread.
                        if (mProgress.isShowing()) {
                            mProgress.dismiss();
                        }

                        // Relaunches the app's own package through its launch intent, then
                        // finishes the login screen.
                        Intent i = getPackageManager().getLaunchIntentForPackage("net.jaltelin.elrora");
                        startActivityForResult(i, 2);
                        LoginActivity.this.finish();


                    } catch (Exception e) {
                        e.printStackTrace();

                        // silent install failed, fall back to the system installer, which must be able to read the file
                        file.setReadable(true, false);
                        // `FLAG_ACTIVITY_NEW_TASK` is set on the intent while the call is made
                        // from the worker thread.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }).start();
        } else {
            Toast.makeText(LoginActivity.this, "File not found, please try again later!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true only when the APK at `apk` declares the app's own package name and its set of
     * signing certificates equals the installed app's set. Order does not matter: {A,B} against
     * {B,A} matches, while {A} against {A,B} does not.
     */
    private boolean hasMatchingSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // An archive the PackageManager cannot parse, one with no signatures, or one for
            // another package is rejected before the installed app is queried.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !"net.jaltelin.elrora".equals(archive.packageName)) {
                return false;
            }
            // `NameNotFoundException` for this package is caught below and also returns false.
            PackageInfo installed = pm.getPackageInfo("net.jaltelin.elrora", PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Converting both arrays to HashSets compares them by `Signature.equals`, ignoring
            // order; duplicates within one array count once.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses the focused view's window token, because `hideSoftInputFromWindow` needs a token.
     */
    public void hideKeyBoard() {
        View view = this.getCurrentFocus();
        // only when some view has focus:
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Overwrites the stored row's fields with the server's, trimmed, and then writes the stored
     * row back. Keeping the stored object, rather than the server's, means the update targets the
     * existing database row. It assumes every getter returns non-null, because each value is
     * dereferenced.
     */
    private void copyUserDetails(UserDetails userDetailsOld, UserDetails userDetailsNew, RuntimeExceptionDao<UserDetails, Integer> uDao) {
        // Derives `canManageTime`: "1" if any of leave, general duty, out-of-office or roster
        // equals "1", ignoring case, otherwise "0". For example, leave "0" and roster "1" gives
        // "1"; all four at "0" gives "0".
        if (userDetailsNew.getCanManageLeave().equalsIgnoreCase("1") || userDetailsNew.getCanManageGeneralDuty().equalsIgnoreCase("1") || userDetailsNew.getCanManageOutOfOffice().equalsIgnoreCase("1") || userDetailsNew.getCanManageRoster().equalsIgnoreCase("1")) {
            userDetailsOld.setCanManageTime("1");
        } else {
            userDetailsOld.setCanManageTime("0");
        }
        userDetailsOld.setCnic(userDetailsNew.getCnic().toString().trim());
        userDetailsOld.setImei(userDetailsNew.getImei().toString().trim());
        userDetailsOld.setName(userDetailsNew.getName().toString().trim());
        userDetailsOld.setEmail(userDetailsNew.getEmail().toString().trim());
        userDetailsOld.setDeviceStatus(userDetailsNew.getDeviceStatus().toString().trim());
        userDetailsOld.setCanEnroll(userDetailsNew.getCanEnroll().toString().trim());
        userDetailsOld.setCanSync(userDetailsNew.getCanSync().toString().trim());
        userDetailsOld.setCanChangePassword(userDetailsNew.getCanChangePassword().toString().trim());
        userDetailsOld.setCanManageReports(userDetailsNew.getCanManageReports().toString().trim());
        userDetailsOld.setCanManageLeave(userDetailsNew.getCanManageLeave().toString().trim());
        userDetailsOld.setCanManageRoster(userDetailsNew.getCanManageRoster().toString().trim());
        userDetailsOld.setCanManageOutOfOffice(userDetailsNew.getCanManageOutOfOffice().toString().trim());
        userDetailsOld.setCanManageGeneralDuty(userDetailsNew.getCanManageGeneralDuty().toString().trim());
        userDetailsOld.setCanUpdateEmployee(userDetailsNew.getCanUpdateEmployee().toString().trim());
        userDetailsOld.setType(userDetailsNew.getType().toString().trim());
        userDetailsOld.setCreatedAt(userDetailsNew.getCreatedAt().toString().trim());
        userDetailsOld.setUpdatedAt(userDetailsNew.getUpdatedAt().toString().trim());
        userDetailsOld.setHfmisCode(userDetailsNew.getHfmisCode().toString().trim());
        // A single update after all the setters, so the row is written once with every field set.
        uDao.update(userDetailsOld);
    }

}
