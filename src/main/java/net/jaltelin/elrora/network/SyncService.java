/*
 * Background sync service that calls up to four remote services (employees, hospital, time
 * settings and user details), chosen by integer flags in the intent extras, and writes each result
 * into local ORMLite tables. Every call is enqueued, so onHandleIntent returns before any response
 * arrives, and the callbacks do the real work. Each successful handler clears its own flag in the
 * first SyncDetails row and broadcasts "syncComplete" locally; any other outcome leaves that flag
 * set. All handlers share the application context captured in onCreate and the imei field. Each
 * call replaces the restManager field with a new RestManager.
 */
package net.jaltelin.elrora.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.database.HospitalDB;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.Hospital;
import com.elrora.model.HospitalDetails;
import com.elrora.model.ProfileResponseModel;
import com.elrora.model.SyncDetails;
import com.elrora.model.TimeSettings;
import com.elrora.model.TimeSettingsDetails;
import com.elrora.model.User;
import com.elrora.model.UserDetails;
import com.elrora.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncService extends IntentService {

    private static final String TAG = "Sync Service";
    RestManager restManager;

    /**
     * The application context is captured in onCreate. Every callback uses it to show toasts and
     * reach the database, so it must be set before onHandleIntent runs.
     */
    Context context;


    /**
     * The name passed to IntentService names its worker thread.
     */
    public SyncService() {
        super("service");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Every flag defaults to 0. A null bundle, or a missing key (getInt then returns 0), skips
        // that service.
        Bundle bundle = intent.getExtras();

        int employee = 0;
        int hospital = 0;
        int setting = 0;
        int user = 0;
        if (bundle != null) {

            employee = bundle.getInt("employee");
            hospital = bundle.getInt("hospital");
            setting = bundle.getInt("setting");
            user = bundle.getInt("user");
            bundle.getInt("roster");
        }

        // Stored in the shared imei field before any call, so HospitalApiService receives this
        // value. allEmployeeService reads it again itself.
        imei = CommonUtils.getIMEINO(context);

        // Only the exact value 1 enables a call. The requests are enqueued in this order, but
        // their responses may arrive in any order.
        if (employee == 1) {
            allEmployeeService();
        }

        if (hospital == 1) {


            HospitalApiService(imei);
        }

        if (setting == 1) {
            TimeSettings();
        }

        if (user == 1) {

            GetUserDetailsApiService();
        }


    }

    /**
     * Device identifier shared across the calls. It is assigned in onHandleIntent and again in
     * allEmployeeService.
     */
    String imei;


    private void allEmployeeService() {

        // A request is made only when the network is available and the application object reports
        // a non-empty identifier. Otherwise nothing is sent and the employee flag stays set. The
        // value sent is the one read from CommonUtils, not the one tested here.
        if (ELRORAApplication.INSTANCE.isInternetAvailable(context)) {
            imei = CommonUtils.getIMEINO(context);
            if (!ELRORAApplication.INSTANCE.getIMEI(context).isEmpty()) {
                getAllEmployee(imei);
            }

        }
    }

    private void getAllEmployee(String imei) {
        restManager = new RestManager();
        Call<ProfileResponseModel> employeeListCall = restManager.getmEmployeeService(context, true).getEmployeeList(imei);
        // Retrofit on Android delivers these callbacks on the main thread. That is what lets them
        // show toasts and update the database after onHandleIntent has already returned.
        employeeListCall.enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(context, "Success Employee", Toast.LENGTH_SHORT).show();
                    // The device is marked active as soon as a successful response arrives, before
                    // any employee data is stored.
                    ELRORAApplication.INSTANCE.setDeviceActive(context, true);
                    List<EmployeeDetails> employeesList = new ArrayList<>();
                    // Each server item is mapped field by field. The employee name goes to
                    // firstName and the father name to lastName. The mode id goes to both
                    // employeeId and employeeIdServer as a string, so 42 becomes "42".
                    for (int i = 0; i < response.body().getList().size(); i++) {

                        EmployeeDetails emp = new EmployeeDetails();

                        emp.cnic = response.body().getList().get(i).getCNIC();
                        emp.firstName = response.body().getList().get(i).getEmployeeName();
                        emp.lastName = response.body().getList().get(i).getFatherName();
                        emp.designation = response.body().getList().get(i).getDesignationName();
                        emp.gender = response.body().getList().get(i).getGender();
                        emp.phoneNumber = response.body().getList().get(i).getMobileNo();
                        emp.emailAddress = response.body().getList().get(i).getEMaiL();
                        emp.employeeId = response.body().getList().get(i).getEmpModeId() + "";
                        emp.employeeIdServer = response.body().getList().get(i).getEmpModeId() + "";
                        emp.cadre = response.body().getList().get(i).getCadreId() + "";
                        emp.HfmisCode = response.body().getList().get(i).getHfmisCode();
                        employeesList.add(emp);
                    }

                    // setdb must run before getdb so that the store is bound to the application
                    // context. An empty list stores nothing, but the employee flag below is still
                    // cleared.
                    if (employeesList.size() > 0) {
                        ELRORAApplication.INSTANCE.setdb(getApplicationContext());
                        ELRORAApplication.INSTANCE.getdb().setAllEmployees(employeesList, context);
                    }


                    RuntimeExceptionDao<SyncDetails, Integer> uDao = DataBaseHelper.getInstance(context).getSyncRuntimeExceptionDao();

                    List<SyncDetails> syncList = uDao.queryForAll();
                    // Only the first SyncDetails row is updated. With no row, no flag changes and
                    // no broadcast is sent.
                    if (syncList.size() > 0) {
                        SyncDetails syncDetail = syncList.get(0);
                        syncDetail.setEmployee(0);
                        uDao.update(syncDetail);
                        Intent syncComplete = new Intent("syncComplete");

                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(syncComplete);
                    }

                } else {
                    // A non-successful response shows no toast and leaves the employee flag set.
                    int statusCode = response.code();
                    String errorMessage = response.message();
                }


            }

            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                // A failure only shows a toast, so the employee flag stays set.
                Toast.makeText(context, "All Employee API Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();


            }
        });
    }


    /**
     * Fetches user details, stores the hospital id taken from them, then inserts or updates the
     * local UserDetails row matched by cnic.
     */
    public void GetUserDetailsApiService() {
        restManager = new RestManager();
        Call<User> userDetailsCall = restManager.getUserDetailsService(getApplicationContext(), true).getUserDetails();

        userDetailsCall.enqueue(new Callback<User>() {
            @Override

            public void onResponse(Call<User> call, Response<User> response) {

                if (response.isSuccessful()) {
                    Toast.makeText(context, "Success User", Toast.LENGTH_SHORT).show();
                    UserDetails userDetailsObj = response.body().getUserDetails();
                    // The hospital id is saved before any database write, so it is kept even if
                    // storing the user later throws.
                    ELRORAApplication.INSTANCE.setHospitalId(context, userDetailsObj.getHospitalId().toString().trim());
                    // write user details to local database
                    RuntimeExceptionDao<UserDetails, Integer> uDao = DataBaseHelper.getInstance(context).getUserRuntimeExceptionDao();

                    // if record not present then directly add
                    List<UserDetails> usersList = uDao.queryForEq("cnic", userDetailsObj.getCnic());
                    // If several rows share a cnic, only the first one is updated.
                    if (usersList.size() > 0) {
                        UserDetails userDetails = usersList.get(0);
                        // update user details
                        copyUserDetails(userDetails,userDetailsObj,uDao);

                    } else if (usersList.size() == 0) {
                        // A newly created row skips copyUserDetails. Its canManageTime is
                        // therefore whatever the server sent, not the value derived there.
                        uDao.create(userDetailsObj);
                    }

                    // clear the pending user sync flag and notify the dashboard
                    RuntimeExceptionDao<SyncDetails, Integer> sDao = DataBaseHelper.getInstance(context).getSyncRuntimeExceptionDao();

                    List<SyncDetails> syncList = sDao.queryForAll();
                    if (syncList.size() > 0) {
                        SyncDetails syncDetail = syncList.get(0);
                        syncDetail.setUser(0);
                        sDao.update(syncDetail);

                        Intent syncComplete = new Intent("syncComplete");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(syncComplete);
                    }
                } else {
                    // A non-successful response shows the server message and leaves the user flag
                    // set.
                    String message = response.message();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // A failure only shows a toast, so the user flag stays set.
                Toast.makeText(context, "User API Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the server values onto the stored record, trimming each one, and writes the record
     * back. The manage-time permission copied is the one derived from the leave, general duty,
     * out-of-office and roster permissions. Every getter used here must return non-null, or this
     * throws NullPointerException before the update runs.
     */
    private void copyUserDetails(UserDetails userDetailsOld , UserDetails userDetailsNew, RuntimeExceptionDao<UserDetails, Integer> uDao)
    {
        // For example, leave "0", general duty "0", out-of-office "1" and roster "0" give
        // canManageTime "1", while all four "0" give "0". The comparison ignores case but not
        // surrounding spaces, so " 1" counts as not set.
        if (userDetailsNew.getCanManageLeave().equalsIgnoreCase("1") || userDetailsNew.getCanManageGeneralDuty().equalsIgnoreCase("1") ||
                userDetailsNew.getCanManageOutOfOffice().equalsIgnoreCase("1") || userDetailsNew.getCanManageRoster().equalsIgnoreCase("1"))
        {
            userDetailsNew.setCanManageTime("1");
        }else
        {
            userDetailsNew.setCanManageTime("0");
        }
        // The id is not copied, so the update below writes to the stored row that was found by
        // cnic.
        userDetailsOld.setCnic(userDetailsNew.getCnic().toString().trim());
        userDetailsOld.setImei(userDetailsNew.getImei().toString().trim());
        userDetailsOld.setName(userDetailsNew.getName().toString().trim());
        userDetailsOld.setEmail(userDetailsNew.getEmail().toString().trim());
        userDetailsOld.setDeviceStatus(userDetailsNew.getDeviceStatus().toString().trim());

        userDetailsOld.setCanEnroll(userDetailsNew.getCanEnroll().toString().trim());
        userDetailsOld.setCanSync(userDetailsNew.getCanSync().toString().trim());
        userDetailsOld.setCanChangePassword(userDetailsNew.getCanChangePassword().toString().trim());
        userDetailsOld.setCanManageTime(userDetailsNew.getCanManageTime().toString().trim());
        userDetailsOld.setCanManageReports(userDetailsNew.getCanManageReports().toString().trim());
        userDetailsOld.setCanManageLeave(userDetailsNew.getCanManageLeave().toString().trim());
        userDetailsOld.setCanManageRoster(userDetailsNew.getCanManageRoster().toString().trim());
        userDetailsOld.setCanManageOutOfOffice(userDetailsNew.getCanManageOutOfOffice().toString().trim());
        userDetailsOld.setCanManageGeneralDuty(userDetailsNew.getCanManageGeneralDuty().toString().trim());
        userDetailsOld.setCanUpdateEmployee(userDetailsNew.getCanUpdateEmployee().toString().trim());

        userDetailsOld.setType(userDetailsNew.getType().toString().trim());
        userDetailsOld.setCreatedAt(userDetailsNew.getCreatedAt().toString().trim());
        userDetailsOld.setUpdatedAt(userDetailsNew.getUpdatedAt().toString().trim());


        uDao.update(userDetailsOld);
    }

    /**
     * Fetches time settings and either inserts them or updates the local row with the same id.
     */
    private void TimeSettings() {
        restManager = new RestManager();
        Call<TimeSettings> timeSettingsCall = restManager.getmTimeSettinsService(context, true).getTimeSettings();
        timeSettingsCall.enqueue(new Callback<TimeSettings>() {
            @Override
            public void onResponse(Call<TimeSettings> call, Response<TimeSettings> response) {
                if (response.isSuccessful()) {

                    Toast.makeText(context, "Success Time", Toast.LENGTH_SHORT).show();
                    // A success message containing "This device is synced" skips storing the body,
                    // but the settings flag below is still cleared.
                    if (!response.message().contains("This device is synced")) {
                        TimeSettingsDetails timeSettingsDetails = response.body().getTimeSettingDetails();

                        // A null details object stores nothing, yet it also reaches the flag
                        // clearing below.
                        if (timeSettingsDetails != null) {
                            RuntimeExceptionDao<TimeSettingsDetails, Integer> tDao = DataBaseHelper.getInstance(context).getTimeSettingsDetailsRuntimeExceptionDao();

                            // Rows are matched on the server id. A new id creates a row, and an
                            // existing id has each field overwritten.
                            List<TimeSettingsDetails> tList = tDao.queryForEq("id", timeSettingsDetails.getId());
                            if (tList.size() == 0) {
                                tDao.create(timeSettingsDetails);
                            } else if (tList.size() > 0) {
                                TimeSettingsDetails timeSettingsDetailsLocal = tList.get(0);
                                // Each field is trimmed only when it is non-null. A null from the
                                // server overwrites the stored value with null rather than keeping
                                // the old one.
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


                                tDao.update(timeSettingsDetailsLocal);

                            }
                        }
                    }

                    // The settings flag is cleared on every successful response, whether or not
                    // anything was stored.
                    RuntimeExceptionDao<SyncDetails, Integer> sDao = DataBaseHelper.getInstance(context).getSyncRuntimeExceptionDao();

                    List<SyncDetails> syncList = sDao.queryForAll();
                    if (syncList.size() > 0) {
                        SyncDetails syncDetail = syncList.get(0);
                        syncDetail.setSettings(0);
                        sDao.update(syncDetail);

                        Intent syncComplete = new Intent("syncComplete");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(syncComplete);

                    }
                } else {
                    response.message();
                    // A non-successful response shows the server message and leaves the settings
                    // flag set.
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<TimeSettings> call, Throwable t) {
                // A failure only shows a toast, so the settings flag stays set.
                Toast.makeText(context, "Time Settings API Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();


            }
        });


    }


    /**
     * Fetches the facility configured for the given device identifier, stores it through
     * HospitalDB and sets the facility-type preference from its type text.
     */
    public void HospitalApiService(String imei) {
        restManager = new RestManager();
        Call<Hospital> hospitalCall = restManager.getHospitalService(context, true).getHospitalbyimei(imei);

        hospitalCall.enqueue(new Callback<Hospital>() {
            @Override
            public void onResponse(Call<Hospital> call, Response<Hospital> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(context, "Success Hospital", Toast.LENGTH_SHORT).show();
                    HospitalDetails hospitalDetailsObject = response.body().getHospital();

                    if (hospitalDetailsObject != null) {


                        // The hospital id is saved before addUpdateHospital, so it stays set even
                        // if the store reports failure.
                        ELRORAApplication.INSTANCE.setHospitalId(context, hospitalDetailsObject.getHospitalId().toString().trim());

                        HospitalDB hospitalDB = new HospitalDB(context);


                        boolean status = hospitalDB.addUpdateHospital(hospitalDetailsObject,context);
                        // When the store reports failure, the facility-type preference is left
                        // unchanged.
                        if (status) {
                            // Matching is by case-sensitive substring. A type containing "Basic
                            // Health" sets true, one containing "Rural Health" sets false, and any
                            // other type also sets true. A type containing both phrases takes the
                            // first branch.
                            if (hospitalDetailsObject.getType().contains("Basic Health")) {
                                ELRORAApplication.INSTANCE.setHealthFacilityTypeBHU(context, true);

                            } else if (hospitalDetailsObject.getType().contains("Rural Health")) {
                                ELRORAApplication.INSTANCE.setHealthFacilityTypeBHU(context, false);

                            } else {
                                ELRORAApplication.INSTANCE.setHealthFacilityTypeBHU(context, true);

                            }
                        }
                    } else {
                        // A null hospital only shows this toast, and the hospital flag below is
                        // still cleared.
                        Toast.makeText(context, "Hospital Configuration Error !", Toast.LENGTH_SHORT).show();
                    }


                    RuntimeExceptionDao<SyncDetails, Integer> sDao = DataBaseHelper.getInstance(context).getSyncRuntimeExceptionDao();

                    List<SyncDetails> syncList = sDao.queryForAll();
                    if (syncList.size() > 0) {
                        SyncDetails syncDetail = syncList.get(0);
                        syncDetail.setHospital(0);
                        sDao.update(syncDetail);

                        Intent syncComplete = new Intent("syncComplete");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(syncComplete);
                    }
                } else {
                    // A non-successful response shows the server message and leaves the hospital
                    // flag set.
                    String message = response.message();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }


            }


            @Override
            public void onFailure(Call<Hospital> call, Throwable t) {
                // A failure only shows a toast, so the hospital flag stays set.
                Toast.makeText(context, "Hospital API Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();

            }


        });
    }
}
