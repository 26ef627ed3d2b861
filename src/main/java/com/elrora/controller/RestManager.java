/*
 * Builds and caches Retrofit service proxies for the attendance backend, one field per interface.
 * Most getters start from header(), which reads a bearer token from shared preferences through
 * getToken and adds an interceptor that puts it on every request. The getters then set 5-minute
 * timeouts, build the client and create the proxy. Because a proxy is created only while its field
 * is null, the token, isSync choice and client of the first call stay in force for later calls.
 * getUserDetailsService and getmEmployeeService depart from this pattern as noted on each.
 */
package com.elrora.controller;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.elrora.globals.ELRORAConstants;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.callback.DutyRosterService;
import com.elrora.model.callback.attendanceService;
import com.elrora.model.callback.deviceServices;
import com.elrora.model.callback.employeeService;
import com.elrora.model.callback.generalDutyService;
import com.elrora.model.callback.hospitalService;
import com.elrora.model.callback.leaveService;
import com.elrora.model.callback.syncService;
import com.elrora.model.callback.timeSettingsService;
import com.elrora.model.callback.userService;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestManager {

    /**
     * Replaced with a new instance on every getToken call.
     */
    SharedPrefSettingsUtil prefSettingsUtil;
    private userService mUserService ;
    private employeeService mEmployeeService;
    private deviceServices mDeviceService;
    private timeSettingsService mTimeSettinsService;
    private attendanceService mAttandanceService;
    private hospitalService mHospitalService;
    private leaveService mLeaveService;
    private syncService mSyncService;
    private DutyRosterService mDutyRosterService;
    private generalDutyService mGeneralDutyService;

    /**
     * Builds a client with no Authorization header. Once getUserDetailsService has run, this
     * returns that header-bearing proxy instead, since both share mUserService.
     */
    public userService getmUserService() {
     if (mUserService == null) {
         OkHttpClient client = new OkHttpClient.Builder()
                 .connectTimeout(5, TimeUnit.MINUTES)
                 .readTimeout(5, TimeUnit.MINUTES)
                 .build();

         Retrofit retrofit = new Retrofit.Builder()
                 .baseUrl(ELRORAConstants.server("https://attendance-api.example"))
                 .addConverterFactory(GsonConverterFactory.create())
                 .client(client)
                 .build();

         mUserService = retrofit.create(userService.class);
     }

      return mUserService;
    }

    /**
     * Unlike the other getters, this rebuilds the client and proxy on every call, so it picks up
     * the current token and overwrites the cached user service.
     */
    public userService getUserDetailsService(Context context,Boolean isSync) {
        OkHttpClient.Builder httpClient = header(context, isSync);
        httpClient.connectTimeout(5, TimeUnit.MINUTES );
        httpClient.readTimeout(5, TimeUnit.MINUTES );
        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ELRORAConstants.server("https://attendance-api.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        mUserService = retrofit.create(userService.class);
        return mUserService;
    }

    /**
     * The client here carries no Authorization header, only body-level logging of requests and
     * responses, and context and isSync do not affect it.
     */
    public employeeService getmEmployeeService(Context context,Boolean isSync) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(5, TimeUnit.MINUTES );
        httpClient.readTimeout(5, TimeUnit.MINUTES );
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(logging);

        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.interceptors().add(logging);
        // Only the first call's builder is used, and later calls configure a builder and then
        // discard it.
        if (mEmployeeService == null) {

            OkHttpClient client = httpClient.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ELRORAConstants.server("https://attendance-api.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            mEmployeeService = retrofit.create(employeeService.class);
        }
        return mEmployeeService;
    }
    public timeSettingsService getmTimeSettinsService(Context context,Boolean isSync) {
        // The token is read from preferences on each call, even when the cached proxy is returned
        // and the new builder is dropped.
        OkHttpClient.Builder httpClient = header(context,isSync);
        httpClient.connectTimeout(5, TimeUnit.MINUTES );
        httpClient.readTimeout(5, TimeUnit.MINUTES );
        // Example: a first call with isSync true caches a proxy that sends the deviceToken value,
        // and a later call with isSync false still returns that same proxy.
        if (mTimeSettinsService == null) {
            OkHttpClient client = httpClient.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ELRORAConstants.server("https://attendance-api.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            mTimeSettinsService = retrofit.create(timeSettingsService.class);
        }
        return mTimeSettinsService;
    }
    public deviceServices getDeviceinfoService(Context context,Boolean isSync) {
        OkHttpClient.Builder httpClient = header(context,isSync);
        httpClient.connectTimeout(5, TimeUnit.MINUTES );
        httpClient.readTimeout(5, TimeUnit.MINUTES );
        // Caching is per RestManager instance, so a new RestManager starts with every field null
        // and builds fresh proxies with the token current at that time.
        if (mDeviceService == null) {
            OkHttpClient client = httpClient.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ELRORAConstants.server("https://attendance-api.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            mDeviceService = retrofit.create(deviceServices.class);
        }
        return mDeviceService;
    }

    public attendanceService getAttandanceService(Context context,Boolean isSync) {
        OkHttpClient.Builder httpClient = header(context,isSync);
        httpClient.connectTimeout(5, TimeUnit.MINUTES );
        httpClient.readTimeout(5, TimeUnit.MINUTES );
        // Whichever isSync the first call passes decides which stored token this proxy sends for
        // as long as this instance lives.
        if (mAttandanceService == null) {
            OkHttpClient client = httpClient.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ELRORAConstants.server("https://attendance-api.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            mAttandanceService = retrofit.create(attendanceService.class);
        }
        return mAttandanceService;
    }

    public hospitalService getHospitalService(Context context,Boolean isSync) {
        OkHttpClient.Builder httpClient = header(context,isSync);
        httpClient.connectTimeout(5, TimeUnit.MINUTES );
        httpClient.readTimeout(5, TimeUnit.MINUTES );
        if (mHospitalService == null) {
            OkHttpClient client = httpClient.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ELRORAConstants.server("https://attendance-api.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            mHospitalService = retrofit.create(hospitalService.class);
        }
        return mHospitalService;
    }
    public leaveService getLeaveService(Context context,Boolean isSync) {
        OkHttpClient.Builder httpClient = header(context,isSync);
        httpClient.connectTimeout(5, TimeUnit.MINUTES );
        httpClient.readTimeout(5, TimeUnit.MINUTES );
        if (mLeaveService == null) {
            OkHttpClient client = httpClient.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ELRORAConstants.server("https://attendance-api.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            mLeaveService = retrofit.create(leaveService.class);
        }
        return mLeaveService;
    }
    /**
     * The same lazy rule applies: a token saved to preferences after the first call never reaches
     * this cached proxy.
     */
    public syncService getSyncService(Context context,Boolean isSync) {
        OkHttpClient.Builder httpClient = header(context,isSync);
        httpClient.connectTimeout(5, TimeUnit.MINUTES );
        httpClient.readTimeout(5, TimeUnit.MINUTES );
        if (mSyncService == null) {
            OkHttpClient client = httpClient.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ELRORAConstants.server("https://attendance-api.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            mSyncService = retrofit.create(syncService.class);
        }
        return mSyncService;
    }

    public generalDutyService getGeneralDutyService(Context context,Boolean isSync) {
        // No timeouts are set here, so this client keeps OkHttp's 10-second defaults instead of
        // the 5 minutes used by the other getters.
        OkHttpClient.Builder httpClient = header(context,isSync);
        if (mGeneralDutyService == null) {
            OkHttpClient client = httpClient.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ELRORAConstants.server("https://attendance-api.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            mGeneralDutyService = retrofit.create(generalDutyService.class);
        }
        return mGeneralDutyService;
    }
    public DutyRosterService getDutyRosterService(Context context,Boolean isSync) {
        OkHttpClient.Builder httpClient = header(context, isSync);
        httpClient.connectTimeout(5, TimeUnit.MINUTES );
        httpClient.readTimeout(5, TimeUnit.MINUTES );
        if (mDutyRosterService == null) {
            OkHttpClient client = httpClient.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ELRORAConstants.server("https://attendance-api.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            mDutyRosterService = retrofit.create(DutyRosterService.class);
        }
        return mDutyRosterService;
    }

    /**
     * The token is read once, when the builder is made, and captured by the interceptor, so a
     * client built from it keeps sending that value even after the preference changes.
     */
    public OkHttpClient.Builder header(Context context,Boolean isSync) {
        final String token = getToken(context,isSync);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any Authorization header the request already has, and the
                // method and body pass through unchanged.
                Request original = chain.request();
                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                            .header("Authorization", "Bearer " + token)
                        .method(original.method(), original.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        return httpClient;
    }
    /**
     * Adds the same bearer interceptor as header(), plus body logging and 5-minute connect, write
     * and read timeouts. Application interceptors run in the order added, so the logging ones run
     * before the token is attached and the logged request shows no Authorization header.
     */
    public OkHttpClient.Builder getHeaderToken(Context context,Boolean isSync) {
        final String token = getToken(context,isSync);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.interceptors().add(logging);
        httpClient.addInterceptor(logging).build();
        httpClient.connectTimeout(5, TimeUnit.MINUTES).writeTimeout(5, TimeUnit.MINUTES).readTimeout(5, TimeUnit.MINUTES);

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Authorization", "Bearer " + token)
                        .method(original.method(), original.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        return httpClient;
    }
    /**
     * isSync selects the preference key: true reads "deviceToken" and false reads "token". A null
     * isSync throws NullPointerException when it is unboxed at the if.
     */
    public String getToken(Context context,Boolean isSync) {
        String token="";
        prefSettingsUtil = new SharedPrefSettingsUtil();
        if(isSync){
           token =  prefSettingsUtil.getSharedPrefValue(context, "deviceToken");
        }else {
            token = prefSettingsUtil.getSharedPrefValue(context, "token");
        }
        return token;
    }

}
