/*
 * Turns page HTML and continuation JSON into VideoBean lists. match() cuts an embedded JSON blob
 * out of the HTML with a regex, and org.json then walks fixed renderer paths. Most walks chain
 * optJSONObject without null checks, so a missing node throws; the exception is caught and the
 * beans added before it are kept. Search results carry pagination on their first bean (the
 * innertube key, the continuation token and the absolute continuation URL), and that state returns
 * through Api.getNextPageData into jsonNextSearchData. For a watch page, the current video's bean
 * comes first and related videos follow it.
 */
package com.tormeria.module.over.sdk;

import android.text.TextUtils;

import com.tormeria.module.over.sdk.data.VideoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUtils {

    /*
     * 解析video详情以及右边视频列表，将第一条视频信息封装进VideoBean，并添加描述信息
     * */
    public static List<VideoBean> jsonPlayVideoData2(String jsonString) {
        List<VideoBean> searchDatas = new ArrayList<>();

        // The lazy .*? ends at the first }; after the opening brace, and . does not cross line
        // breaks, so the blob must sit on one line. A }; inside a string value cuts the match
        // short and makes parsing fail.
        String initData = "ytInitialData\\s=\\s\\{.*?\\};";
        String jsonData = match(initData, jsonString, 0);

        if (!TextUtils.isEmpty(jsonData)) {
            // Drops the ytInitialData = prefix so the text starts at the JSON object.
            int mid = jsonData.indexOf("{");
            jsonData = jsonData.substring(mid);
            //视频地址，作者头像
            searchDatas = getDetailVideo(jsonData, searchDatas);
        }

        String initPlayData = "ytInitialPlayerResponse\\s=\\s\\{.*?\\};";
        String jsonPlayData = match(initPlayData, jsonString, 0);

        // Stays empty when the player blob is missing or does not parse.
        String description = "";
        if (!TextUtils.isEmpty(jsonPlayData)) {
            int mid2 = jsonPlayData.indexOf("{");
            jsonPlayData = jsonPlayData.substring(mid2);
            description = getVideoDescData(jsonPlayData);
        }

        // Requires at least one bean. When ytInitialData was missing or its primary fields failed,
        // the list is empty and get(0) throws IndexOutOfBoundsException.
        searchDatas.get(0).setDescription(description);

        return searchDatas;
    }

    /**
     * Takes view counts and date from contents[0] and the channel avatar from contents[1], then
     * appends related videos. The primary bean is added only after every one of its fields
     * resolves, so a missing node leaves datas without it.
     */
    private static List<VideoBean> getDetailVideo(String jsonString, List<VideoBean> datas) {
        VideoBean bean = new VideoBean();
        try {
            JSONObject object = new JSONObject(jsonString);
            JSONObject contents = object.optJSONObject("contents");

            JSONObject twoColumnWatchNextResults = contents.optJSONObject("twoColumnWatchNextResults");
            JSONObject results = twoColumnWatchNextResults.optJSONObject("results").optJSONObject("results");
            JSONArray results2 = results.optJSONArray("contents");
            JSONObject video = results2.optJSONObject(0);
            JSONObject videoPrimaryInfoRenderer = video.optJSONObject("videoPrimaryInfoRenderer");
            JSONObject viewCount = videoPrimaryInfoRenderer.optJSONObject("viewCount");
            JSONObject videoViewCountRenderer = viewCount.optJSONObject("videoViewCountRenderer");

            String viewCountStr = videoViewCountRenderer.optJSONObject("viewCount").optString("simpleText");
            String shortViewCountStr = videoViewCountRenderer.optJSONObject("shortViewCount").optString("simpleText");
            String dateText = videoPrimaryInfoRenderer.optJSONObject("dateText").optString("simpleText");

            JSONObject videoSecondaryInfoRenderer = results2.optJSONObject(1).optJSONObject("videoSecondaryInfoRenderer");
            JSONObject owner = videoSecondaryInfoRenderer.optJSONObject("owner");
            JSONObject videoOwnerRenderer = owner.optJSONObject("videoOwnerRenderer");
            JSONObject thumbnail = videoOwnerRenderer.optJSONObject("thumbnail");
            JSONArray thumbnails = thumbnail.optJSONArray("thumbnails");
            String avatarUrl = thumbnails.optJSONObject(thumbnails.length() - 1).optString("url");

            bean.setViewCount(viewCountStr);
            bean.setShortViewCount(shortViewCountStr);
            bean.setPublishTime(dateText);
            bean.setHeadIcon(avatarUrl);

            datas.add(bean);

            JSONObject secondaryResults = twoColumnWatchNextResults.optJSONObject("secondaryResults")
                    .optJSONObject("secondaryResults");
            JSONArray nextResults = secondaryResults.optJSONArray("results");
            // An exception inside getNextVieos also lands in the catch below; the related videos
            // already added stay in datas.
            getNextVieos(nextResults, datas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

    private static void getNextVieos(JSONArray nextResults, List<VideoBean> datas) {
        // Entries without a compactVideoRenderer holding a videoId are skipped. In an accepted
        // entry every other object is required, and a missing one throws out of the whole loop.
        for (int i = 0; i < nextResults.length(); i++) {
            JSONObject compactVideoRenderer = nextResults.optJSONObject(i).optJSONObject("compactVideoRenderer");
            if (compactVideoRenderer != null && compactVideoRenderer.has("videoId")) {
                VideoBean bean = new VideoBean();
                String id = compactVideoRenderer.optString("videoId");
                String title = compactVideoRenderer.optJSONObject("title").optString("simpleText");
                JSONArray thumbnails = compactVideoRenderer.optJSONObject("thumbnail").optJSONArray("thumbnails");
                String thumbnailUrl = thumbnails.optJSONObject(thumbnails.length() - 1).optString("url");
                String duration = compactVideoRenderer.optJSONObject("lengthText").optString("simpleText");
                String viewCount = compactVideoRenderer.optJSONObject("viewCountText").optString("simpleText");
                String shortViewCount = compactVideoRenderer.optJSONObject("shortViewCountText").optString("simpleText");
                String publishTime = compactVideoRenderer.optJSONObject("publishedTimeText").optString("simpleText");
                String author = compactVideoRenderer.optJSONObject("longBylineText")
                        .optJSONArray("runs").optJSONObject(0).optString("text");

                bean.setVideoId(id);
                bean.setTitle(title);
                bean.setThumbnail(thumbnailUrl);
                bean.setDuration(duration);
                bean.setViewCount(viewCount);
                bean.setShortViewCount(shortViewCount);
                bean.setPublishTime(publishTime);
                bean.setAuthor(author);

                datas.add(bean);
            }
        }
    }

    /**
     * Returns "" when the JSON does not parse or has no videoDetails; optString also yields "" for
     * a missing shortDescription.
     */
    private static String getVideoDescData(String jsonPlayData) {
        String description = "";
        try {
            JSONObject object = new JSONObject(jsonPlayData);
            JSONObject videoDetails = object.optJSONObject("videoDetails");
            description = videoDetails.optString("shortDescription");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return description;
    }


    public static List<VideoBean> jsonSearchData(String jsonString) {
        List<VideoBean> searchDatas = new ArrayList<>();

        // Group 1 captures the quoted value after "innertubeApiKey":, later used as the
        // continuation key; the result is "" if the key is absent.
        String innertubeApiKey = "\"innertubeApiKey\":\"([^\"]*)\"";
        // The greedy .* runs to the last }; on the line that is followed by whitespace. When no
        // such match exists, the fallback pattern drops \s and takes the last }; on the line.
        String initialData = "\\{\"responseContext\":.*(\\])?\\};\\s";

        String keyword = match(innertubeApiKey, jsonString, 1);
        String jsonData = match(initialData, jsonString, 0);

        if (TextUtils.isEmpty(jsonData)) {
            String initialData2 = "\\{\"responseContext\":.*(\\])?\\};";
            jsonData = match(initialData2, jsonString, 0);
        }

        if (TextUtils.isEmpty(jsonData)) {
            return searchDatas;
        }

        // Stays empty unless a continuationItemRenderer is seen; if several appear, the last one
        // wins.
        String[] nextPage = new String[0];
        try {
            JSONObject object = new JSONObject(jsonData);
            JSONObject mainObj = object.optJSONObject("contents").optJSONObject("twoColumnSearchResultsRenderer")
                    .optJSONObject("primaryContents").optJSONObject("sectionListRenderer");
            //遍历contents，获取新数据
            JSONArray contentArray = mainObj.optJSONArray("contents");
            for (int k = 0; k < contentArray.length(); k++) {
                JSONObject section = contentArray.optJSONObject(k);
                if (section.has("itemSectionRenderer")) {
                    //该类type数据有新添加进去的无数据的，存在无效数据
                    JSONArray itemSectionRenderer = section.optJSONObject("itemSectionRenderer")
                            .optJSONArray("contents");
                    // A section with 0 or 1 entries contributes nothing, even when its single
                    // entry is a video.
                    if (itemSectionRenderer.length() <= 1) {
                        continue;
                    }
                    jsonSearchContents(searchDatas, itemSectionRenderer);
                }
                if (section.has("continuationItemRenderer")) {
                    nextPage = jsonContinuationItem(section);
                }
            }
            // Pagination is attached only to index 0, and only when a continuation was found and
            // at least one bean exists. An exception earlier in the loop skips this step but still
            // returns the beans collected so far.
            if (nextPage.length > 0 && searchDatas.size() > 0) {
                searchDatas.get(0).setNextPageKey(keyword);
                searchDatas.get(0).setNextPageToken(nextPage[0]);
                searchDatas.get(0).setNextPageUrl(nextPage[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchDatas;
    }


    /**
     * The POST response is plain JSON, so there is no regex step. keyword is the innertube key,
     * handed back unchanged. Unlike jsonSearchData, this does not skip single-entry sections.
     */
    public static List<VideoBean> jsonNextSearchData(String keyword, String jsonString) {
        List<VideoBean> searchDatas = new ArrayList<>();

        String[] nextPage = new String[0];
        try {
            JSONObject object = new JSONObject(jsonString);
            JSONObject onResponseReceivedCommands = object.optJSONArray("onResponseReceivedCommands").optJSONObject(0)
                    .optJSONObject("appendContinuationItemsAction");
            //遍历contents，获取新数据
            JSONArray contentArray = onResponseReceivedCommands.optJSONArray("continuationItems");
            for (int k = 0; k < contentArray.length(); k++) {
                JSONObject section = contentArray.optJSONObject(k);
                if (section.has("itemSectionRenderer")) {
                    JSONObject itemSectionRenderer = section.optJSONObject("itemSectionRenderer");
                    JSONArray contents = itemSectionRenderer.optJSONArray("contents");
                    jsonSearchContents(searchDatas, contents);
                }
                if (section.has("continuationItemRenderer")) {
                    nextPage = jsonContinuationItem(section);
                }
            }
            if (nextPage.length > 0 && searchDatas.size() > 0) {
                searchDatas.get(0).setNextPageKey(keyword);
                searchDatas.get(0).setNextPageToken(nextPage[0]);
                searchDatas.get(0).setNextPageUrl(nextPage[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchDatas;
    }

    private static String[] jsonContinuationItem(JSONObject section) {
        JSONObject continuationItemRenderer = section.optJSONObject("continuationItemRenderer");
        JSONObject continuationEndpoint = continuationItemRenderer.optJSONObject("continuationEndpoint");

        JSONObject continuationCommand = continuationEndpoint.optJSONObject("continuationCommand");
        String nexttoken = continuationCommand.optString("token");

        JSONObject commandMetadata = continuationEndpoint.optJSONObject("commandMetadata");
        JSONObject webCommandMetadata = commandMetadata.optJSONObject("webCommandMetadata");
        String urlSuffix = webCommandMetadata.optString("apiUrl");

        return new String[]{nexttoken, "https://www.youtube.com" + urlSuffix};
    }


    /**
     * ids removes duplicate videoIds only within this one call, so the same video can still appear
     * twice across sections or pages. Each item has its own try, so a malformed item is dropped
     * without losing the rest.
     */
    private static void jsonSearchContents(List<VideoBean> searchDatas, JSONArray itemSectionRenderer) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < itemSectionRenderer.length(); i++) {
            //存在无效数据，debug保护一下
            try {
                if (itemSectionRenderer.optJSONObject(i).has("videoRenderer")) {
                    VideoBean videoBean = jsonVideoInfo(itemSectionRenderer
                            .optJSONObject(i).optJSONObject("videoRenderer"));
                    if (!ids.contains(videoBean.getVideoId())) {
                        ids.add(videoBean.getVideoId());
                        searchDatas.add(videoBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ids.clear();
    }

    /**
     * title, byline, published time, view counts, thumbnail and channel thumbnail objects are
     * required: a missing one throws, and jsonSearchContents drops the item. lengthText and
     * richThumbnail are optional, defaulting to "00:00" and "".
     */
    private static VideoBean jsonVideoInfo(JSONObject videoRenderer) {

        String videoId = videoRenderer.optString("videoId");

        JSONArray titleRuns = videoRenderer.optJSONObject("title").optJSONArray("runs");
        String title = titleRuns.optJSONObject(0).optString("text");

        JSONArray authorRuns = videoRenderer.optJSONObject("longBylineText").optJSONArray("runs");
        String author = authorRuns.optJSONObject(0).optString("text");

        String publishedTimeText = videoRenderer.optJSONObject("publishedTimeText").optString("simpleText");
        String viewCount = videoRenderer.optJSONObject("viewCountText").optString("simpleText");
        String shortViewCount = videoRenderer.optJSONObject("shortViewCountText").optString("simpleText");

        JSONObject durationObj = videoRenderer.optJSONObject("lengthText");
        String duration = "00:00";
        if (durationObj != null) {
            duration = durationObj.optString("simpleText");
        }

        String thumbnail = "";
        JSONArray thumbnails = videoRenderer.optJSONObject("thumbnail").optJSONArray("thumbnails");
        // Each thumbnails array contributes its last entry. An empty array gives index -1,
        // optJSONObject returns null, and the next call throws.
        thumbnail = thumbnails.optJSONObject(thumbnails.length() - 1).optString("url");

        String headIcon = "";
        JSONArray channelThumbnails = videoRenderer.optJSONObject("channelThumbnailSupportedRenderers")
                .optJSONObject("channelThumbnailWithLinkRenderer").optJSONObject("thumbnail").optJSONArray("thumbnails");
        headIcon = channelThumbnails.optJSONObject(channelThumbnails.length() - 1).optString("url");

        String movingThumbnail = "";
        if (videoRenderer.has("richThumbnail")) {
            JSONArray jsonArray = videoRenderer.optJSONObject("richThumbnail").optJSONObject("movingThumbnailRenderer")
                    .optJSONObject("movingThumbnailDetails").optJSONArray("thumbnails");
            movingThumbnail = jsonArray.optJSONObject(jsonArray.length() - 1).optString("url");
        }

        VideoBean bean = new VideoBean();
        bean.setVideoId(videoId);
        bean.setTitle(title);
        bean.setThumbnail(thumbnail);
        bean.setMovingThumbnail(movingThumbnail);
        bean.setDuration(duration);
        bean.setViewCount(viewCount);
        bean.setShortViewCount(shortViewCount);
        bean.setAuthor(author);
        bean.setHeadIcon(headIcon);
        bean.setPublishTime(publishedTimeText);

        return bean;
    }


    /**
     * Returns capture group id of the first match, where 0 is the whole match, or "" when nothing
     * matches. The pattern is compiled on every call.
     */
    private static String match(String regEx, String content, int id) {
        Matcher matcher = Pattern.compile(regEx).matcher(content);
        if (matcher.find()) {
            return matcher.group(id);
        } else return "";
    }
}
