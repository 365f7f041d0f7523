/*
 * Builds request URLs for video pages, search result pages, a player lookup, continuation calls
 * and Data API endpoints. Each URL goes to getData (GET) or postData (POST with a JSON body), and
 * both pass it through site() before enqueueing it on the shared OkHttpClient. The instance and
 * the client are created together in getInstance, so any instance method can rely on okHttpClient
 * being set. No method returns data; the caller's Callback receives the response or the failure.
 */
package com.tormeria.module.over.sdk;

import com.tormeria.common.network.Host;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

/**
 * Singleton that builds YouTube page and Data API URLs and sends them asynchronously. Each URL's
 * scheme and host are replaced by the video site's address under the hainotefit.server setting
 * that Host reads, so requests go to the local stand-in site. Every method
 * returns at once, and the result arrives on the given OkHttp Callback on a dispatcher thread, not
 * the main thread.
 */
public class Api {
    private static Api api;
    private static ExecutorService executorService;
    /**
     * Assigned only in getInstance, at the same moment as api, and shared by every request.
     */
    private static OkHttpClient okHttpClient;


    /**
     * Synchronized lazy creation: the first call builds both the instance and the client, and
     * later calls return the same instance. The pool keeps at most one idle connection and drops
     * it after 5 ms, so connections are rarely reused between requests.
     */
    public static synchronized Api getInstance() {
        if (api == null) {
            api = new Api();
            okHttpClient = new OkHttpClient.Builder()
                    .dispatcher(new Dispatcher(executorService()))
                    .connectionPool(new ConnectionPool(1, 5, TimeUnit.MILLISECONDS))
                    .build();

        }
        return api;
    }

    public void getHotData(Callback callback) {
        String path = "https://www.youtube.com/";
        getData(path, callback);
    }

    /**
     * The movie, sport, discover, trending and game lists use the same results URL with the same
     * fixed sp parameter. They differ only in search_query. nextPage is written as given, so 2
     * gives &page=2.
     */
    public void getMovieData(int nextPage, Callback callback) {
        String path = "https://www.youtube.com/results?sp=EgIQAQ%253D%253D&" +
                "search_query=" + "movie" + "&page=" + nextPage;
        getData(path, callback);
    }

    public void getSportData(int nextPage, Callback callback) {
        String path = "https://www.youtube.com/results?sp=EgIQAQ%253D%253D&" +
                "search_query=" + "sport" + "&page=" + nextPage;
        getData(path, callback);
    }

    public void getDiscoverData(int nextPage, Callback callback) {
        String path = "https://www.youtube.com/results?sp=EgIQAQ%253D%253D&" +
                "search_query=" + "discover" + "&page=" + nextPage;
        getData(path, callback);
    }


    /**
     * keyword is spliced in verbatim, with no URL encoding. Example: keyword cats with nextPage 2
     * gives .../results?sp=...&search_query=cats&page=2, which site() turns into Host.getServer()
     * + "video/results?...".
     */
    public void getSearchData(String keyword, int nextPage, Callback callback) {
        //搜索列表地址
        String base_url = "https://www.youtube.com/results?sp=EgIQAQ%253D%253D&" +
                "search_query=_KEYWORD_&page=";
        String path = base_url.replace("_KEYWORD_", keyword) + nextPage;
        getData(path, callback);
    }


    public void getTrendingData(int nextPage, Callback callback) {
        String path = "https://www.youtube.com/results?sp=EgIQAQ%253D%253D&" +
                "search_query=" + "trending" + "&page=" + nextPage;
        getData(path, callback);
    }

    public void getGameData(int nextPage, Callback callback) {
        String path = "https://www.youtube.com/results?sp=EgIQAQ%253D%253D&" +
                "search_query=" + "game" + "&page=" + nextPage;
        getData(path, callback);
    }

    public void getMusicData(Callback callback) {
        String path = "https://www.youtube.com/feed/trending?bp=4gINGgt5dG1hX2NoYXJ0cw%3D%3D";
        getData(path, callback);
    }

    /**
     * The host differs from the other requests, but site() swaps any https host, so this also
     * reaches the configured server, as video/videoParser/youtube?videoId=....
     */
    public void getPlayerUrl(String videoId, Callback callback) {
        String path = "https://youtudownload.com/videoParser/youtube?videoId=" + videoId;
        getData(path, callback);
    }


    public void getVideoDescData(String videoId, Callback callback) {
        String path = "https://www.youtube.com/watch?v=" + videoId;
        getData(path, callback);
    }

    /**
     * Comment threads with replies, 30 per page ordered by relevance. getNextPageComment builds
     * the same URL and adds pageToken for later pages.
     */
    public void getVideoComment(String videoId, Callback callback) {
        String base_url = "https://www.googleapis.com/youtube/v3/commentThreads?key=YOUR_API_KEY&part=snippet,replies&order=relevance&textFormat=plainText&maxResults=30&videoId=";
        String path = base_url + videoId;
        getData(path, callback);
    }


    /**
     * POSTs a continuation request to url?key=key. next and visittoken are inserted into the JSON
     * text without escaping, so they must not contain quote or backslash characters. Unlike
     * getNextPageData, this call also sends visitorData.
     */
    public void getHomeNextPageData(String url, String key, String next, String visittoken, Callback callback) {
        String path = url + "?key=" + key;
        String paramString = "{\"context\":{\"client\":{\"visitorData\":\"VISITOR_DATA\",\"clientName\":\"WEB\",\"clientVersion\":\"2.20201220.08.00\"}},\"continuation\":\"PAGE_TOKEN\"}"
                .replace("PAGE_TOKEN", next).replace("VISITOR_DATA", visittoken);
        postData(path, paramString, callback);
    }

    public void getNextPageData(String url, String key, String next, Callback callback) {
        String path = url + "?key=" + key;
        String paramString = "{\"context\":{\"client\":{\"clientName\":\"WEB\",\"clientVersion\":\"2.20201022.01.01\"}},\"continuation\": \"PAGE_TOKEN\"}"
                .replace("PAGE_TOKEN", next);
        postData(path, paramString, callback);
    }

    public void getNextPageComment(String videoId, String pagetoken, Callback callback) {
        String base_url = "https://www.googleapis.com/youtube/v3/commentThreads?key=YOUR_API_KEY&part=snippet,replies&order=relevance&textFormat=plainText&maxResults=30&videoId=";
        String path = base_url + videoId + "&pageToken=" + pagetoken;
        getData(path, callback);
    }

    /**
     * The access token travels as a query parameter; mine=true asks for the token owner's own
     * channel.
     */
    public void getUser(String accessToken, Callback callback) {
        String base_url = "https://www.googleapis.com/youtube/v3/channels?part=snippet&mine=true&access_token=";
        String path = base_url + accessToken;
        getData(path, callback);
    }

    public void getSubListData(String accessToken, Callback callback) {
        String base_url = "https://youtube.googleapis.com/youtube/v3/subscriptions?maxResults=50&part=snippet&mine=true&order=relevance&access_token=";
        String path = base_url + accessToken;
        getData(path, callback);
    }

    public void getPlayListData(String channelId, String accessToken, Callback callback) {
        String base_url = "https://youtube.googleapis.com/youtube/v3/playlists?part=snippet,contentDetails&maxResults=50&channelId=_CHANNEL_ID_&access_token=_TOKEN_";
        String path = base_url.replace("_CHANNEL_ID_", channelId).replace("_TOKEN_", accessToken);
        getData(path, callback);
    }

    public void getVideoListData(String playlistId, Callback callback) {
        String base_url = "https://www.youtube.com/playlist?list=_PLAYLISTID_";
        String path = base_url.replace("_PLAYLISTID_", playlistId);
        getData(path, callback);
    }

    /**
     * no-cache plus no-store means a response is neither taken from an HTTP cache nor written to
     * one. enqueue returns at once.
     */
    private void getData(String uri, Callback callback) {
        Request request = new Request.Builder()
                .url(site(uri))
                .cacheControl(new CacheControl.Builder()
                        .noCache()
                        .noStore()
                        .build())
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    private void postData(String uri, String jsonString, Callback callback) {
        Request request = new Request.Builder()
                .url(site(uri))
                .cacheControl(new CacheControl.Builder()
                        .noCache()
                        .noStore()
                        .build())
                .post(RequestBody.create(MediaType.parse("application/json"), jsonString))
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    private static String site(String uri) {
        return uri.replaceFirst("^https://[^/]+", Host.getServer() + "video");
    }

    /**
     * With no core threads and a SynchronousQueue, each task takes an idle thread or starts a new
     * one, and a thread idle for 60 s exits. The Dispatcher's own limits, not this pool, bound
     * concurrency. Threads are non-daemon and named OkHttp Dispatcher.
     */
    private static synchronized ExecutorService executorService() {
        if (executorService == null) {
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), Util.threadFactory("OkHttp Dispatcher", false));
        }
        return executorService;
    }
}
