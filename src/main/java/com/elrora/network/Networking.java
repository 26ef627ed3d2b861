/*
 * Drives device setup and background sync against the REST backend through chained asynchronous
 * Retrofit calls. Setup starts at loginAPIService. Its token response leads to HospitalApiService,
 * then updateDeviceInfo, then the three-argument getAllEmployee, and finally TimeSettings, which
 * hands off to RosterServices. One ProgressDialog is passed along that chain and closed wherever
 * the chain stops. refreshToken follows a separate path that stores a new token, starts attendance
 * sync and then reports the device awake status. State moves through the static restManager and
 * prefSettingsUtil fields, SharedPreferences keys and the ELRORAApplication singleton, and each
 * chained step is started only from the previous step's success callback.
 */
package com.elrora.network;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.database.HospitalDB;
import com.elrora.globals.ELRORAApplication;
import com.elrora.globals.ELRORAConstants;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.Device;
import com.elrora.model.DeviceAwakeResponse;
import com.elrora.model.DeviceInfo;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.Hospital;
import com.elrora.model.HospitalDetails;
import com.elrora.model.ProfileResponseModel;
import com.elrora.model.TimeSettings;
import com.elrora.model.TimeSettingsDetails;
import com.elrora.model.User;
import com.elrora.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Networking {


    /**
     * Shared by every method. Most entry points replace it with a new RestManager, but
     * HospitalApiService uses whatever instance is already stored, so it must run after a method
     * that assigned it, such as loginAPIService.
     */
    static RestManager restManager;
    /**
     * Replaced on entry by the methods that touch preferences. The callbacks read this static
     * field when they run, not when their request was made.
     */
    static SharedPrefSettingsUtil prefSettingsUtil;

    private static String TAG = Networking.class.getSimpleName();

    /**
     * Requests a fresh token using the stored credentials, the fixed third argument "password" and
     * the given IMEI. On success the token is stored, attendance sync starts and the awake status
     * is reported. Every failure only shows a toast, so a caller gets no signal back.
     */
    public static void refreshToken(final Context context, String userName, String password, final String imei, Boolean flag) {
        restManager = new RestManager();

        prefSettingsUtil = new SharedPrefSettingsUtil();
        // Credentials are taken from the stored preferences, not from the arguments
        final String username = prefSettingsUtil.getSharedPrefValue(context, "user");
        final String storedPassword = prefSettingsUtil.getSharedPrefValue(context, "password");

        // The raw Call type means the compiler does not check the Callback<UserModel> below
        // against what the service method returns.
        Call call = restManager.getmUserService().getUserByName(username, storedPassword, "password", imei);
        call.enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                if (response.isSuccessful()) {
                    String token = response.body().getToken();
                    // The same token is written under both keys, so code that reads either
                    // "deviceToken" or "token" picks up the new value.
                    prefSettingsUtil.saveSharedPrefValue(context, "deviceToken", token);
                    prefSettingsUtil.saveSharedPrefValue(context, "token", token);
                    // Attendance sync and the awake report are both started only after a token has
                    // been saved, so both requests go out with the fresh token available in
                    // preferences.
                    ELRORAApplication.INSTANCE.onAttendanceSync(imei, context, prefSettingsUtil);
                    updateSyncStatus(context, imei);

                }else{
                        // response.message() is the HTTP reason phrase, so a 401 gives
                        // "Unauthorized" and the toast reads "UnauthorizedRefresh Token API", with
                        // no space between the two parts.
                        String errorMessage = response.message().toString().trim();
                        Toast.makeText(context, errorMessage + "Refresh Token API", Toast.LENGTH_SHORT).show();
                    }

            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable th) {

                // If building or showing the toast throws, the catch falls back to a generic
                // toast, so the failure callback itself never throws.
                try {
                    Toast.makeText(context, th.getMessage() + "Refresh Token", Toast.LENGTH_SHORT).show();

                } catch (Exception ex) {
                    Toast.makeText(context, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Reports that the device is awake, keyed by the IMEI and the HfmisCode held in preferences.
     * The path is built by concatenation, so IMEI "123" and code "ABC" give a path ending in
     * "/123/ABC", which is then passed through ELRORAConstants.server.
     */
    public static void updateSyncStatus(final Context context, String imei) {
        restManager = new RestManager();
        prefSettingsUtil = new SharedPrefSettingsUtil();
        String HfmisCode = prefSettingsUtil.getSharedPrefValue(context, "HfmisCode");

        Call call = restManager.getDutyRosterService(context, true).deviceAwake(ELRORAConstants.server("https://api.health.example/api/Root/SaveDeviceAwakeStatus/"+imei+"/"+ HfmisCode + ""));
        call.enqueue(new Callback<DeviceAwakeResponse>() {
            @Override
            public void onResponse(Call<DeviceAwakeResponse> call, Response<DeviceAwakeResponse> response) {
                // A successful report needs no follow-up, so only error responses and network
                // failures reach the user.
                if (response.isSuccessful()) {
                } else {
                    // Any exception while showing the error toast is swallowed so the callback
                    // returns normally.
                    try {
                        String errorMessage = response.message();
                        Toast.makeText(context, errorMessage + " Roaster API", Toast.LENGTH_SHORT).show();

                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onFailure(Call<DeviceAwakeResponse> call, Throwable t) {
                Toast.makeText(context, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the employee list for this device with its own "Loading Data" dialog and a service
     * built with flag false. Unlike the three-argument overload, it keeps only entries that have a
     * CNIC, copies the profile photo and thumb data, and ends without fetching time settings or
     * showing a success dialog.
     */
    private static void getAllEmployee(final String deviceImeiNumber, final Context context) {

        final ProgressDialog mProgressDialog = ProgressDialog.show(context, "", "Loading Data . . .");
        restManager = new RestManager();
        Call call = restManager.getmEmployeeService(context, false).getEmployeeList(deviceImeiNumber);
        call.enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                // Dismissed before branching, so both the success path and the error path close
                // the dialog.
                mProgressDialog.dismiss();
                if (response.isSuccessful()) {
                    // The device is marked active before the list is examined, so an empty list,
                    // or one where every CNIC is null, still leaves the device active even though
                    // nothing is stored.
                    ELRORAApplication.INSTANCE.setDeviceActive(context, true);
                    List<EmployeeDetails> employeeList = new ArrayList<EmployeeDetails>();
                    for (int i = 0; i < response.body().getList().size(); i++) {
                        EmployeeDetails employeeDetails = new EmployeeDetails();
                        // Entries without a CNIC are skipped entirely. For example, five entries
                        // of which two have a null CNIC store three employees.
                        if (response.body().getList().get(i).getCNIC() != null) {
                            employeeDetails.cnic = response.body().getList().get(i).getCNIC();
                            employeeDetails.firstName = response.body().getList().get(i).getEmployeeName();
                            employeeDetails.lastName = response.body().getList().get(i).getFatherName();
                            employeeDetails.designation = response.body().getList().get(i).getDesignationName();
                            employeeDetails.gender = response.body().getList().get(i).getGender();
                            employeeDetails.phoneNumber = response.body().getList().get(i).getMobileNo();
                            employeeDetails.emailAddress = response.body().getList().get(i).getEMaiL();
                            // The numeric id becomes a string by concatenation, so 42 becomes
                            // "42". The same value goes into both employeeId and employeeIdServer.
                            employeeDetails.employeeId = response.body().getList().get(i).getEmpModeId() + "";
                            employeeDetails.employeeIdServer = response.body().getList().get(i).getEmpModeId() + "";
                            employeeDetails.cadre = response.body().getList().get(i).getCadreId() + "";
                            employeeDetails.HfmisCode = response.body().getList().get(i).getHfmisCode();
                            employeeDetails.ProfilePhoto = response.body().getList().get(i).getProfilePhoto();
                            employeeDetails.fingerImpression = response.body().getList().get(i).getRegisterThumb();
                            // fingerImpression keeps the thumb as a string, and fingerImpression2
                            // holds its bytes in the platform default charset. The null check
                            // keeps getBytes() from being called on a missing thumb.
                            if (response.body().getList().get(i).getRegisterThumb() != null) {
                                employeeDetails.fingerImpression2 = response.body().getList().get(i).getRegisterThumb().getBytes();

                            }

                            employeeList.add(employeeDetails);

                        }
                    }
                    // When no employee was kept, neither the database nor the configured flag is
                    // touched.
                    if (employeeList.size() > 0) {
                        if (ELRORAApplication.INSTANCE.getdb().setAllEmployees(employeeList, context)) {
                            ELRORAApplication.INSTANCE.setDeviceConfigured(context, true);


                        } else {
                            ELRORAApplication.INSTANCE.generalDialog(context, "All Employees Configuration Error !");
                            mProgressDialog.dismiss();
                        }
                    }
                } else {

                    String statusCode = response.code() + "";
                    String errorMessage = response.message();
                    // Errors are chosen by reason phrase, ignoring case, not by status code. "Not
                    // Found" (404) marks the device inactive. "Unauthorized" (401) and "Internal
                    // Server Error" (500) both show the add-device message. Any other phrase is
                    // shown as it is.
                    if (errorMessage.equalsIgnoreCase("Not Found")) {
                        ELRORAApplication.INSTANCE.generalDialog(context, "This device is marked inactive.");
                        ELRORAApplication.INSTANCE.setDeviceActive(context, false);

                    } else if (errorMessage.equalsIgnoreCase("Unauthorized")) {
                        ELRORAApplication.INSTANCE.generalDialog(context, "No Device Found !\nPlease add device on server first !");


                    } else if (errorMessage.equalsIgnoreCase("internal server error")) {
                        ELRORAApplication.INSTANCE.generalDialog(context, "No Device Found !\nPlease add device on server first !");

                    } else {
                        ELRORAApplication.INSTANCE.generalDialog(context, errorMessage);

                    }
                }

            }

            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
            }
        });

    }

    /**
     * Entry point of device setup. It exchanges the given credentials and IMEI for a token, stores
     * the token as "deviceToken", prepares the database and passes the same progress dialog on to
     * HospitalApiService.
     */
    public static void loginAPIService(final Context context, String userName, String password, final String IMEI, DeviceInfo deviceInfo) {
        restManager = new RestManager();
        prefSettingsUtil = new SharedPrefSettingsUtil();
        try {

             // The call is built before the dialog exists, so if building it throws, the catch
             // below handles it before any dialog has been shown.
             Call call  =  restManager.getmUserService().getUserTokenbyEmail(userName , password , IMEI);
           // The dialog is not dismissed on success here. Ownership passes down the chain, and
           // whichever later step ends the chain closes it.
           final ProgressDialog mProgressDialog = ProgressDialog.show(context, "", "Configuring Device . . .");
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful()) {
                        String token = response.body().getToken();
                        prefSettingsUtil.saveSharedPrefValue(context, "deviceToken", token);
                        // The database is set up before the hospital step because later steps in
                        // the chain write through ELRORAApplication.INSTANCE.getdb().
                        ELRORAApplication.INSTANCE.setdb(context);
                        HospitalApiService(context, IMEI, deviceInfo , mProgressDialog);

                    } else {
                        mProgressDialog.dismiss();
                        String statusCode = response.code() + "";
                        String errorMessage = response.message();

                        // Uses the same reason-phrase mapping as getAllEmployee: "Not Found" also
                        // marks the device inactive, while the other two known phrases only show
                        // the add-device message.
                        if (errorMessage.equalsIgnoreCase("Not Found")) {
                            ELRORAApplication.INSTANCE.generalDialog(context, "This device is marked inactive.");
                            ELRORAApplication.INSTANCE.setDeviceActive(context, false);

                        } else if (errorMessage.equalsIgnoreCase("Unauthorized")) {
                            ELRORAApplication.INSTANCE.generalDialog(context, "No Device Found !\nPlease add device on server first !");


                        } else if (errorMessage.equalsIgnoreCase("internal server error")) {
                            ELRORAApplication.INSTANCE.generalDialog(context, "No Device Found !\nPlease add device on server first !");

                        } else {
                            ELRORAApplication.INSTANCE.generalDialog(context, errorMessage);

                        }

                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable th) {
                    mProgressDialog.dismiss();
                    try {
                        Toast.makeText(context, th.getMessage(), Toast.LENGTH_SHORT).show();

                    } catch (Exception ex) {
                        Toast.makeText(context, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();

                    }

                }

            });
        } catch (Exception e) {
            String errorMessage = e.getMessage();

        }
    }



    /**
     * Fetches the hospital bound to this IMEI and saves it through HospitalDB. Only a successful
     * save continues to updateDeviceInfo. Every other outcome closes the dialog, if it is still
     * showing, and ends the chain.
     */
    public static void HospitalApiService(final Context context, final String IMEI, final DeviceInfo deviceInfo , final ProgressDialog progressDialog) {



        Call call = restManager.getHospitalService(context, true).getHospitalbyimei(IMEI);
                call.enqueue(new Callback<Hospital>() {
                    @Override
                    public void onResponse(Call<Hospital> call, Response<Hospital> response) {
                        if (response.isSuccessful()) {
                            HospitalDetails hospitalDetails = response.body().getHospital();
                            if (hospitalDetails != null) {

                                // The hospital id is stored, trimmed, before the database save, so
                                // it stays set even when the save below fails.
                                ELRORAApplication.INSTANCE.setHospitalId(context, hospitalDetails.getHospitalId().toString().trim());
                                if ((new HospitalDB(context)).addUpdateHospital(hospitalDetails , context)) {

                                    // Type matching is by substring, and any type without "Rural
                                    // Health" counts as BHU. For example, "Basic Health Unit"
                                    // gives true, "Rural Health Centre" gives false and
                                    // "Dispensary" gives true.
                                    if (hospitalDetails.getType().contains("Basic Health"))
                                    {
                                        ELRORAApplication.INSTANCE.setHealthFacilityTypeBHU(context, true);

                                    } else  if (hospitalDetails.getType().contains("Rural Health"))
                                    {
                                        ELRORAApplication.INSTANCE.setHealthFacilityTypeBHU(context, false);

                                    } else {
                                        ELRORAApplication.INSTANCE.setHealthFacilityTypeBHU(context, true);


                                    }

                                    updateDeviceInfo(context, deviceInfo , progressDialog);

                                } else {
                                    // A failed save closes the dialog without a message and ends
                                    // the chain there.
                                    if (progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                }
                            } else {
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                ELRORAApplication.INSTANCE.generalDialog(context, "Hospital Configuration Error !");
                            }
                        } else {
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            String statusCode = response.code() + "";
                            String errorMessage = response.message();
                            // Shows the HTTP reason phrase as it is, for example "Forbidden" for a
                            // 403.
                            ELRORAApplication.INSTANCE.generalDialog(context, errorMessage);
                        }

                    }

                    @Override
                    public void onFailure(Call<Hospital> call, Throwable t) {
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        ELRORAApplication.INSTANCE.generalDialog(context, "Something went wrong, Please try again later !");

                    }
                });


    }

    /**
     * Sends eleven device fields from deviceInfo, then hands off to the employee step on success.
     * It returns true as soon as the call is enqueued and false only if enqueueing throws. The
     * server's answer reaches the user only through dialogs and toasts, never through the return
     * value.
     */
    public static boolean updateDeviceInfo(final Context context, final DeviceInfo deviceInfo , final ProgressDialog progressDialog) {
        restManager = new RestManager();

        Call<Device> call = restManager.getDeviceinfoService(context, true).
                updateDeviceInfo(deviceInfo.getImei(),
                        deviceInfo.getAndroidVersion(),
                        deviceInfo.getApplicationVersion(),
                        deviceInfo.getDeviceSerialNumber(),
                        deviceInfo.getImsi(),deviceInfo.getFingerPrintSerialno() , deviceInfo.getAppVersion(), deviceInfo.getAnyException() , deviceInfo.getExceptionDetails() , deviceInfo.getLongitude(), deviceInfo.getLatitude());
        try {
            call.enqueue(new Callback<Device>() {

                boolean status;

                @Override
                public void onResponse(Call<Device> call, Response<Device> response) {
                    int statusCode = response.code();
                    if (response.isSuccessful()) {
                        // The configured flag is set by getAllEmployee once the employees are
                        // stored, so a failed employee step leaves the device unconfigured.
                       // The IMEI is trimmed before it is used as the employee list key.
                       getAllEmployee(deviceInfo.getImei().toString().trim(),context , progressDialog);

                        status = true;
                    } else {
                        // On a server error the dialog is closed here, because the chain stops at
                        // this step.
                        progressDialog.dismiss();
                        response.errorBody().toString();
                        statusCode = response.code();
                        status = false;
                        String errorMessage = response.message();
                        ELRORAApplication.INSTANCE.generalDialog(context, errorMessage);

                    }
                }

                @Override
                public void onFailure(Call<Device> call, Throwable t) {
                    // A network failure ends the chain, so the dialog is closed before the toast
                    // appears.
                    progressDialog.dismiss();
                    try {
                        Toast.makeText(context, t.getMessage() + " Update Device Info", Toast.LENGTH_SHORT).show();

                    } catch (Exception ex) {
                        Toast.makeText(context, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();

                    }

                    status = false;
                }
            });

      // Reached as soon as enqueue returns, before any response arrives.
      return true;
        } catch (Exception ex) {
            progressDialog.dismiss();
            String errorMessage = ex.getMessage();


        }
        return false;
    }
    /**
     * Final step of the setup chain. Unlike the two-argument overload, it keeps every entry,
     * including those with a null CNIC, and copies no photo or thumb. An empty list still counts
     * as configured. Each success path marks the device configured and active, closes the dialog,
     * starts TimeSettings and shows this class's own generalDialog.
     */
    private static void getAllEmployee(String deviceImeiNumber, final Context context, final ProgressDialog mProgressDialog) {
        restManager = new RestManager();
        Call call = restManager.getmEmployeeService(context, true).getEmployeeList(deviceImeiNumber);

        call.enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                if (response.isSuccessful()) {
                    List<EmployeeDetails> employeeList = new ArrayList<EmployeeDetails>();
                    for (int i = 0; i < response.body().getList().size(); i++) {
                        EmployeeDetails employeeDetails = new EmployeeDetails();
                        employeeDetails.cnic = response.body().getList().get(i).getCNIC();
                        employeeDetails.firstName = response.body().getList().get(i).getEmployeeName();
                        employeeDetails.lastName = response.body().getList().get(i).getFatherName();
                        employeeDetails.designation = response.body().getList().get(i).getDesignationName();
                        employeeDetails.gender = response.body().getList().get(i).getGender();
                        employeeDetails.phoneNumber = response.body().getList().get(i).getMobileNo();
                        employeeDetails.emailAddress = response.body().getList().get(i).getEMaiL();
                        employeeDetails.employeeId = response.body().getList().get(i).getEmpModeId() + "";
                        employeeDetails.employeeIdServer = response.body().getList().get(i).getEmpModeId() + "";
                        employeeDetails.cadre = response.body().getList().get(i).getCadreId() + "";
                        employeeDetails.HfmisCode = response.body().getList().get(i).getHfmisCode();
                        employeeList.add(employeeDetails);
                    }
                    // The database is written only when there is at least one employee. With zero
                    // entries the else branch below marks the device configured without any write.
                    if (employeeList.size() > 0) {
                        if (ELRORAApplication.INSTANCE.getdb().setAllEmployees(employeeList, context)) {
                            ELRORAApplication.INSTANCE.setDeviceConfigured(context, true);
                            mProgressDialog.dismiss();
                            // TimeSettings is only enqueued here, so it runs while the success
                            // dialog is open and does not delay that dialog.
                            TimeSettings(context);
                            ELRORAApplication.INSTANCE.setDeviceActive(context, true);
                            // Uses this class's generalDialog rather than the application's, so
                            // pressing OK also schedules the sync alarm.
                            generalDialog(context, "Device successfully configured !");

                        } else {
                            // A failed database write leaves the configured and active flags
                            // unchanged and shows the application's dialog instead.
                            ELRORAApplication.INSTANCE.generalDialog(context, "All Employees Configuration Error !");
                            mProgressDialog.dismiss();
                        }
                    } else {
                        ELRORAApplication.INSTANCE.setDeviceConfigured(context, true);
                        mProgressDialog.dismiss();
                        TimeSettings(context);
                        ELRORAApplication.INSTANCE.setDeviceActive(context, true);
                        generalDialog(context, "Device successfully configured !");


                    }
                } else {
                    // A server error ends setup at this step. The dialog is closed and the reason
                    // phrase is shown, with the configured flag left as it was.
                    mProgressDialog.dismiss();
                    String statusCode = response.code() + "";
                    String errorMessage = response.message();
                    ELRORAApplication.INSTANCE.generalDialog(context, errorMessage);

                }

            }

            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                // On a network failure the dialog closes with no message, and the configured flag
                // is not set.
                mProgressDialog.dismiss();
            }

        });

    }
    /**
     * Fetches the shift and margin settings and writes them to the local table, inserting a new
     * row or updating the row found by the "id" column. Either write is followed by a roster
     * request for the current month and year.
     */
    public  static  void TimeSettings(final Context context) {

        restManager = new RestManager();
        Call call = restManager.getmTimeSettinsService(context, true).getTimeSettings();

        call.enqueue(new Callback<TimeSettings>() {
            @Override
            public void onResponse(Call<TimeSettings> call, Response<TimeSettings> response) {
                if (response.isSuccessful()) {
                    // A successful response whose reason phrase contains "This device is synced"
                    // is skipped entirely: there is no database write and no roster request.
                    if (!response.message().contains("This device is synced")) {
                        TimeSettingsDetails timeSettingDetails = response.body().getTimeSettingDetails();
                        if (timeSettingDetails != null) {
                            RuntimeExceptionDao<TimeSettingsDetails, Integer> timeSettingsDao = DataBaseHelper.getInstance(context).getTimeSettingsDetailsRuntimeExceptionDao();
                            // The server's id decides the outcome: no stored row with that id
                            // means insert, and a match means update.
                            List<TimeSettingsDetails> storedSettings = timeSettingsDao.queryForEq("id", timeSettingDetails.getId());
                            if (storedSettings.size() == 0) {
                                timeSettingsDao.create(timeSettingDetails);
                                RosterServices.getRosterAPICall(context, ELRORAApplication.INSTANCE.getCurrentMonth(), ELRORAApplication.INSTANCE.getCurrentYear(), false);

                            } else if (storedSettings.size() > 0) {
                                // Only the first matching row is updated. Every copied value must
                                // be non-null, because toString() is called on each one before it
                                // is trimmed.
                                TimeSettingsDetails updateTimeSettingsDetails = storedSettings.get(0);

                                updateTimeSettingsDetails.setmShiftStart(timeSettingDetails.getmShiftStart().toString().trim());
                                updateTimeSettingsDetails.setmShiftEnd(timeSettingDetails.getmShiftEnd().toString().trim());
                                updateTimeSettingsDetails.seteShiftStart(timeSettingDetails.geteShiftStart().toString().trim());
                                updateTimeSettingsDetails.seteShiftEnd(timeSettingDetails.geteShiftEnd().toString().trim());
                                updateTimeSettingsDetails.setnShiftStart(timeSettingDetails.getnShiftStart().toString().trim());
                                updateTimeSettingsDetails.setnShiftEnd(timeSettingDetails.getnShiftEnd().toString().trim());
                                updateTimeSettingsDetails.setMarginToLate(timeSettingDetails.getMarginToLate().toString().trim());
                                updateTimeSettingsDetails.setMarginToAbsent(timeSettingDetails.getMarginToAbsent().toString().trim());
                                updateTimeSettingsDetails.setMinWorkingHrs(timeSettingDetails.getMinWorkingHrs().toString().trim());
                                updateTimeSettingsDetails.setAllowedLeaves(timeSettingDetails.getAllowedLeaves().toString().trim());
                                updateTimeSettingsDetails.setCreatedAt(timeSettingDetails.getCreatedAt().toString().trim());
                                updateTimeSettingsDetails.setUpdatedAt(timeSettingDetails.getUpdatedAt().toString().trim());
                                // Writing back the stored row keeps its local identity while
                                // replacing its settings with the server's values.
                                timeSettingsDao.update(updateTimeSettingsDetails);
                                // Called after both the insert and the update, so the roster is
                                // refreshed whenever the settings are written.
                                RosterServices.getRosterAPICall(context, ELRORAApplication.INSTANCE.getCurrentMonth(), ELRORAApplication.INSTANCE.getCurrentYear(), false);

                            }
                        }
                    }

                } else {
                    response.message();
                }
            }

            @Override
            public void onFailure(Call<TimeSettings> call, Throwable t) {
            }

        });
    }


    /**
     * Shows a dialog titled "AMS Alert" that cannot be cancelled, so OK is the only way to close
     * it. Pressing OK schedules the sync alarm, so each message shown through this method
     * schedules sync once the user acknowledges it.
     */
    public static void generalDialog(final Context context, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("AMS Alert");
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Runs on every acknowledgement, so the same alarm is set again each time
                        // one of these dialogs is closed.
                        ELRORAApplication.INSTANCE.setSyncAlarm(context);
                    }
                });
        alert.create().show();
    }


}
