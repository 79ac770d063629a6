/*
 * Declares Retrofit calls whose replies arrive as strings. Two of them post a RequestBody to the
 * fixed relative paths appservice and updatefile, which are resolved against the client's base
 * URL. The rest take their whole address per call through @Url.
 */
package com.norrano.yiyuansdk.server.app.net;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * HTTP endpoints of the app server.
 */
public interface ApiService {
    @POST("appservice")
    Call<String> postAppService(@Body RequestBody body);

    @POST
    Call<String> postUrl(@Url String url, @Body RequestBody body);

    @GET
    Call<String> getUrl(@Url String url);

    @POST
    Call<String> postFileToUrl(@Url String url, @Body RequestBody body);

    @POST("updatefile")
    Call<String> postUpdateFile(@Body RequestBody body);

    /**
     * Sends oid as a single url-encoded form field. Retrofit leaves a null field value out of the
     * form.
     */
    @FormUrlEncoded
    @POST
    Call<String> postWithOid(@Url String url, @Field("oid") String oid);

    /**
     * The sid, imei and ptype arguments each become one form field.
     */
    @FormUrlEncoded
    @POST
    Call<String> postWithSidImei(@Url String url, @Field("sid") String sid,
                                  @Field("imei") String imei, @Field("ptype") String ptype);
}
