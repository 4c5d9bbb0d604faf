/*
 * Retrofit service interface for the members.asmx web service: each method sends its arguments as
 * form-encoded POST fields and returns an unexecuted Call whose body is parsed into a Gson
 * JsonObject. A Retrofit instance builds the implementation, and nothing is sent until the caller
 * runs the Call with execute or enqueue. Every value, including dates, times and coordinates,
 * travels as a String, so the caller does all formatting.
 */
package attendance.in.gebi.Utility;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APICall {

    @FormUrlEncoded
    @POST("members.asmx/memberLogin")
    Call<JsonObject> memberLogin(@Field("userName")String username, @Field("userPassword")String password,
                                 @Field("IMEINumber")String IMEINumber);

    @FormUrlEncoded
    @POST("/members.asmx/memberRetrivePassword")
    Call<JsonObject> memberRetrivePassword(@Field("emailID")String emailID);

    /**
     * Longitude comes before latitude here, as in the other location methods, so swapping the
     * arguments at a call site would send the coordinates reversed with no error.
     */
    @FormUrlEncoded
    @POST("/members.asmx/GetMemberWebAccessCode")
    Call<JsonObject> GetMemberWebAccessCode(@Field("UserID")String UserID, @Field("locationLongitude")String locationLongitude,
                                 @Field("locationLatitude")String locationLatitude);

    @FormUrlEncoded
    @POST("/members.asmx/viewEmpSubordinateList")
    Call<JsonObject> viewEmpSubordinateList(@Field("UserID")String UserID);

    @FormUrlEncoded
    @POST("/members.asmx/viewVisitEachEntry")
    Call<JsonObject> viewVisitEachEntry(@Field("UserID")String UserID, @Field("recordDate")String recordDate);

    /**
     * Field keys are sent exactly as written, so userID here and UserID in other methods must keep
     * their case.
     */
    @FormUrlEncoded
    @POST("/members.asmx/AddAttendanceData")
    Call<JsonObject> AddAttendanceData(@Field("userID")String userID, @Field("employeeAttendanceType")String employeeAttendanceType,
                                       @Field("recordType")String recordType, @Field("attendanceDate")String attendanceDate,
                                       @Field("recordTime")String recordTime, @Field("imageFullName")String imageFullName,
                                       @Field("locationLongitude")String locationLongitude,
                                       @Field("locationLatitude")String locationLatitude);

    @FormUrlEncoded
    @POST("/members.asmx/AdVisitData")
    Call<JsonObject> AdVisitData(@Field("UserID")String UserID, @Field("fullName")String fullName,
                                 @Field("contactNumber")String contactNumber, @Field("areaName")String areaName,
                                 @Field("remarks")String remarks, @Field("recordDate")String recordDate,
                                 @Field("recordTime")String recordTime, @Field("locationLongitude")String locationLongitude,
                                 @Field("locationLatitude")String locationLatitude);

    /**
     * The Java method name drops the EachEntry suffix that the endpoint path carries, and renaming
     * one does not change the other.
     */
    @FormUrlEncoded
    @POST("/members.asmx/viewSubordinateAttendanceOnLoadEachEntry")
    Call<JsonObject> viewSubordinateAttendanceOnLoad(@Field("managerID")String managerID);

    @FormUrlEncoded
    @POST("/members.asmx/viewSubordinateAttendanceSearchEachEntry")
    Call<JsonObject> viewSubordinateAttendanceSearch(@Field("managerID")String managerID, @Field("userid")String userid,
                                                     @Field("attendanceDate")String attendanceDate);

    @FormUrlEncoded
    @POST("/members.asmx/latestAttendanceMemberWiseEachEntry")
    Call<JsonObject> latestAttendanceMemberWise(@Field("UserID")String UserID);

    @FormUrlEncoded
    @POST("/members.asmx/AddMemberLocation")
    Call<JsonObject> memberLocation(@Field("userID")String userID, @Field("attendanceDate")String attendanceDate,
                                 @Field("recordTime")String recordTime, @Field("locationLongitude")String locationLongitude,
                                 @Field("locationLatitude")String locationLatitude);

    /**
     * Registration sends three separate IMEI fields and a managerID along with the name,
     * designation and email.
     */
    @FormUrlEncoded
    @POST("/members.asmx/AddMemberRegistration")
    Call<JsonObject> memberRegistration(@Field("fullName")String fullName, @Field("designation")String designation,
                                    @Field("emailid")String emailid, @Field("IMEINumber1")String IMEINumber1,
                                        @Field("IMEINumber2")String IMEINumber2, @Field("IMEINumber3")String IMEINumber3,
                                        @Field("managerID")String managerID );


}
