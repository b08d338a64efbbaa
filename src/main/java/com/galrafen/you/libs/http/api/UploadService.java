package com.galrafen.you.libs.http.api;

import ah.j_2;
import ah.l_2;
import ah.o_2;
import ah.q;
import ah.s_2;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import qe.d_2;

/**
 * 描述：上传文件请求接口
 */
public interface UploadService {

    /**
     * Both calls take the endpoint path per request and send the given parts as variable
     * arguments.
     */
    @l_2
    @o_2("{path}")
    d_2<ResponseBody> upload(@j_2 Map<String, String> headers, @s_2("path") String path, @q MultipartBody.Part... parts);

    @l_2
    @o_2("{path}")
    d_2<ResponseBody> uploadUrl(@j_2 Map<String, String> headers, @s_2("path") String path, @q MultipartBody.Part... parts);

}
