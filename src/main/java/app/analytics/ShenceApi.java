/*
 * Retrofit service whose calls each take the full request URL at runtime, so one instance serves
 * every host. Parameters go as form fields, as query parameters, or as the single "msg" field,
 * depending on the call.
 */
package app.analytics;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 神侧请求接口类
 */
public interface ShenceApi {

  @FormUrlEncoded
  @POST
  Call<Void> postFormStats(@Url String url, @FieldMap Map<String, Object> params);

  @GET
  Call<Void> queryStats(@Url String url, @QueryMap Map<String, Object> params);

  @FormUrlEncoded
  @POST
  Call<Void> postMessage(@Url String url, @Field("msg") String msg);
}
