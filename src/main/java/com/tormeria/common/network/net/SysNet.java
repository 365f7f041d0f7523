/*
 * Static entry points for system-level endpoints. Each method gets the apiSystem service from the
 * RetrofitManager singleton, builds the call's arguments, applies NetworkScheduler's transformer
 * and subscribes the caller's observer. Results and errors reach callers only through that
 * observer, because the methods return nothing. Most calls add the device language code, taken
 * from SystemUtils.getLanguage().
 */
package com.tormeria.common.network.net;

import com.blankj.utilcode.util.AppUtils;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.Host;
import com.tormeria.common.network.NetworkScheduler;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.UpAppModel;
import com.tormeria.common.network.entity.other.RttApplicationMarketModel;
import com.tormeria.common.utils.SHAUtil;
import com.tormeria.common.utils.SystemUtils;

public class SysNet {
    /**
     * Sends a fixed app-name literal, the language code and the type converted to a string, for
     * example type 2 becomes "2".
     */
    public static void getRegulations(int type, BaseObserver<String> observer){
        RetrofitManager.Companion.getInstance().apiSystem().getRegulations(
                "Haino Fit",
                SystemUtils.getLanguage().getLanguage(),
                String.valueOf(type)
        ).compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /**
     * Sends the installed version code as a string, the language code and the constant 4.
     */
    public static void checkApk(BaseObserver<UpAppModel> observer){
        RetrofitManager.Companion.getInstance().apiSystem().checkApk(
                String.valueOf(AppUtils.getAppVersionCode()),
                SystemUtils.getLanguage().getLanguage(),
                4
        ).compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    public static void getDownloadQr(BaseObserver<String> observer){
        RetrofitManager.Companion.getInstance().apiSystem().getDownloadQrCode(
                SystemUtils.getLanguage().getLanguage()
        ).compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /**
     * 获取rtt应用市场
     * @param pageName pageName
     * @param observer observer
     */
    public static void getRttAppMarket(String pageName,BaseObserver<RttApplicationMarketModel> observer) {
        // The signature source joins the app id, the secret and pageName with pipes. It is SHA-1
        // hashed, Base64 encoded and then passed through SHAUtil.getValueEncoded before being
        // sent.
        String opKey = String.format("%s|%s|%s", "YOUR_APP_ID", "YOUR_APP_SECRET",pageName);
        // The full URL is built at runtime from Host.getServer() plus the search path, so a change
        // of server also changes this request. The three numeric arguments are passed as the
        // strings "1", "1" and "20".
        RetrofitManager.Companion.getInstance().apiSystem().getRttAppMarket(Host.getServer() + "rtt/openapi/software/search",1+"",1+"",20+"",
                "YOUR_APP_ID",pageName,SHAUtil.getValueEncoded(SHAUtil.encodeSha1ToBase64(opKey))).compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /**
     * Takes no request parameters; the outcome reaches the caller only through the observer.
     */
    public static void forceUserLogout(BaseObserver<String> observer){
        RetrofitManager.Companion.getInstance().apiSystem().getForceUserLogout().compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }
}
