/*
 * Declares Retrofit endpoints in which the caller gives the full address through @Url and, in most
 * methods, a header map, so one interface serves any host and path. Every method returns the raw
 * OkHttp ResponseBody, wrapped in an RxJava Observable or, for the httpSingeGet overloads, a
 * Single. Parsing is left to the subscriber: ResponseObserver, for example, consumes a
 * Single<ResponseBody>. The overloads differ mainly in where the parameters go: the query string,
 * form fields or a RequestBody.
 */
package com.galrafen.you.libs.http.api;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public interface ApiService {

    @GET
    Observable<ResponseBody> httpGet(@HeaderMap Map<String, String> headers, @Url String url);

    /**
     * Single form of httpGet, for subscribers such as ResponseObserver that expect exactly one
     * result or error.
     */
    @GET
    Single<ResponseBody> httpSingeGet(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Observable<ResponseBody> httpGet(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, Object> params);

    @GET
    Single<ResponseBody> httpSingeGet(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, Object> params);

    @POST
    Observable<ResponseBody> httpPost(@HeaderMap Map<String, String> headers, @Url String url);

    @POST
    @FormUrlEncoded
    Observable<ResponseBody> httpPost(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, Object> fields);

    @POST
    Observable<ResponseBody> httpPost(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody requestBody);

    /**
     * Declared the same way as the RequestBody overload of httpPost; the JSON media type comes
     * only from the RequestBody the caller builds.
     */
    @POST
    Observable<ResponseBody> httpPostJson(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody formData);

    @PUT
    Observable<ResponseBody> httpNormalPut(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody data);

    /**
     * @param contentMD5 数据内容的MD5值
     */
    @PUT
    Observable<ResponseBody> httpPut(@Header("Content-MD5") String contentMD5,
                                         @Header("Content-Disposition") String contentDisposition,
                                         @Header("Cache-Control") String cacheControl,
                                         @Url String url,
                                         @Body RequestBody data);

    /**
     * Despite the name, data is sent as query parameters, and this PUT has no body.
     */
    @PUT
    Observable<ResponseBody> httpPut(@HeaderMap Map<String, String> headers,
                                         @Url String url,
                                         @QueryMap Map<String, Object> data);

    @DELETE
    Observable<ResponseBody> httpDelete(@HeaderMap Map<String, String> headers, @Url String url);

    @DELETE
    Observable<ResponseBody> httpDelete(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, Object> params);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<ResponseBody> httpDelete(@HeaderMap Map<String, String> headers,
                                            @Url String url,
                                            @Body RequestBody data);

    @PATCH
    Observable<ResponseBody> httpPatch(@HeaderMap Map<String, String> headers,
                                           @Url String url,
                                           @Body RequestBody data);

}
