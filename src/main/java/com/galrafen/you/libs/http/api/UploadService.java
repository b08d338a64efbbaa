/*
 * Retrofit interface for multipart POSTs. The path is put into the base URL without encoding, so
 * slashes in it are kept. Both methods have the same form and return the raw body as a Flowable,
 * which ApiSubscriber then parses.
 */
package com.galrafen.you.libs.http.api;

import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import io.reactivex.rxjava3.core.Flowable;

/**
 * 描述：上传文件请求接口
 */
public interface UploadService {

    @Multipart
    @POST("{path}")
    Flowable<ResponseBody> upload(@HeaderMap Map<String, String> headers, @Path(value = "path", encoded = true) String path, @Part MultipartBody.Part... parts);

    @Multipart
    @POST("{path}")
    Flowable<ResponseBody> uploadUrl(@HeaderMap Map<String, String> headers, @Path(value = "path", encoded = true) String path, @Part MultipartBody.Part... parts);

}
