/*
 * Static factories for OkHttp interceptors. One logs full traffic, one adds the token and language
 * headers, two hand out handler instances, and one reports non-200 responses. Every factory call
 * builds a new interceptor. The reporting interceptor sends a summary of each failed response to
 * the error endpoint and then returns the response unchanged, so callers still see the failure.
 */
package com.tormeria.common.network.interceptor;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.BasicRequest;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.DeviceModel;
import com.tormeria.common.storage.model.UserModel;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class InterceptorUtil {
    /*构建日志拦截器*/
    public static Interceptor getLoggerInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                message -> LogUtils.i("OKHTTP", "--->" + message));
        // BODY is the most verbose level: request and response lines, headers and full bodies all
        // go to LogUtils under the OKHTTP tag.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    /*构建请求头拦截器*/
    public static Interceptor getHeadWakeInterceptor() {
        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            // The token is read from UserDao each time a request runs, not when the interceptor is
            // built. It must be non-null, because OkHttp rejects null header values.
            builder.addHeader("token", UserDao.getToken());
            // Sends the app's language code in lower case, for example "en", taken from the app
            // context's locale.
            builder.addHeader("Accept-Language", LanguageUtils.getAppContextLanguage().getLanguage().toLowerCase());
            return chain.proceed(builder.build());
        };
    }

    /*构建处理错误返回拦截器*/
    public static Interceptor getHandleErrorInterceptor() {
        // A new handler is created on every call, so nothing is shared between clients that use
        // it.
        return new HandleErrorInterceptor();
    }

    public static Interceptor getLoginErrorInterceptor() {
        return new LoginErrorInterceptor();
    }

    public static Interceptor getErrorUpInterceptor() {
        return chain -> {
            Request request = chain.request();
            Response response = chain.proceed(request);
            int responseCode = response.code();
            String url = request.url().toString();
            // Every code other than exactly 200 is reported, including 204 and redirects. A 404
            // produces a payload with code 404 and the response's status message.
            if (responseCode!=200){
                DeviceModel deviceModel = DeviceDao.getCurrentDevice();
                //requestError
                JSONObject object = new JSONObject();
                try {
                    object.put("code",responseCode);
                    object.put("message",response.message());
                }catch (JSONException e){}
                String device,deviceCode,devicefirm;
               if (deviceModel!=null){
                    device = deviceModel.getBluetoothName();
                    deviceCode = deviceModel.getCode();
                    devicefirm = deviceModel.getVersion();
               }else {
                   // With no current device, empty strings are used so the report fields are never
                   // null.
                   device = "";
                   deviceCode = "";
                   devicefirm = "";
               }
                // GET maps to 1; every other method, such as POST, PUT or DELETE, maps to 2.
                int httpMethod = request.method().equals("GET")?1:2;
                // Whole seconds since the epoch; the millisecond remainder is dropped.
                long errorTime = System.currentTimeMillis()/1000;
                UserModel userModel = UserDao.getUser();
                int uid = 0;
                if (userModel!=null){
                    // The uid is cast to int and stays 0 when no user is stored.
                    uid = (int) userModel.getUid();
                }
                // The report is fire-and-forget: it is subscribed with an empty BaseObserver, its
                // result is ignored, and it has no bearing on what this interceptor returns.
                RetrofitManager.Companion.getInstance().apiErrorUp().netErrorPost(
                        new BasicRequest.ErrorPost(httpMethod, url, object.toString(), AppUtils.getAppVersionName(),
                                device, deviceCode,devicefirm, errorTime,1,uid)).subscribe(new BaseObserver<String>() {
                });
            }
            // The original response is passed on whether or not a report was sent.
            return response;
        };
    }
}
