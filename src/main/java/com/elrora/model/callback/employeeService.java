/*
 * Declares Retrofit calls for employee records: lookup by CNIC, creation, check-in and check-out,
 * listing by device IMEI or by facility code, fingerprint registration and deletion. The two calls
 * that take an Authorization header expect the caller to pass the token string on every call.
 */
package com.elrora.model.callback;

import com.elrora.model.AttandanceResponse;
import com.elrora.model.Employee;
import com.elrora.model.EmployeeDetailModel;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.ProfileResponseModel;
import com.elrora.model.RegisterUserResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface employeeService {
    @GET("/api/employee")
    Call<Employee> getEmployeeByCnic(
            @Query("cnic") String cnic
    );

    /**
     * Every value, including the finger impression, travels as a query parameter of this POST, not
     * in a form body.
     */
    @POST("/api/employee")
    Call<Employee> createEmployee(
            @Query("cnic") String cnic,
            @Query("imei") String imei,
            @Query("first_name") String name,
            @Query("designation") String designation,
            @Query("cadre") String cadre,
            @Query("f_p_type") String fp_type,
            @Query("finger_index") String fp_index,
            @Query("finger_impression") String fp_image,
            @Query("f_p_enrolled") String fp_enrolled,
            @Query("hospital_id") String branch_id
    );


    /**
     * The path has no leading slash, so it is resolved relative to the base URL's path.
     */
    @FormUrlEncoded
    @POST("api/BioMetric/HFHospitalsAttendance")
    public Call<AttandanceResponse> CheckInCheckout(@Field("ProfileId") String ProfileId,
                                                    @Field("TimeIn") String TimeIn,
                                                    @Field("TimeOut") String TimeOut,
                                                    @Field("HFCode") String HFCode,
                                                    @Field("IMEI") String IMEI
    );

    @GET("/api/Main/GetProfilesDetailsApp/")
    Call<ProfileResponseModel> getEmployeeList(
            @Query("imei") String imei
    );

    /**
     * The response is a bare JSON array of profiles rather than a wrapper object.
     */
    @GET("/api/HealthFacility/GetHFProfilesDetails/")
    Call<List<EmployeeDetailModel>> getEmployeeListByHFMIS(@Header("Authorization") String authToken,
            @Query("hfmisCode") String hfmisCode
    );

    /**
     * Sends the CNIC and the thumb data as form fields, together with the caller's Authorization
     * header.
     */
    @FormUrlEncoded
    @POST("api/StaffManage/AddUserRegister")
    Call<RegisterUserResponse> registerEmployee(@Header("Authorization") String authToken,
            @Field("Cnic") String cnic,
            @Field("RegisterThumb") String data
    );


    /**
     * Deletion is a form-encoded POST keyed only by CNIC.
     */
    @FormUrlEncoded
    @POST("/api/employee/delete")
    Call<EmployeeDetails> deleteEmployee(
            @Field("cnic") String cnic
    );

}
