/*
 * Runs the device's server calls through Retrofit and turns their results into stored settings,
 * database rows and user dialogs. First-time setup is one asynchronous chain. loginAPIService gets
 * a device token, HospitalApiService saves the facility, updateDeviceInfo reports the device, the
 * three-argument getAllEmployee stores staff, and TimeSettings saves shift times and then asks
 * RosterServices for the current month's roster. One ProgressDialog is passed down that chain, and
 * the branches that stop it dismiss the dialog. A separate sync path, refreshToken, renews the
 * token from saved credentials, then starts attendance sync and the device-awake report. Every
 * call is queued with enqueue, so methods return before any result arrives.
 */
package net.jaltelin.elrora.network;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.database.HospitalDB;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.Device;
import com.elrora.model.DeviceAwakeResponse;
import net.jaltelin.elrora.model.DeviceInfo;
import com.elrora.model.EmployeeDetailModel;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.Hospital;
import com.elrora.model.HospitalDetails;
import com.elrora.model.ProfileResponseModel;
import com.elrora.model.TimeSettings;
import com.elrora.model.TimeSettingsDetails;
import com.elrora.model.User;
import com.elrora.model.UserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Networking {
    /**
     * Shared by all methods. Most of them replace it with a fresh instance, but HospitalApiService
     * does not create one. It therefore depends on restManager already being set, as
     * loginAPIService does before calling it.
     */
    static RestManager restManager;
    /**
     * Replaced with a new instance by refreshToken, updateSyncStatus and loginAPIService. The
     * callbacks in refreshToken and loginAPIService read this static field at the moment they run.
     */
    static SharedPrefSettingsUtil prefSettingsUtil;
    private static String TAG = "Networking";


    /**
     * Renews the token for a sync run. The login sends the username and password saved under the
     * shared-preference keys "user" and "password", with grant type "password" and the given imei.
     * On success the token is stored, then the attendance sync and the device-awake report follow.
     * Any failure only shows a toast.
     */
    public static void refreshToken(final Context context, String email, String Password, final String imei, final Boolean isSyncCall) {
        restManager = new RestManager();
        prefSettingsUtil = new SharedPrefSettingsUtil();
        String username = prefSettingsUtil.getSharedPrefValue(context, "user");
        String password = prefSettingsUtil.getSharedPrefValue(context, "password");
        Call<UserModel> userCall = restManager.getmUserService().getUserByName(username,password,"password",imei);

        userCall.enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                if (response.isSuccessful()) {
                    String token = response.body().getToken();
                    // The same token is stored under both "deviceToken" and "token". The
                    // first-time login in loginAPIService writes only "deviceToken".
                    prefSettingsUtil.saveSharedPrefValue(context, "deviceToken", token);
                    prefSettingsUtil.saveSharedPrefValue(context, "token", token);
                    // Runs after both keys are written. The device-awake report in
                    // updateSyncStatus is queued only after onAttendanceSync returns.
                    ELRORAApplication.INSTANCE.onAttendanceSync(imei, context,prefSettingsUtil);
                    updateSyncStatus(context,imei);
                } else {
                    // response.message() is the HTTP reason text, so the toast shows text such as
                    // "Unauthorized" rather than a server body.
                    String message = response.message().toString().trim();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                Toast.makeText(context, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports to the server that the device is awake. The device is identified by imei and by the
     * "HfmisCode" value saved in shared preferences.
     */
    public static void updateSyncStatus (final Context context, final String imei){
        restManager = new RestManager();
        prefSettingsUtil = new SharedPrefSettingsUtil();
        String hfmisCode = prefSettingsUtil.getSharedPrefValue(context, "HfmisCode");
        // The endpoint is passed as a full URL, with imei and then HfmisCode appended as two
        // slash-separated path segments.
        Call<DeviceAwakeResponse> deviceAwakeCall = restManager.getDutyRosterService(context,true).deviceAwake("https://api.example/api/Root/SaveDeviceAwakeStatus/"+imei+"/"+hfmisCode);
        deviceAwakeCall.enqueue(new Callback<DeviceAwakeResponse>() {
            @Override
            public void onResponse(Call<DeviceAwakeResponse> call, Response<DeviceAwakeResponse> response) {
                // A successful reply is not read. Only an error status reaches the user, as a
                // toast whose reason text is followed by " Roaster API".
                if (!response.isSuccessful()) {
                    String eMessage = response.message();
                    Toast.makeText(context, eMessage +" Roaster API", Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailure(Call<DeviceAwakeResponse> call, Throwable t) {
                Toast.makeText(context, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Reloads the employee list and checks whether the device is still active on the server.
    private static void getAllEmployee(String imei , final Context context ){
        final ProgressDialog dialog = ProgressDialog.show(context, "", "Loading Data . . .");
        restManager = new RestManager();
        Call<ProfileResponseModel> employeeListCall = restManager.getmEmployeeService(context,false).getEmployeeList(imei);
        employeeListCall.enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                dialog.dismiss();
                if(response.isSuccessful()) {
                    ELRORAApplication.INSTANCE.setDeviceActive(context, true);
                    List<EmployeeDetails> employeesList = new ArrayList<>();
                    for (int i = 0 ; i < response.body().getList().size(); i++){
                        EmployeeDetails emp = new EmployeeDetails();
                        if (response.body().getList().get(i).getCNIC() != null) {
                            emp.cnic = response.body().getList().get(i).getCNIC();
                            emp.firstName = response.body().getList().get(i).getEmployeeName();
                            emp.lastName = response.body().getList().get(i).getFatherName();
                            emp.designation = response.body().getList().get(i).getDesignationName();
                            emp.gender = response.body().getList().get(i).getGender();
                            emp.phoneNumber = response.body().getList().get(i).getMobileNo();
                            emp.emailAddress = response.body().getList().get(i).getEMaiL();
                            emp.employeeId = "" + response.body().getList().get(i).getEmpModeId();
                            emp.employeeIdServer = "" + response.body().getList().get(i).getEmpModeId();
                            emp.cadre = "" + response.body().getList().get(i).getCadreId();
                            emp.HfmisCode = response.body().getList().get(i).getHfmisCode();
                            emp.ProfilePhoto = response.body().getList().get(i).getProfilePhoto();
                            emp.fingerImpression = response.body().getList().get(i).getRegisterThumb();
                            if (response.body().getList().get(i).getRegisterThumb() != null)
                                emp.fingerImpression2 = response.body().getList().get(i).getRegisterThumb().getBytes();
                            employeesList.add(emp);
                        }
                    }
                    if (employeesList.size() > 0) {
                        boolean status = ELRORAApplication.INSTANCE.getdb().setAllEmployees(employeesList, context);
                        if (status) {
                            ELRORAApplication.INSTANCE.setDeviceConfigured(context, true);
                        } else {
                            ELRORAApplication.INSTANCE.generalDialog(context,"All Employees Configuration Error !");
                            dialog.dismiss();
                        }
                    }

                }
                else {
                    int statuscode = response.code();
                    String message  = response.message();
                    if (message.equalsIgnoreCase("Not Found")) {
                        ELRORAApplication.INSTANCE.generalDialog(context, "This device is marked inactive.");
                        ELRORAApplication.INSTANCE.setDeviceActive(context, false);
                    }
                    else if (message.equalsIgnoreCase("Unauthorized")) {
                        ELRORAApplication.INSTANCE.generalDialog(context, "No Device Found !\nPlease add device on server first !");
                    }
                    else if (message.equalsIgnoreCase("internal server error")) {
                        ELRORAApplication.INSTANCE.generalDialog(context, "No Device Found !\nPlease add device on server first !");
                    }
                    else {
                        ELRORAApplication.INSTANCE.generalDialog(context,message);
                    }

                }
            }
            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Starts first-time device setup. email and Password are exchanged, together with imei, for a
     * token. On success the token is saved under "deviceToken", the application database is opened
     * with setdb, and HospitalApiService continues the chain with the same ProgressDialog.
     */
    public static void loginAPIService(final Context context, String email, String Password, final String imei, final DeviceInfo deviceInfo){
        restManager = new RestManager();
        prefSettingsUtil = new SharedPrefSettingsUtil();
        try{
        Call<User> userCall = restManager.getmUserService().getUserTokenbyEmail(email,Password, imei);
            // Shown only after the Call is built. If getUserTokenbyEmail throws, control goes to
            // the catch below and no dialog is left open.
            final ProgressDialog dialog = ProgressDialog.show(context, "", "Configuring Device . . .");
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if(response.isSuccessful())
                {
                    String token=response.body().getToken();
                    prefSettingsUtil.saveSharedPrefValue(context, "deviceToken", token);
                    // setdb runs here, before the chain goes on to store hospital and employee
                    // data.
                    ELRORAApplication.INSTANCE.setdb(context);
                    HospitalApiService(context, imei, deviceInfo,dialog);
                 }
                else {
                    dialog.dismiss();
                    int statuscode = response.code();
                    // Mapped by reason text, ignoring case. "Not Found" shows the inactive message
                    // and clears the local active flag. "Unauthorized" and "internal server error"
                    // both show the add-device message. Any other text is shown as is.
                    String message  = response.message();
                    if (message.equalsIgnoreCase("Not Found")) {
                        ELRORAApplication.INSTANCE.generalDialog(context, "This device is marked inactive.");
                        ELRORAApplication.INSTANCE.setDeviceActive(context, false);
                    }
                    else if (message.equalsIgnoreCase("Unauthorized")) {
                        ELRORAApplication.INSTANCE.generalDialog(context, "No Device Found !\nPlease add device on server first !");
                    }
                    else if (message.equalsIgnoreCase("internal server error")) {
                        ELRORAApplication.INSTANCE.generalDialog(context, "No Device Found !\nPlease add device on server first !");
                    }
                    else {
                        ELRORAApplication.INSTANCE.generalDialog(context,message);
                    }
                }
            }
            @Override
            public void onFailure(Call<User> call, Throwable t) {
                dialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(context,"Something went wrong, Please try again later !");
            }
        });
        } catch(Exception e) {
            // Reached only by exceptions thrown while building or queuing the call, not by errors
            // inside the callbacks. Nothing is shown to the user.
            e.getMessage();

        }
    }
    /**
     * Second step of setup. Fetches the facility for imei through the shared restManager, saves
     * its id in settings and its details through HospitalDB, and sets the BHU flag from its type.
     * It then hands over to updateDeviceInfo with the still-open dialog.
     */
    public static void HospitalApiService (final Context context,final String imei,final DeviceInfo deviceInfo,final ProgressDialog dialog){
        Call<Hospital> hospitalCall = restManager.getHospitalService(context,true).getHospitalbyimei(imei);
        hospitalCall.enqueue(new Callback<Hospital>() {
            @Override
            public void onResponse(Call<Hospital> call, Response<Hospital> response) {
                if (response.isSuccessful()) {
                    HospitalDetails hospitalDetailsObject = response.body().getHospital();
                    // A successful reply that carries no hospital object stops setup with a
                    // configuration error.
                    if (hospitalDetailsObject != null) {
                        // The id is stored as trimmed text before the database save, so it is kept
                        // even if addUpdateHospital then fails.
                        ELRORAApplication.INSTANCE.setHospitalId(context, hospitalDetailsObject.getHospitalId().toString().trim());
                        HospitalDB hospitalDB = new HospitalDB(context);
                        boolean status = hospitalDB.addUpdateHospital(hospitalDetailsObject,context);
                        if (status) {
                            // The match is case-sensitive, and the flag is false only for types
                            // containing "Rural Health". For example, "Rural Health Center" gives
                            // false, while "Basic Health Unit" or "District Hospital" give true.
                            if (hospitalDetailsObject.getType().contains("Basic Health")) {
                                ELRORAApplication.INSTANCE.setHealthFacilityTypeBHU(context, true);
                            }
                            else if (hospitalDetailsObject.getType().contains("Rural Health")) {
                                ELRORAApplication.INSTANCE.setHealthFacilityTypeBHU(context, false);
                            }
                            else {
                                ELRORAApplication.INSTANCE.setHealthFacilityTypeBHU(context, true);
                            }
                            // Reached only after the hospital row is saved; the dialog stays open
                            // for the next step.
                            updateDeviceInfo(context, deviceInfo,dialog);
                        }
                        else {
                            // A failed save ends the chain quietly: the dialog closes and no alert
                            // is shown.
                            if(dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                    else {
                        if(dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ELRORAApplication.INSTANCE.generalDialog(context,"Hospital Configuration Error !");
                    }
                } else {
                    if(dialog.isShowing()){
                            dialog.dismiss();
                    }
                    // An error status shows its reason text as is, without the mapping used at
                    // login.
                    String message = response.message();
                    ELRORAApplication.INSTANCE.generalDialog(context,message);
                }
            }
            @Override
            public void onFailure(Call<Hospital> call, Throwable t) {
                if(dialog.isShowing()){
                        dialog.dismiss();

                }
                ELRORAApplication.INSTANCE.generalDialog(context,"Something went wrong, Please try again later !");
            }
        });
    }

    /**
     * Third step of setup. Sends the device's identifiers, versions, fingerprint serial, exception
     * details and location. A successful reply marks the device configured and moves on to the
     * employee download.
     */
    public static boolean updateDeviceInfo(final Context context, final DeviceInfo deviceInfo,final ProgressDialog dialog){
        restManager = new RestManager();
        Call<Device> updateinfo = restManager.getDeviceinfoService(context,true).updateDeviceInfo(deviceInfo.getImei(),
                deviceInfo.getAndroidVersion(),deviceInfo.getApplicationVersion(),
                deviceInfo.getDeviceSerialNumber(),deviceInfo.getImsi(),deviceInfo.getFingerPrintSerialno(),
                deviceInfo.getAppVersion(), deviceInfo.getAnyException(), deviceInfo.getExceptionDetails(), deviceInfo.getLongitude(), deviceInfo.getLatitude());
        try {
            // enqueue returns at once, so the boolean result only tells whether the call was
            // queued. It is true even if the server later rejects the call, and false only when
            // enqueue throws.
            updateinfo.enqueue(new Callback<Device>() {
                boolean status = false;
                @Override
                public void onResponse(Call<Device> call, Response<Device> response) {
                    int statusCode = response.code();
                    if(response.isSuccessful()){
                        // The configured flag is set here, before employees are fetched, and set
                        // again once they are stored.
                        ELRORAApplication.INSTANCE.setDeviceConfigured(context, true);
                        // The argument types select the private overload taking (Context, String,
                        // ProgressDialog), which finishes setup; the imei is trimmed first.
                        getAllEmployee(context, deviceInfo.getImei().toString().trim(),dialog);
                        status = true;
                    }
                    else{
                        dialog.dismiss();
                        response.errorBody().toString();
                        int statuscode = response.code();
                        status = false;
                        String message  = response.message();
                        ELRORAApplication.INSTANCE.generalDialog(context, message);
                    }
                }
                @Override
                public void onFailure(Call<Device> call, Throwable t) {
                    dialog.dismiss();
                    ELRORAApplication.INSTANCE.generalDialog(context,"Something went wrong, Please try again later !");
                    status = false;
                }
            });
            return true;
        } catch (Exception e) {
            // Reached only if building the callback or enqueue throws. The dialog is closed and
            // false is returned without an alert.
            dialog.dismiss();
            e.getMessage();
        }
        return false;
    }

    /**
     * Last network step of setup. Copies each listed employee into an EmployeeDetails and stores
     * them all with setAllEmployees. On success, or when the list is empty, the device is marked
     * configured and active, time settings are fetched and the success alert is shown.
     */
    private static void getAllEmployee(final Context context, String imei, final ProgressDialog dialog ){
        restManager = new RestManager();
        Call<ProfileResponseModel> employeeListCall = restManager.getmEmployeeService(context,true).getEmployeeList(imei);
        employeeListCall.enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                if(response.isSuccessful()) {
                    List<EmployeeDetails> employeesList = new ArrayList<>();
                    // Every record is copied, including any with a null CNIC; the photo and thumb
                    // fields are not set here.
                    for (int i = 0 ; i < response.body().getList().size(); i++){
                        EmployeeDetails emp = new EmployeeDetails();
                        emp.cnic = response.body().getList().get(i).getCNIC();
                        emp.firstName = response.body().getList().get(i).getEmployeeName();
                        emp.lastName = response.body().getList().get(i).getFatherName();
                        emp.designation = response.body().getList().get(i).getDesignationName();
                        emp.gender = response.body().getList().get(i).getGender();
                        emp.phoneNumber = response.body().getList().get(i).getMobileNo();
                        emp.emailAddress = response.body().getList().get(i).getEMaiL();
                        // employeeId and employeeIdServer both take the server's EmpModeId as
                        // text; for example, 42 becomes "42".
                        emp.employeeId = "" + response.body().getList().get(i).getEmpModeId();
                        emp.employeeIdServer = "" + response.body().getList().get(i).getEmpModeId();
                        emp.cadre = "" + response.body().getList().get(i).getCadreId();
                        emp.HfmisCode = response.body().getList().get(i).getHfmisCode();
                        employeesList.add(emp);
                    }
                    // An empty list is not an error. The else branch below treats it as a finished
                    // setup with no employees.
                    if (employeesList.size() > 0) {
                        boolean status = ELRORAApplication.INSTANCE.getdb().setAllEmployees(employeesList, context);
                        if (status) {
                            ELRORAApplication.INSTANCE.setDeviceConfigured(context, true);
                            dialog.dismiss();
                            // TimeSettings is queued after the dialog closes, and the success
                            // alert appears without waiting for it. The alert's OK button
                            // schedules the sync alarm.
                            Networking.TimeSettings(context);
                            ELRORAApplication.INSTANCE.setDeviceActive(context, true);
                            Networking.generalDialog(context, "Device successfully configured !");
                        } else {
                            // If storing fails, the device stays marked configured from
                            // updateDeviceInfo, but it is not set active and no time settings are
                            // fetched.
                            ELRORAApplication.INSTANCE.generalDialog(context,"All Employees Configuration Error !");
                            dialog.dismiss();
                        }
                    }
                    else{
                        ELRORAApplication.INSTANCE.setDeviceConfigured(context, true);
                        dialog.dismiss();
                        Networking.TimeSettings(context);
                        ELRORAApplication.INSTANCE.setDeviceActive(context, true);
                        Networking.generalDialog(context, "Device successfully configured !");
                    }

                }
                else {
                    dialog.dismiss();
                    String message  = response.message();
                    ELRORAApplication.INSTANCE.generalDialog(context,message);
                }
            }
            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                // A network failure here closes the dialog without any alert.
                dialog.dismiss();
            }
        });

    }

    /**
     * Downloads shift and margin settings and keeps one local row per server id. A new id is
     * inserted, and a known id is updated field by field. In both cases the roster for the current
     * month and year is then requested. An error status, a failure or a skipped reply leaves local
     * data and the roster untouched.
     */
    public static void TimeSettings(final Context context) {
        restManager = new RestManager();
        Call<TimeSettings> timeSettingsCall = restManager.getmTimeSettinsService(context, true).getTimeSettings();
        timeSettingsCall.enqueue(new Callback<TimeSettings>() {
            @Override
            public void onResponse(Call<TimeSettings> call, Response<TimeSettings> response) {
                if (response.isSuccessful()) {
                    // A successful reply whose reason text contains "This device is synced" is
                    // skipped entirely, with no save and no roster request.
                    if (!response.message().contains("This device is synced")) {
                        TimeSettingsDetails timeSettingsDetails = response.body().getTimeSettingDetails();
                        if (timeSettingsDetails != null) {
                            RuntimeExceptionDao<TimeSettingsDetails, Integer> tDao = DataBaseHelper.getInstance(context).getTimeSettingsDetailsRuntimeExceptionDao();
                            // Looks up the local row by its "id" column, using the id sent by the
                            // server.
                            List<TimeSettingsDetails> tList = tDao.queryForEq("id", timeSettingsDetails.getId());
                            if (tList.size() == 0) {
                                tDao.create(timeSettingsDetails);
                                RosterServices.getRosterAPICall(context, ELRORAApplication.INSTANCE.getCurrentMonth(), ELRORAApplication.INSTANCE.getCurrentYear(), false);
                            } else if (tList.size() > 0) {
                                // Only the first match is updated. Fields not copied below,
                                // including the local id, keep their stored values.
                                TimeSettingsDetails timeSettingsDetailsLocal = tList.get(0);
                                // Each field is copied trimmed; a null field from the server
                                // (e.g. no night shift) is copied as null.
                                timeSettingsDetailsLocal.setmShiftStart(timeSettingsDetails.getmShiftStart() == null ? null : timeSettingsDetails.getmShiftStart().trim());
                                timeSettingsDetailsLocal.setmShiftEnd(timeSettingsDetails.getmShiftEnd() == null ? null : timeSettingsDetails.getmShiftEnd().trim());
                                timeSettingsDetailsLocal.seteShiftStart(timeSettingsDetails.geteShiftStart() == null ? null : timeSettingsDetails.geteShiftStart().trim());
                                timeSettingsDetailsLocal.seteShiftEnd(timeSettingsDetails.geteShiftEnd() == null ? null : timeSettingsDetails.geteShiftEnd().trim());
                                timeSettingsDetailsLocal.setnShiftStart(timeSettingsDetails.getnShiftStart() == null ? null : timeSettingsDetails.getnShiftStart().trim());
                                timeSettingsDetailsLocal.setnShiftEnd(timeSettingsDetails.getnShiftEnd() == null ? null : timeSettingsDetails.getnShiftEnd().trim());
                                timeSettingsDetailsLocal.setMarginToLate(timeSettingsDetails.getMarginToLate() == null ? null : timeSettingsDetails.getMarginToLate().trim());
                                timeSettingsDetailsLocal.setMarginToAbsent(timeSettingsDetails.getMarginToAbsent() == null ? null : timeSettingsDetails.getMarginToAbsent().trim());
                                timeSettingsDetailsLocal.setMinWorkingHrs(timeSettingsDetails.getMinWorkingHrs() == null ? null : timeSettingsDetails.getMinWorkingHrs().trim());
                                timeSettingsDetailsLocal.setAllowedLeaves(timeSettingsDetails.getAllowedLeaves() == null ? null : timeSettingsDetails.getAllowedLeaves().trim());
                                timeSettingsDetailsLocal.setCreatedAt(timeSettingsDetails.getCreatedAt() == null ? null : timeSettingsDetails.getCreatedAt().trim());
                                timeSettingsDetailsLocal.setUpdatedAt(timeSettingsDetails.getUpdatedAt() == null ? null : timeSettingsDetails.getUpdatedAt().trim());
                                // Twelve fields are copied before this update, so a field added to
                                // TimeSettingsDetails is not saved unless it is also copied here.
                                tDao.update(timeSettingsDetailsLocal);
                                RosterServices.getRosterAPICall(context, ELRORAApplication.INSTANCE.getCurrentMonth(), ELRORAApplication.INSTANCE.getCurrentYear(), false);
                            }
                        }

                    }
                } else {
                    String message = response.message();
                }

            }

            // Failures are not reported, and the stored settings stay as they were.
            @Override
            public void onFailure(Call<TimeSettings> call, Throwable t) {
            }
        });
    }
    /**
     * Shows an alert titled "AMS Alert" with the launcher icon. It cannot be cancelled, so the
     * user must press OK, which schedules the sync alarm through setSyncAlarm.
     */
    public static void generalDialog(final Context context,String message){
        android.app.AlertDialog.Builder builderNetwork = new android.app.AlertDialog.Builder(context);
        builderNetwork.setTitle("AMS Alert");
        builderNetwork.setIcon(R.mipmap.ic_launcher);
        builderNetwork.setMessage(message).setCancelable(false) .setPositiveButton("OK", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ELRORAApplication.INSTANCE.setSyncAlarm(context);
                    }
                });
        AlertDialog alertNetwork = builderNetwork.create();
        alertNetwork.show();
    }

}
