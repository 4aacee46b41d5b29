/*
 * Declares the remote service's endpoints as Retrofit methods; Retrofit builds the implementation
 * from these annotations, and each method returns a Call whose raw ResponseBody the caller must
 * read and parse itself. Every method except login sends a token string. GET methods put their
 * values in the URL query string, and POST methods form-encode them in the request body. Paths are
 * relative, so they resolve against the base URL the Retrofit instance is given.
 */
package co.id.velsaren.presensipolri;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {

    @GET("check_token")
    Call<ResponseBody> check_token(
            @Query("token") String token
    );

    /**
     * Login is the only call without a token, so it is the one that can run before any token is
     * held.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ResponseBody> login(
            @Field("username") String username,
            @Field("password") String password,
            @Field("imei") String imei
    );

    @FormUrlEncoded
    @POST("change_password")
    Call<ResponseBody> change_password(
            @Field("token") String token,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("logout")
    Call<ResponseBody> logout(
            @Field("token") String token
    );


    /**
     * Coordinates and distance travel as strings, so callers must format the numbers before the
     * call.
     */
    @FormUrlEncoded
    @POST("simpan_absen")
    Call<ResponseBody> simpan_absen(
            @Field("token") String token,
            @Field("location_id") String location_id,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("distance") String distance,
            @Field("workcode") String workcode
    );

    @GET("dashboard")
    Call<ResponseBody> dashboard(
            @Query("token") String token
    );

    @GET("check_attendance")
    Call<ResponseBody> check_attendance(
            @Query("token") String token
    );

    @GET("code_absence")
    Call<ResponseBody> code_absence(
            @Query("token") String token
    );

    @GET("activities")
    Call<ResponseBody> activities(
            @Query("token") String token
    );

    @GET("activity_plans")
    Call<ResponseBody> activity_plans(
            @Query("token") String token
    );


    @GET("list_location")
    Call<ResponseBody> list_location(
            @Query("token") String token,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude
    );

    /**
     * The file value is a plain form field, not a multipart part, so file content must already be
     * text.
     */
    @FormUrlEncoded
    @POST("simpan_tidak_hadir")
    Call<ResponseBody> simpan_tidak_hadir(
            @Field("token") String token,
            @Field("code") String code,
            @Field("description") String description,
            @Field("file") String file
    );

    /**
     * Shares the activities path with the GET above; only the HTTP method separates saving from
     * listing.
     */
    @FormUrlEncoded
    @POST("activities")
    Call<ResponseBody> save_activities(
            @Field("token") String token,
            @Field("time_start") String time_start,
            @Field("time_end") String time_end,
            @Field("activity") String activity,
            @Field("description") String description,
            @Field("file") String file
    );

    /**
     * Likewise shares its path with the activity_plans GET.
     */
    @FormUrlEncoded
    @POST("activity_plans")
    Call<ResponseBody> save_activity_plan(
            @Field("token") String token,
            @Field("date") String date,
            @Field("plan") String plan
    );

}
