/*
 * Shows a read-only list of device details: the first stored hospital name, the Android version,
 * the app version code and name, the build serial, the IMEI and the IMSI. init reads these values
 * once and hands them to infoAdapter as an array that matches the static name labels by position.
 * updateDeviceinfo sends a set of device fields to the server and reports the result with toasts.
 * When the server reports an expired token, it asks Networking to refresh the token. getDeviceinfo
 * requests the server's record for a given IMEI through the same RestManager service.
 */
package net.jaltelin.elrora.ui;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.model.Device;
import com.elrora.model.DeviceInfo;
import com.elrora.model.HospitalDetails;
import com.elrora.model.adapters.infoAdapter;
import net.jaltelin.elrora.network.Networking;
import com.elrora.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceinfoActivity extends Activity{
    protected static final String TAG = "DeviceinfoActivity";
    private static final int PERMISSION_REQUEST_CODE = 1;
    private String android_version, application_version, device_serial_number, imei, imsi, any_exception, exception_details, longitude, latitude, finger_print_serialno, app_version_code;
    private Context context;
    private Activity activity;
    private ListView mInfoList;
    private infoAdapter listAdapter;
    /**
     * Each label at index i is shown beside status[i] built in init, so a new label needs a new
     * value added at the same position in localStatus. The first label, "Device Location", is
     * paired with the hospital name.
     */
    public static String[] name = {  "Device Location", "Android Version","Application Version Code","Application Version Name", "Device Serial Number", "IMEI No", "IMSI No"};
    private View view;
    private RestManager restManager;
    Location mLastLocation;
    public LocationManager locationManager;
    String address="";
    private String information_to_Server;
    List<String> localStatus = new ArrayList<>();
    List<String> ServerStatus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deciveinfo);
        // context must be set before init, which passes it to the database helper and CommonUtils;
        // the second assignment stores the same value again.
        context = this.getApplicationContext();
        init();
        context = this.getApplicationContext();
        activity = this;
    }

    private void init() {

        // Only the first HospitalDetails row is used. If the table is empty, address stays "" and
        // the first list row has an empty value.
        RuntimeExceptionDao<HospitalDetails, Integer> hDao = DataBaseHelper.getInstance(context).getHospitalDetailRuntimeExceptionDao();
        List<HospitalDetails> hList = hDao.queryForAll();
        if (hList.size() > 0) {
            address = hList.get(0).getName();
        }

        mInfoList = (ListView) findViewById(R.id.custom_list);
        mInfoList.setChoiceMode(ListView.CHOICE_MODE_NONE);

        android_version  = CommonUtils.getAndroidOSVersionName();
        // Concatenating with "" turns the numeric version code into text for the list.
        app_version_code = CommonUtils.getApplicationVersionCode( context ) +"";
        application_version  =  CommonUtils.getApplicationVersionName( context  );
        device_serial_number = Build.SERIAL;
        finger_print_serialno = "";
        imei = CommonUtils.getIMEINO( context );
        imsi = CommonUtils.getSimIMSI(context);
        any_exception = "";
        exception_details = "";
        longitude = "";
        latitude = "";

        localStatus.add(address);
        localStatus.add(android_version);
        localStatus.add(app_version_code);
        localStatus.add(application_version);
        localStatus.add(device_serial_number);
        localStatus.add(imei);
        localStatus.add(imsi);

        // toArray fills an array that already has the right size in place, giving seven values for
        // the seven labels.
        String[] status = new String[localStatus.size()];
        localStatus.toArray(status);
        listAdapter = new infoAdapter(this, name , status);


        mInfoList.setAdapter(listAdapter);

        ELRORAApplication.INSTANCE.isInternetAvailable(DeviceinfoActivity.this);

    }

    /**
     * Each call builds a new RestManager and enqueues the request with the service flag set to
     * true; Retrofit on Android runs the callbacks on the main thread, so they can show toasts
     * directly.
     */
    private void updateDeviceinfo(String imei, String android_version, String application_version, String device_serial_number, String imsi, String finger_print_serialno, String app_version_code, String any_exception, String exception_details, String longitude, String latitude) {

        restManager = new RestManager();
        Call<Device> updateinfo = restManager.getDeviceinfoService(DeviceinfoActivity.this, true).updateDeviceInfo(imei, android_version, application_version, device_serial_number, imsi, finger_print_serialno, app_version_code, any_exception, exception_details, longitude, latitude);

        // The try covers only queuing the call. The callbacks run later, outside this block.
        try {
            updateinfo.enqueue(new Callback<Device>() {
                @Override
                public void onResponse(Call<Device> call, Response<Device> response) {
                    Integer statCode = response.code();
                    if (response.isSuccessful()) {
                        Toast.makeText(DeviceinfoActivity.this, "Info Successfully Updated !", Toast.LENGTH_SHORT).show();

                    } else {
                        // The reason phrase is tested for substrings. An expired token triggers a
                        // token refresh with credentials built from the stored IMEI. The original
                        // update is not sent again here.
                        if (response.message().contains("Token has expired")){

                            // Shadows the imei parameter; the refresh uses the IMEI held by
                            // ELRORAApplication.
                            String imei = ELRORAApplication.INSTANCE.getIMEI(DeviceinfoActivity.this);
                            Networking.refreshToken(DeviceinfoActivity.this, imei + "facility.demo", "YOUR_PASSWORD", imei,false);
                            Toast.makeText(DeviceinfoActivity.this, "Token has expired", Toast.LENGTH_SHORT).show();
                        }
                        else if (response.message().contains("This device is marked inactive.")){
                            Toast.makeText(DeviceinfoActivity.this, "This device is marked inactive.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(DeviceinfoActivity.this, "Something went wrong, Please try again later ! " + response.message(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }

                @Override
                public void onFailure(Call<Device> call, Throwable t) {
                    Toast.makeText(DeviceinfoActivity.this, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception e) {
            e.getMessage();

        }


    }

    /**
     * Asks the server for the record of the given IMEI. A successful body wraps the DeviceInfo
     * inside Device, and getDevice unwraps it.
     */
    private void getDeviceinfo(String imei) {

        restManager = new RestManager();
        Call<Device> getDeviceinfo = restManager.getDeviceinfoService(DeviceinfoActivity.this, true).getDeviceinfo(imei);

        getDeviceinfo.enqueue(new Callback<Device>() {
            @Override
            public void onResponse(Call<Device> call, Response<Device> response) {
                if (response.isSuccessful()) {
                    DeviceInfo device = response.body().getDevice();
                    device.getImei();


                } else {

                    String error = response.errorBody().toString();
                    Integer errorCode = response.code();
                }

            }

            @Override
            public void onFailure(Call<Device> call, Throwable t) {
                // A dialog appears only when the call fails to get any response; error replies
                // from the server produce no message.
                ELRORAApplication.INSTANCE.generalDialog(DeviceinfoActivity.this, "Something went wrong, Please try again later !");
            }
        });

    }
}
