/*
 * Connects Api requests to parsing: each method issues one request, reads the whole body in its
 * Callback, parses it, and hands the result on. Search pages go to a listener; player and detail
 * data go out as an EventModel posted on the default EventBus. Delivery happens on OkHttp's
 * dispatcher thread, so receivers must switch to the main thread before touching views. Failures
 * never arrive as errors: they come as an empty list or an empty VideoPlayerBean,
 * indistinguishable from a page with no results.
 */
package com.tormeria.module.over.sdk;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.tormeria.module.over.sdk.data.EventModel;
import com.tormeria.module.over.sdk.data.VideoBean;
import com.tormeria.module.over.sdk.data.VideoPlayerBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DataManager {

    public static void getSearchData(String keyword, int page, DataListener listener) {
        Api.getInstance().getSearchData(keyword, page, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                List<VideoBean> searchDatas = new ArrayList<>();
                listener.receiveData(searchDatas);
            }

            // The HTTP status is not checked. An error page's body is parsed like any other, and
            // yields an empty list when DataUtils finds no embedded data in it.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the entire body into memory and closes it.
                String jsonString = response.body().string();
                List<VideoBean> searchDatas = DataUtils.jsonSearchData(jsonString);
                listener.receiveData(searchDatas);
            }
        });
    }


    public static void getNextPageData(String url, String key, String nextpageToken, NextPageDataListener listener) {
        Api.getInstance().getNextPageData(url, key, nextpageToken, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                List<VideoBean> searchDatas = new ArrayList<>();
                listener.receiveNextPageData(searchDatas);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                // key is passed back in so the first bean of this page carries it again, letting
                // the caller chain the next getNextPageData call.
                List<VideoBean> searchDatas = DataUtils.jsonNextSearchData(key, jsonString);
                listener.receiveNextPageData(searchDatas);
            }
        });
    }

    public static void getYoutubePlayerData(String videoId) {
        Api.getInstance().getPlayerUrl(videoId, new Callback() {
            // A failure posts a bean without streams, so YOUTUBEPLAYER subscribers show the error.
            @Override
            public void onFailure(Call call, IOException e) {
                EventModel model = new EventModel(EventModel.MessageType.YOUTUBEPLAYER, new VideoPlayerBean());
                EventBus.getDefault().post(model);
            }

            // Any read or Moshi parse error falls back to an empty VideoPlayerBean, so subscribers
            // get the same signal as for a network failure.
            @Override
            public void onResponse(Call call, Response response) {
                VideoPlayerBean playerBean;
                try {

                    String jsonString = response.body().string();
                    Moshi moshi = new Moshi.Builder().build();
                    JsonAdapter<VideoPlayerBean> jsonAdapter = moshi.adapter(VideoPlayerBean.class);
                    playerBean = jsonAdapter.fromJson(jsonString);

                } catch (Exception e) {
                    e.printStackTrace();
                    playerBean = new VideoPlayerBean();
                }
                EventModel model = new EventModel(EventModel.MessageType.YOUTUBEPLAYER, playerBean);
                EventBus.getDefault().post(model);
            }
        });
    }


    /**
     * 加载视频描述信息+右边推荐视频列表
     */
    public static void getVideoDetialData(String videoId) {
        Api.getInstance().getVideoDescData(videoId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EventModel model = new EventModel(EventModel.MessageType.VIDEODETAIL, new ArrayList<VideoBean>());
                EventBus.getDefault().post(model);
            }

            @Override
            public void onResponse(Call call, Response response) {
                //获取右边相关视频列表及描述
                List<VideoBean> data;
                // jsonPlayVideoData2 throws when it collects no beans, because it writes the
                // description into element 0. This catch turns that, and any read error, into an
                // empty list.
                try {
                    data = DataUtils.jsonPlayVideoData2(response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                    data = new ArrayList<>();
                }

                EventModel model = new EventModel(EventModel.MessageType.VIDEODETAIL, data);
                EventBus.getDefault().post(model);
            }
        });
    }


    /**
     * Called once per request with the first page of results, on a background thread. An empty
     * list means either failure or no results.
     */
    public interface DataListener {
        void receiveData(List<VideoBean> datas);
    }

    /**
     * Same contract for continuation pages; the first item may carry the token for the page after
     * it.
     */
    public interface NextPageDataListener {
        void receiveNextPageData(List<VideoBean> datas);
    }

}
