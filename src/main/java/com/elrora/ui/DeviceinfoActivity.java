/*
 * Shows device and application facts as a labelled list. init reads the first hospital record's
 * name from the local database, gathers OS and app versions, the build serial, IMEI and IMSI, and
 * passes them with the static labels to infoAdapter. Labels and values are matched by array index.
 * updateDeviceinfo posts these kinds of fields to the device-info REST service, reacts to the
 * result with toasts, and starts a token refresh when the server reports expiry. getDeviceinfo
 * requests a device record by ID through the same service.
 */
package com.elrora.ui;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;
import com.elrora.model.Device;
import com.elrora.model.HospitalDetails;
import com.elrora.model.adapters.infoAdapter;
import com.elrora.network.Networking;
import com.elrora.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceinfoActivity extends Activity {

    protected static final String TAG = "DeviceinfoActivity";

    /**
     * Row labels for the list. Their order must match the order in which init appends values to
     * localStatus, because infoAdapter pairs label i with value i.
     */
    public static String[] name = {
            "Device Location",
            "Android Version",
            "Application Version Code",
            "Application Version Name",
            "Device Serial Number",
            "IMEI No",
            "IMSI No"
    };


    private ListView mInfoList;
    private infoAdapter listAdapter;

    private Context context;
    private RestManager restManager;
    private Activity activity;
    private View view;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * finger_print_serialno, any_exception, exception_details, latitude and longitude are set to
     * empty strings in init.
     */
    private String android_version, finger_print_serialno, device_serial_number, imsi, imei, app_version_code, application_version, any_exception, exception_details, latitude, longitude, information_to_Server;

    public LocationManager locationManager;
    String address = "";
    Location mLastLocation;
    /**
     * Display values, filled in the same order as name: seven entries, one per label.
     */
    List<String> localStatus = new ArrayList<String>();
    List<String> ServerStatus = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deciveinfo);
        // Must be set before init, which passes it to DataBaseHelper and CommonUtils.
        context = this.getApplicationContext();
        init();
        context = this.getApplicationContext();
        activity = this;
    }

    /**
     * Suppresses the deprecation warning for Build.SERIAL.
     */
    @SuppressWarnings("deprecation")
    private void init() {
        List<HospitalDetails> hd = DataBaseHelper.getInstance(context).getHospitalDetailRuntimeExceptionDao().queryForAll();
        // With an empty hospital table, address stays "" and the location row shows blank. With
        // several rows, the first one's name is used.
        if (hd.size() > 0) {
            address = hd.get(0).getName();
        }
        mInfoList = (ListView) findViewById(R.id.custom_list);
        mInfoList.setChoiceMode(ListView.CHOICE_MODE_NONE);
        android_version = CommonUtils.getAndroidOSVersionName();
        // The empty-string prefix converts the numeric version code to a String.
        app_version_code = "" + CommonUtils.getApplicationVersionCode(context);
        application_version = CommonUtils.getApplicationVersionName(context);
        device_serial_number = android.os.Build.SERIAL;
        finger_print_serialno = "";
        imei = CommonUtils.getIMEINO(context);
        imsi = CommonUtils.getSimIMSI(context);
        any_exception = "";
        exception_details = "";
        longitude = "";
        latitude = "";

        localStatus.add(address); //"Device Location"
        localStatus.add(android_version);
        localStatus.add(app_version_code);
        localStatus.add(application_version);
        localStatus.add(device_serial_number);
        localStatus.add(imei);
        localStatus.add(imsi);

        String status[] = new String[localStatus.size()];
        // The presized array is filled and returned by toArray, giving infoAdapter a String[] of
        // the same length as name.
        status = localStatus.toArray(status);

        listAdapter = new infoAdapter(this, name, status);
        mInfoList.setAdapter(listAdapter);

        ELRORAApplication.INSTANCE.isInternetAvailable(DeviceinfoActivity.this);
    }

    /**
     * Arguments are passed positionally to the service, so their order must match its declaration.
     * Any change here has to be mirrored there.
     */
    private void updateDeviceinfo(String android_version, String app_version_code, String application_version, String device_serial_no, String finger_print_ser_no, String imei, String imsi, String any_exception, String exception_detail, String latitudee, String longitudee) {
        restManager = new RestManager();
        final Call<Device> call = restManager.getDeviceinfoService(this, true).updateDeviceInfo(android_version, app_version_code, application_version, device_serial_no, finger_print_ser_no, imei, imsi, any_exception, exception_detail, latitudee, longitudee);
        // enqueue returns at once, so this catch covers only exceptions raised while queuing, not
        // anything inside the callbacks.
        try {
            call.enqueue(new Callback<Device>() {
                @Override
                public void onResponse(Call<Device> call, Response<Device> response) {
                    response.code();
                    if (response.isSuccessful()) {
                        Toast.makeText(DeviceinfoActivity.this, "Info Successfully Updated !", Toast.LENGTH_SHORT).show();
                    } else if (response.message().contains("Token has expired")) {
                        // The refresh credentials are derived from the IMEI. The name is the IMEI
                        // followed by a fixed suffix, and the username is the IMEI itself. The
                        // failed update is not resent here.
                        String phone_no = ELRORAApplication.INSTANCE.getIMEI(DeviceinfoActivity.this);
                        String name = phone_no + "thq.sample";
                        String password = "PASSWORD_PLACEHOLDER";
                        String username = phone_no;
                        boolean isDevice = false;
                        // isDevice is passed as false.
                        Networking.refreshToken(DeviceinfoActivity.this, name, password, username, isDevice);
                        Toast.makeText(DeviceinfoActivity.this, "Token has expired", Toast.LENGTH_SHORT).show();
                    } else if (response.message().contains("This device is marked inactive.")) {
                        Toast.makeText(DeviceinfoActivity.this, "This device is marked inactive.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeviceinfoActivity.this, "Something went wrong, Please try again later ! " + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Device> call, Throwable t) {
                    // Covers transport errors, where no HTTP response arrived.
                    Toast.makeText(DeviceinfoActivity.this, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Uses the same service as the update, with the same true flag. An HTTP error response
     * produces no message, while a transport failure shows the application-wide dialog.
     */
    private void getDeviceinfo(String myUniqueID) {
        restManager = new RestManager();
        restManager.getDeviceinfoService(this, true).getDeviceinfo(myUniqueID)
                .enqueue(new Callback<Device>() {
                    @Override
                    public void onResponse(Call<Device> call, Response<Device> response) {
                        if (response.isSuccessful()) {
                            // getDevice() returns the device record nested in the response body.
                            response.body().getDevice().getImei();
                        } else {
                            String error = response.errorBody().toString();
                            int errorCode = response.code();
                        }
                    }

                    @Override
                    public void onFailure(Call<Device> call, Throwable t) {
                        ELRORAApplication.INSTANCE.generalDialog(DeviceinfoActivity.this, "Something went wrong, Please try again later !");
                    }
                });
    }
}
