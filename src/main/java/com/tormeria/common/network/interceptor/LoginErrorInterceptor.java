/*
 * An OkHttp interceptor that detects an expired login from the HTTP status or from the code field
 * of a JSON body, then clears the stored user. It passes the response on unchanged.
 */
package com.tormeria.common.network.interceptor;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormeria.common.storage.UserDao;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A 401 (HTTP status or envelope code) means the token is no longer valid: the stored user is
 * logged out.
 */
public class LoginErrorInterceptor implements Interceptor {
    public static final int CODE_LOGIN_INVALID = 401;

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        boolean invalid = response.code() == CODE_LOGIN_INVALID;
        if (!invalid && response.isSuccessful()) {
            try {
                // peekBody buffers up to 1 MiB without consuming the body, so later readers still
                // get it whole. A body that is not a JSON object, or has a non-numeric code,
                // throws and is ignored.
                JsonObject json = JsonParser.parseString(response.peekBody(1024 * 1024).string()).getAsJsonObject();
                invalid = json.has("code") && json.get("code").getAsInt() == CODE_LOGIN_INVALID;
            } catch (RuntimeException ignored) {
                // not an envelope
            }
        }
        // hasLogin guards clear, so a 401 arriving while already logged out changes nothing.
        if (invalid && UserDao.hasLogin()) {
            UserDao.clear();
        }
        return response;
    }
}
