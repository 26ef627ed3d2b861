/*
 * Runs as an IntentService that starts background data syncs chosen by integer flags in the
 * starting Intent: employees, hospital, time settings and the current user. Each chosen sync
 * issues its own asynchronous Retrofit call, so onHandleIntent returns right after queuing and the
 * responses arrive in any order. Each successful callback stores what the server sent through
 * ORMLite DAOs or helper classes and shows a toast. It then clears its own column in the first
 * SyncDetails row and broadcasts "syncComplete" locally. Failed or unsuccessful calls leave that
 * column unchanged.
 */
package com.elrora.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.database.HospitalDB;
import com.elrora.globals.ELRORAApplication;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncService extends IntentService  {

    private static final String TAG = "Sync Service";
    /**
     * Application context taken in onCreate; callbacks use it for toasts, DAOs and preferences,
     * and they may run after onHandleIntent has returned.
     */
    Context context;
    /**
     * Replaced with a new RestManager by each sync method before its call is built.
     */
    RestManager restManager;
    String imei;

    public SyncService() {
        // The name passed to IntentService labels its worker thread.
        super("service");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // All flags default to 0, and Bundle.getInt also yields 0 for a missing key, so a sync
        // runs only when its extra is exactly 1. For example, {employee=1, user=2} starts only the
        // employee sync.
        int EmployeeFlag = 0, HospitalFlag = 0, SettingFlag = 0, UserFlag = 0, RosterFlag = 0;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            EmployeeFlag = bundle.getInt("employee");
            HospitalFlag = bundle.getInt("hospital");
            SettingFlag = bundle.getInt("setting");
            UserFlag = bundle.getInt("user");
            RosterFlag = bundle.getInt("roster");
        }

        // The device IMEI is read once here and passed to the hospital request; the employee path
        // reads it again itself.
        imei = CommonUtils.getIMEINO(context);
        // These run in a fixed order, but each only queues a request, so the order in which their
        // results are stored depends on when the server replies arrive.
        if (EmployeeFlag == 1) {
            allEmployeeService();
        }
        if (HospitalFlag == 1) {
            HospitalApiService(imei);
        }
        if (SettingFlag == 1) {
            TimeSettings();
        }
        if (UserFlag == 1) {
            GetUserDetailsApiService();
        }

    }

    private void allEmployeeService() {
        // Employee sync needs connectivity and a non-empty IMEI as reported by ELRORAApplication;
        // otherwise nothing is requested and the employee flag is left as it was.
        if (ELRORAApplication.INSTANCE.isInternetAvailable(context)) {

            imei = CommonUtils.getIMEINO(context);
            if (!ELRORAApplication.INSTANCE.getIMEI(context).isEmpty()) {
                getAllEmployee(imei);
            }
        }
    }

    /**
     * Requests the employee list for the given IMEI, converts each server item into an
     * EmployeeDetails row and stores the batch, then clears the employee column in the first
     * SyncDetails row.
     */
    private void getAllEmployee(String imei) {

        restManager = new RestManager();
        Call<ProfileResponseModel> call = restManager.getmEmployeeService(context, true).getEmployeeList(imei);
        call.enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                if (response.isSuccessful()) {
                    String message = "Success Employee";
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    // A successful reply also marks the device active, even if the list is empty.
                    ELRORAApplication.INSTANCE.setDeviceActive(context,true);
                    List<EmployeeDetails> employeeList = new ArrayList<>();
                    for (int i = 0; i < response.body().getList().size(); i++) {
                        EmployeeDetails employee = new EmployeeDetails();

                        employee.cnic = response.body().getList().get(i).getCNIC();
                        employee.firstName = response.body().getList().get(i).getEmployeeName();
                        // lastName receives the father's name. Both employee id fields get the
                        // same EmpModeId, turned into text by string concatenation (an id of 42
                        // becomes "42").
                        employee.lastName = response.body().getList().get(i).getFatherName();
                        employee.designation = response.body().getList().get(i).getDesignationName();
                        employee.gender = response.body().getList().get(i).getGender();
                        employee.phoneNumber = response.body().getList().get(i).getMobileNo();
                        employee.emailAddress = response.body().getList().get(i).getEMaiL();
                        employee.employeeId = "" + response.body().getList().get(i).getEmpModeId();
                        employee.employeeIdServer = "" + response.body().getList().get(i).getEmpModeId();
                        employee.cadre = "" + response.body().getList().get(i).getCadreId();
                        employee.HfmisCode = response.body().getList().get(i).getHfmisCode();

                        employeeList.add(employee);
                    }
                    // setdb is called before getdb so the database wrapper exists for this
                    // context; an empty list skips storing but still clears the flag below.
                    if (employeeList.size() > 0) {
                        ELRORAApplication.INSTANCE.setdb(getApplicationContext());
                        ELRORAApplication.INSTANCE.getdb().setAllEmployees(employeeList, context);
                    }

                    // reset the pending employee sync flag
                    RuntimeExceptionDao<SyncDetails, Integer> syncDetailsDao = DataBaseHelper.getInstance(context).getSyncRuntimeExceptionDao();
                    List<SyncDetails> syncDetailsList = syncDetailsDao.queryForAll();
                    if (syncDetailsList.size() > 0) {
                        SyncDetails details = syncDetailsList.get(0);
                        details.setEmployee(0);
                        syncDetailsDao.update(details);

                        Intent intent = new Intent("syncComplete");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }

                } else {
                    // An HTTP error here shows no toast and does not clear the employee flag.
                    int statusCode = response.code();
                    String message = response.message();

                }

            }

            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                // Transport or conversion failures only show a toast; no data or flag changes.
                String message = "All Employee API Something went wrong, Please try again later !";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the signed-in user's details and stores the hospital id they carry. It then inserts
     * or updates the local user row matched by CNIC and clears the user sync flag.
     */
    public void GetUserDetailsApiService() {

        restManager = new RestManager();
        Call<User> call = restManager.getUserDetailsService(getApplicationContext(), true).getUserDetails();
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    String message = "Success User";
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    UserDetails serverUser = response.body().getUserDetails();
                    // getHospitalId must be non-null. Its trimmed text becomes the app-wide
                    // hospital id, the same setting the hospital sync writes, so whichever reply
                    // arrives last wins.
                    ELRORAApplication.INSTANCE.setHospitalId(context, serverUser.getHospitalId().toString().trim());

                    RuntimeExceptionDao<UserDetails, Integer> userDao = DataBaseHelper.getInstance(context).getUserRuntimeExceptionDao();

                    // Rows are matched on the "cnic" column. A match is overwritten field by field
                    // through copyUserDetails and keeps the stored row's identity, while no match
                    // inserts the server object as is.
                    List<UserDetails> existingUserList = userDao.queryForEq("cnic", serverUser.getCnic());
                    if (existingUserList.size() > 0) {
                        copyUserDetails(existingUserList.get(0), serverUser, userDao);

                    } else if (existingUserList.size() == 0) {
                        userDao.create(serverUser);
                    }
                    // reset the pending user sync flag
                    RuntimeExceptionDao<SyncDetails, Integer> syncDetailsDao = DataBaseHelper.getInstance(context).getSyncRuntimeExceptionDao();
                    List<SyncDetails> syncDetailsList = syncDetailsDao.queryForAll();
                    if (syncDetailsList.size() > 0) {
                        SyncDetails details = syncDetailsList.get(0);
                        details.setUser(0);
                        syncDetailsDao.update(details);

                        Intent intent = new Intent("syncComplete");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                    }


                } else {
                    String message = response.message();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                String message = "User API Something went wrong, Please try again later !";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Copies the server object (serverUser) onto the stored row (storedUser). The manage-time
     * right is derived from the leave, general duty, out-of-office and roster rights. Every
     * copied server field must be non-null, because each is read with toString() and trimmed.
     */
    private void copyUserDetails(UserDetails storedUser, UserDetails serverUser, RuntimeExceptionDao<UserDetails, Integer> userDao) {
        // A value equal to "1", ignoring case, in any of the four rights grants manage time. For
        // example, leave "0", general duty "0", out-of-office "0" and roster "1" give "1". Each of
        // these four getters must return non-null or equalsIgnoreCase throws.
        if (serverUser.getCanManageLeave().equalsIgnoreCase("1") || serverUser.getCanManageGeneralDuty().equalsIgnoreCase("1")
                || serverUser.getCanManageOutOfOffice().equalsIgnoreCase("1") || serverUser.getCanManageRoster().equalsIgnoreCase("1")) {
            storedUser.setCanManageTime("1");
        } else {
            storedUser.setCanManageTime("0");
        }

        storedUser.setCnic(serverUser.getCnic().toString().trim());
        storedUser.setImei(serverUser.getImei().toString().trim());

        storedUser.setName(serverUser.getName().toString().trim());
        storedUser.setEmail(serverUser.getEmail().toString().trim());
        storedUser.setDeviceStatus(serverUser.getDeviceStatus().toString().trim());
        storedUser.setCanEnroll(serverUser.getCanEnroll().toString().trim());
        storedUser.setCanSync(serverUser.getCanSync().toString().trim());
        storedUser.setCanChangePassword(serverUser.getCanChangePassword().toString().trim());
        storedUser.setCanManageReports(serverUser.getCanManageReports().toString().trim());
        storedUser.setCanManageLeave(serverUser.getCanManageLeave().toString().trim());
        storedUser.setCanManageRoster(serverUser.getCanManageRoster().toString().trim());
        storedUser.setCanManageOutOfOffice(serverUser.getCanManageOutOfOffice().toString().trim());
        storedUser.setCanManageGeneralDuty(serverUser.getCanManageGeneralDuty().toString().trim());
        storedUser.setCanUpdateEmployee(serverUser.getCanUpdateEmployee().toString().trim());
        storedUser.setType(serverUser.getType().toString().trim());
        storedUser.setCreatedAt(serverUser.getCreatedAt().toString().trim());
        storedUser.setUpdatedAt(serverUser.getUpdatedAt().toString().trim());

        userDao.update(storedUser);
    }

    /**
     * Fetches shift and attendance time settings and inserts or updates the matching local row by
     * its "id" column, then clears the settings sync flag.
     */
    private void TimeSettings() {
        restManager = new RestManager();
        Call<TimeSettings> call = restManager.getmTimeSettinsService(context, true).getTimeSettings();
        call.enqueue(new Callback<TimeSettings>() {
            @Override
            public void onResponse(Call<TimeSettings> call, Response<TimeSettings> response) {
                if (response.isSuccessful()) {
                    String message = "Success Time";
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    // When the HTTP status message contains "This device is synced", the body is
                    // not read and only the flag is cleared.
                    if (!response.message().contains("This device is synced")) {

                        TimeSettingsDetails timeDetailsWS = response.body().getTimeSettingDetails();
                        if (timeDetailsWS != null) {

                            RuntimeExceptionDao<TimeSettingsDetails, Integer> timeSettingsDao = DataBaseHelper.getInstance(context).getTimeSettingsDetailsRuntimeExceptionDao();
                            final List<TimeSettingsDetails> TimeSettingsRecord = timeSettingsDao.queryForEq("id", timeDetailsWS.getId());
                            // If no row has this id yet, the server object is inserted. Otherwise
                            // the first match gets the twelve text fields copied over while its id
                            // stays as stored; each field must be non-null because it is read with
                            // toString() and trimmed.
                            if (TimeSettingsRecord.size() == 0) {
                                timeSettingsDao.create(timeDetailsWS);
                            } else if (TimeSettingsRecord.size() > 0) {
                                TimeSettingsDetails timeSettingsDetails = TimeSettingsRecord.get(0);
                                timeSettingsDetails.setmShiftStart(timeDetailsWS.getmShiftStart().toString().trim());
                                timeSettingsDetails.setmShiftEnd(timeDetailsWS.getmShiftEnd().toString().trim());
                                timeSettingsDetails.seteShiftStart(timeDetailsWS.geteShiftStart().toString().trim());
                                timeSettingsDetails.seteShiftEnd(timeDetailsWS.geteShiftEnd().toString().trim());
                                timeSettingsDetails.setnShiftStart(timeDetailsWS.getnShiftStart().toString().trim());
                                timeSettingsDetails.setnShiftEnd(timeDetailsWS.getnShiftEnd().toString().trim());
                                timeSettingsDetails.setMarginToLate(timeDetailsWS.getMarginToLate().toString().trim());
                                timeSettingsDetails.setMarginToAbsent(timeDetailsWS.getMarginToAbsent().toString().trim());
                                timeSettingsDetails.setMinWorkingHrs(timeDetailsWS.getMinWorkingHrs().toString().trim());
                                timeSettingsDetails.setAllowedLeaves(timeDetailsWS.getAllowedLeaves().toString().trim());
                                timeSettingsDetails.setCreatedAt(timeDetailsWS.getCreatedAt().toString().trim());
                                timeSettingsDetails.setUpdatedAt(timeDetailsWS.getUpdatedAt().toString().trim());

                                timeSettingsDao.update(timeSettingsDetails);

                            }
                        }
                    }
                    // reset the pending settings sync flag
                    RuntimeExceptionDao<SyncDetails, Integer> syncDetailsDao = DataBaseHelper.getInstance(context).getSyncRuntimeExceptionDao();
                    List<SyncDetails> syncDetailsList = syncDetailsDao.queryForAll();
                    if (syncDetailsList.size() > 0) {
                        SyncDetails details = syncDetailsList.get(0);
                        details.setSettings(0);
                        syncDetailsDao.update(details);

                        Intent intent = new Intent("syncComplete");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                } else {
                    String message = response.message();

                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<TimeSettings> call, Throwable t) {


                String message = "Time Settings API Something went wrong, Please try again later !";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the hospital assigned to the given IMEI and stores it through HospitalDB. It records
     * both the hospital id and whether its facility type counts as a BHU, then clears the hospital
     * sync flag.
     */
    public void HospitalApiService(String imei) {

        restManager = new RestManager();
        Call<Hospital> call = restManager.getHospitalService(context, true).getHospitalbyimei(imei);
        call.enqueue(new Callback<Hospital>() {
            @Override
            public void onResponse(Call<Hospital> call, Response<Hospital> response) {
                if (response.isSuccessful()) {
                    String message = "Success Hospital";
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    HospitalDetails hospitalDetail = response.body().getHospital();
                    if (hospitalDetail != null) {
                        // The hospital id is saved before the DB write, so it is set even when
                        // addUpdateHospital reports failure.
                        ELRORAApplication.INSTANCE.setHospitalId(context, hospitalDetail.getHospitalId().toString().trim());
                        HospitalDB hospitalDB = new HospitalDB(context);
                        // The facility type is updated only when addUpdateHospital returns true.
                        if (hospitalDB.addUpdateHospital(hospitalDetail, context)) {

                            // getType() must be non-null. "Basic Health" is checked first, so a
                            // type containing both phrases counts as BHU. Only a type with "Rural
                            // Health" and not "Basic Health" sets false, and any other type also
                            // sets true.
                            if (hospitalDetail.getType().contains("Basic Health")) {
                                ELRORAApplication.INSTANCE.setHealthFacilityTypeBHU(context, true);
                            } else if (hospitalDetail.getType().contains("Rural Health")) {
                                ELRORAApplication.INSTANCE.setHealthFacilityTypeBHU(context, false);
                            } else {
                                ELRORAApplication.INSTANCE.setHealthFacilityTypeBHU(context, true);
                            }

                        }

                    } else {
                        // A missing hospital in a successful reply only shows this error; the flag
                        // reset below still runs.
                        String MESSAGE = "Hospital Configuration Error !";
                        Toast.makeText(context, MESSAGE, Toast.LENGTH_SHORT).show();
                    }

                    // reset the pending hospital sync flag
                    RuntimeExceptionDao<SyncDetails, Integer> syncDetailsDao = DataBaseHelper.getInstance(context).getSyncRuntimeExceptionDao();
                    List<SyncDetails> syncDetailsList = syncDetailsDao.queryForAll();
                    if (syncDetailsList.size() > 0) {
                        SyncDetails details = syncDetailsList.get(0);
                        details.setHospital(0);
                        syncDetailsDao.update(details);

                        Intent intent = new Intent("syncComplete");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }


                } else {
                    // An HTTP error shows the server's status message and leaves the hospital flag
                    // unchanged.
                    String message = response.message();

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Hospital> call, Throwable t) {
                String message = "Hospital API Something went wrong, Please try again later !";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
