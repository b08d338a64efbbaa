package com.galrafen.you.libs.http.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The first interceptor of the ApiService client. Requests already carry their headers (the
 * shared HttpConfig map goes in through @HeaderMap), so it passes each request on unchanged.
 */
public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
