package com.tormeria.common.network.interceptor;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns an HTTP error status into the BaseResult envelope {code, msg}, so that callers get
 * onFail(httpCode, message) instead of a parse error.
 */
public class HandleErrorInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.isSuccessful()) {
            return response;
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", response.code());
        body.addProperty("msg", response.message());
        response.close();
        return response.newBuilder()
                .code(200)
                .body(ResponseBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8")))
                .build();
    }
}
