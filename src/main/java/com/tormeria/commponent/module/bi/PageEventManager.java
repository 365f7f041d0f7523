/*
 * Records page views and click events as stored EventData rows and uploads them to a server in
 * batches. Each record goes through postMessage, which saves the row and bumps eventCount;
 * whenever that count reaches a multiple of the batch size, it starts an upload. readEventCache()
 * seeds the count from the store, then either wipes the store on its first run or uploads what is
 * left. Each batch is read on a single-thread executor, posted as a JSON array and deleted on
 * success, and only then is the next batch scheduled.
 */
package com.tormeria.commponent.module.bi;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.base.BaseApplication;
import com.tormeria.common.base.BaseCallback;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.BaseResult;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.utils.DeviceIdUtils;
import com.tormeria.common.utils.SystemUtils;
import com.tormeria.commponent.module.data.EventData;
import com.tormeria.commponent.module.data.HiDataManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageEventManager {

    private static final String TAG = "PageEventManager";
    private static PageEventManager mInstance;
    /**
     * Maps a page name to the time onPageStart saw it, in whole epoch seconds kept as a decimal
     * string; a second start for the same name overwrites the first.
     */
    private final Map<String, String> pageMap;
    /**
     * Running count of events thought to be stored: seeded from the store in readEventCache(),
     * reset to 0 after the first-run wipe, and raised by one on each postMessage call.
     */
    private int eventCount;
    /**
     * Runs the batch-reading task of readEventCache(int, int) on one background thread, so
     * scheduled reads start one after another.
     */
    private final ExecutorService singleThreadExecutor;

    /**
     * Lazily creates the shared instance, checking again inside the class lock so two threads
     * racing on the first call do not both construct one.
     */
    public static PageEventManager get() {
        if (null == mInstance) {
            synchronized (PageEventManager.class) {
                if (mInstance == null) {
                    mInstance = new PageEventManager();
                }
            }
        }
        return mInstance;
    }

    public PageEventManager() {
        pageMap = new HashMap<>();
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Please call the method of {@link #onPageEnd(String)} at the page close event.
     * 请在页面关闭事件，调用{@link #onPageEnd(String)}的方法。
     *
     * @param pageName the name of the page
     *                 页面名称
     */
    public void onPageStart(String pageName) {
        // Dividing by 1000 truncates to whole seconds, so onPageEnd works with the start in the
        // same unit.
        pageMap.put(pageName, String.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * @param pageName
     * @see #onPageStart(String)
     */
    public void onPageEnd(String pageName) {
        // A name never passed to onPageStart, or one already ended, posts nothing.
        if (pageMap.containsKey(pageName)) {
            String pageValue = pageMap.get(pageName);
            if ((pageValue != null) && (!TextUtils.isEmpty(pageValue))) {
                try {
                    long startTime = Long.parseLong(pageValue);
                    long endTime = System.currentTimeMillis() / 1000;
                    long spanStandardTime = endTime - startTime;
                    // 停留时长与30秒标准比较，结果不上报
                    int durationFlag = spanStandardTime < 30L ? -1 : spanStandardTime == 30L ? 0 : 1;
                    postMessage(PageEventEnum.PAGE, pageName, startTime, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removed whether or not parsing succeeded, so one start time serves at most one
                // end.
                pageMap.remove(pageName);
            }
        }
    }

    /**
     * Records a page view with start time 0 and an empty value, independent of pageMap.
     */
    public void onPage(String page) {
        postMessage(PageEventEnum.PAGE, page, 0, "");
    }

    public void onEventMessage(String eventKey) {
        postMessage(PageEventEnum.EVENT, eventKey, 0, "");
    }

    public void onEventMessage(String eventKey, String eventValue) {
        postMessage(PageEventEnum.EVENT, eventKey, 0, eventValue);
    }

    /**
     * The batch size is read from SPUtils. An unset key or a stored 0 falls back to 10.
     */
    public int getTrackingNumber() {
        int number = SPUtils.getInstance().getInt("android_tracking_number", 0);
        if (0 == number) {
            return 10;
        }
        return number;
    }

    public void readEventCache() {
        // The list returned for a limit of 0 gives the stored row count that seeds eventCount.
        HiDataManager.INSTANCE.queryEventData(0, new BaseCallback<List<EventData>>() {
            @Override
            public void callback(int code, List<EventData> eventDaoList) {
                LogUtils.i(TAG, ": eventDaoList = " + eventDaoList.size());
                eventCount = eventDaoList.size();
                // The PAGE_EVENT_CACHE flag starts unset, so the first call wipes the store and
                // sets the flag; later calls instead upload the stored rows as one run of batches
                // covering eventDaoList.size() rows.
                if (!SPUtils.getInstance().getBoolean("PAGE_EVENT_CACHE")) {
                    // 首次启动应用，清除之前数据库数据
                    HiDataManager.INSTANCE.deleteAllEventData();
                    SPUtils.getInstance().put("PAGE_EVENT_CACHE", true);
                    eventCount = 0;
                } else {
                    if (eventDaoList.size() > 0) {
                        //读取本地缓存数据
                        readEventCache(0, eventDaoList.size());
                    }
                }
            }
        });

    }

    /**
     * 读取本地缓存数据
     *
     * @param index
     * @param count
     */
    private void readEventCache(int index, int count) {
        // Without a network no batch is read or sent, and the stored rows stay until a later
        // trigger.
        if (!SystemUtils.hasNetwork()) {
            return;
        }
        singleThreadExecutor.execute(() -> {
            // Example with count 25 and batch size 10: the limits are 10, 10 and 5, at index 0, 10
            // and 20. The query takes only a limit, not index, so each step relies on the previous
            // batch having been deleted.
            int limit = Math.min(count - index, getTrackingNumber());
            LogUtils.i(TAG, ": limit = " + limit + " ; index = " + index + " ; count = " + count);
            HiDataManager.INSTANCE.queryEventData(limit, new BaseCallback<List<EventData>>() {
                @Override
                public void callback(int code, List<EventData> eventDaoList) {
                    post(eventDaoList, new OnPostEventCallback() {
                        @Override
                        public void onPostEventSuccess() {
                            // Deleting the uploaded rows first keeps the next limited query from
                            // returning them again. The next batch is queued only after this
                            // success, so a failed upload stops the run and leaves its rows
                            // stored.
                            HiDataManager.INSTANCE.deleteEventData(eventDaoList);
                            if (index + limit < count) readEventCache(index + limit, count);
                        }

                        @Override
                        public void onPostEventFail() {
                        }
                    });
                }
            });

        });
    }

    /**
     * 本地缓存埋点数据，加入缓存
     *
     * @param type  类型
     * @param key   key
     * @param value 值
     */
    private synchronized void postMessage(PageEventEnum type, String key, long startTime, String value) {
        // The type code is 1 for PAGE and 2 for EVENT. Device id, app version and the stored city,
        // province and country fields are captured at record time.
        EventData eventData = EventData.Companion.createEventData(type == PageEventEnum.PAGE ? 1 : 2, key, startTime, value
                , DeviceIdUtils.getUUID(BaseApplication.getContext())
                , PreferencesUtils.getString("city")
                , PreferencesUtils.getString("province")
                , AppUtils.getAppVersionName()
                , true
                , PreferencesUtils.getString("countryName")
                , PreferencesUtils.getString("countryCode")
                , PreferencesUtils.getString("provinceCode")
                , PreferencesUtils.getString("cityCode"));
        eventCount += 1;
        HiDataManager.INSTANCE.saveEventData(eventData);
        LogUtils.i(TAG, ": eventCount = " + eventCount + " ; eventData = " + eventData);
        // With batch size 10, the 10th, 20th and later multiples trigger an upload of one batch of
        // 10. Because eventCount was seeded from the store, 7 cached rows plus 3 new events also
        // trigger it.
        if (eventCount % getTrackingNumber() == 0) {
            //读取本地缓存数据
            readEventCache(0, getTrackingNumber());
        }
    }

    /**
     * 上传埋点数据
     *
     * @param eventDaoList
     * @param callback
     */
    private void post(List<EventData> eventDaoList, OnPostEventCallback callback) {
        // Builds one JSON object per row; a JSON error leaves that object partly filled, but it is
        // still appended.
        JSONArray jsonArray = new JSONArray();
        for (EventData eventDao : eventDaoList) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("optKey", eventDao.getOptKey());
                jsonObject.put("optType", eventDao.getOptType());
                jsonObject.put("otherValue", eventDao.getOtherValue());
                jsonObject.put("userId", eventDao.getUserId());
                jsonObject.put("userName", eventDao.getUserName());
                jsonObject.put("otherValue", eventDao.getOtherValue());
                jsonObject.put("remainIntegral", eventDao.getRemainIntegral());
                jsonObject.put("residenceTime", eventDao.getResidenceTime());
                jsonObject.put("appVersion", eventDao.getApp_version());
                jsonObject.put("osType", eventDao.getOs_type());
                jsonObject.put("createTime", eventDao.getTimeStamp() / 1000);
                jsonObject.put("areaType", eventDao.getAreaType());
                jsonObject.put("deviceNumber", eventDao.getDeviceNumber());

                // Empty or null location names are sent as the placeholder "无" rather than an
                // empty string.
                if (TextUtils.isEmpty(eventDao.getCountryName())) {
                    jsonObject.put("countryName", "无");
                } else {
                    jsonObject.put("countryName", eventDao.getCountryName());
                }
                if (TextUtils.isEmpty(eventDao.getProvinceName())) {
                    jsonObject.put("provinceName", "无");
                } else {
                    jsonObject.put("provinceName", eventDao.getProvinceName());
                }
                if (TextUtils.isEmpty(eventDao.getCityName())) {
                    jsonObject.put("cityName", "无");
                } else {
                    jsonObject.put("cityName", eventDao.getCityName());
                }

                jsonObject.put("countryCode", eventDao.getCountryCode());
                jsonObject.put("provinceCode", eventDao.getProvinceCode());
                jsonObject.put("cityCode", eventDao.getCityCode());

                jsonObject.put("appName", 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }


        // The whole batch goes in one request body as a UTF-8 JSON array.
        RequestBody body = RequestBody.Companion.create(jsonArray.toString(), MediaType.parse("application/json; charset=utf-8"));
        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callback, and any follow-up readEventCache, start from there.
        RetrofitManager.Companion.getInstance()
                .apiWakeEvent()
                .uploadEvent(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<String> baseResult) {
                        // Only a result code of 200 counts as success; any other code is reported
                        // as a failure, the same as a network error.
                        if (baseResult.code() == 200) {
                            if (callback != null) {
                                callback.onPostEventSuccess();
                            }

                        } else {
                            if (callback != null) {
                                callback.onPostEventFail();
                            }

                        }
                        LogUtils.i(TAG, "onNext = " + baseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        
                        if (callback != null) {
                            callback.onPostEventFail();
                        }
                        LogUtils.e(TAG, ": error = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // not implementation
                    }
                });
    }

    /**
     * Reports the outcome of one batch upload to readEventCache(int, int), which decides whether
     * to delete the rows and continue.
     */
    private interface OnPostEventCallback {

        void onPostEventSuccess();

        void onPostEventFail();

    }
}
