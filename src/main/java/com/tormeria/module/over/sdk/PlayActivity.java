/*
 * Plays one video, shows its details, and lists further videos to play next. The video arrives as
 * the serializable "videoBean" intent extra. onCreate registers on EventBus, binds the shared
 * PlayManager singleton to this activity, attaches its player view, then asks DataManager for
 * detail data and stream data by video id. Both results come back as EventModel events on the main
 * thread and may arrive in either order: VIDEODETAIL fills the info panel and next list, and
 * YOUTUBEPLAYER hands the stream urls to PlayManager. Lifecycle callbacks are forwarded to
 * PlayManager.
 */
package com.tormeria.module.over.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.tormeria.module.over.R;
import com.tormeria.module.over.sdk.data.EventModel;
import com.tormeria.module.over.sdk.data.VideoBean;
import com.tormeria.module.over.sdk.data.VideoItem;
import com.tormeria.module.over.sdk.data.VideoPlayerBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayActivity extends Activity {

    FrameLayout frameLayout;
    ProgressBar progressBar;
    ScrollView scrollView;
    TextView title_tv;
    ImageView desc_img;
    TextView views_tv;
    SelectableRoundedImageView headImg;
    TextView author_name_tv;
    TextView play_desc_tv;
    LinearLayout playListVg;
    FrameLayout adVg;
    LinearLayout linearLayout;

    /**
     * True while the description panel is expanded; initDetailView resets it to false for every
     * new detail load and onViewClicked flips it.
     */
    private boolean isShowDesc = false;
    /**
     * The video on screen: the intent extra at first, then whatever playNext switched to. Title,
     * author and the short view count come from here.
     */
    private VideoBean videoBean;
    /**
     * First entry of the latest non-empty detail response; supplies the description, head icon and
     * full view count.
     */
    private VideoBean videoDetailBean;
    /**
     * Latest detail response: index 0 is the current video, the rest feed the next list.
     */
    private List<VideoBean> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Registered before initVideoView sends its requests, so the events posted for them reach
        // onEvent.
        EventBus.getDefault().register(this);
        // The extra must be present: initVideoInfo and initVideoPlayerView dereference videoBean
        // without a null check.
        videoBean = (VideoBean) getIntent().getSerializableExtra("videoBean");
        // Must run before initVideoView, because initVideoPlayerView attaches the player view
        // inflated by this call.
        PlayManager.getInstance().init(this);
        initView();
        initVideoView();
    }

    private void initView() {
        frameLayout = findViewById(R.id.video_play_vg);
        progressBar = findViewById(R.id.load_progressbar);
        scrollView = findViewById(R.id.play_scroll);
        title_tv = findViewById(R.id.play_title);
        desc_img = findViewById(R.id.play_desc_img);
        views_tv = findViewById(R.id.play_views);
        headImg = findViewById(R.id.play_author_header);
        author_name_tv = findViewById(R.id.play_author_name);
        play_desc_tv = findViewById(R.id.play_desc);
        playListVg = findViewById(R.id.play_next_video_list);
        adVg = findViewById(R.id.play_advg);
        linearLayout = findViewById(R.id.video_error_show);
        // Both clicks go to onViewClicked, which branches on the view id.
        findViewById(R.id.play_desc_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.video_retry).setOnClickListener(this::onViewClicked);
    }

    private void initVideoView() {
        // Order: loading state, detail request, attach and prepare the player, stream request,
        // then the banner ad into adVg.
        showLoadView();
        initVideoInfo();
        initVideoPlayerView();
        initVideoPlayer();
        HiAdsManager.loadBannerView(this, adVg);
    }

    private void showLoadView() {
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
    }

    private void showErrorView() {
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
    }

    private void showDataView() {
        progressBar.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    private void hideDesc() {
        desc_img.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);
        // Collapsed state shows the short count from videoBean; showDesc shows the full count from
        // the detail bean instead.
        views_tv.setText(videoBean.getShortViewCount() + " · " + videoBean.getPublishTime());
        play_desc_tv.setVisibility(View.GONE);
    }

    private void showDesc() {
        desc_img.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);
        // Relies on videoDetailBean having been set by a non-empty detail response.
        views_tv.setText(videoDetailBean.getViewCount() + " · " + videoDetailBean.getPublishTime());
        play_desc_tv.setVisibility(View.VISIBLE);
    }

    private void initVideoInfo() {
        // Returns nothing; the response comes back through onEvent as a VIDEODETAIL event.
        DataManager.getVideoDetialData(videoBean.getVideoId());
    }

    private void initVideoPlayerView() {
        VideoPlayerView videoPlayerView = PlayManager.getInstance().getVideoPlayerView();
        // PlayManager.init inflated this view with no parent, so it can be added here; onDestroy
        // detaches it again.
        frameLayout.addView(videoPlayerView);
        // Tears down any previous player, shows the thumbnail preview and builds the fresh builder
        // that PlayManager.startPlay later needs.
        PlayManager.getInstance().initVideoPlayView(videoBean);
    }

    private void initVideoPlayer() {
        // The response comes back through onEvent as a YOUTUBEPLAYER event.
        DataManager.getYoutubePlayerData(videoBean.getVideoId());
    }

    /**
     * MAIN delivery means view updates below run on the UI thread whatever thread DataManager
     * posts from. Other message types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel eventModel) {
        if (eventModel.getMessageType() == EventModel.MessageType.YOUTUBEPLAYER) {
            startPlay(eventModel.getVideoPlayerBean());
        } else if (eventModel.getMessageType() == EventModel.MessageType.VIDEODETAIL) {
            // The raw cast is unchecked; elements are assumed to be VideoBean.
            initVideoDetail((List) eventModel.getList());
        }
    }

    private void initVideoDetail(List<VideoBean> list) {
        // Replacing rather than appending keeps the next list tied to the latest response after
        // playNext. An empty response shows the error panel with its retry button.
        this.list.clear();
        this.list.addAll(list);
        if (this.list.isEmpty()) {
            showErrorView();
        } else {
            videoDetailBean = this.list.get(0);
            initDetailView();
        }
    }

    private void initDetailView() {
        showDataView();
        // Title and author come from the tapped item; description and head icon come from the
        // detail entry.
        title_tv.setText(videoBean.getTitle());
        // Same collapsed state that hideDesc produces, so isShowDesc can be reset to false.
        desc_img.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);
        views_tv.setText(videoBean.getShortViewCount() + " · " + videoBean.getPublishTime());
        play_desc_tv.setVisibility(View.GONE);
        isShowDesc = false;
        author_name_tv.setText(videoBean.getAuthor());
        play_desc_tv.setText(videoDetailBean.getDescription());
        Glide.with(this)
                .load(videoDetailBean.getHeadIcon())
                .into(headImg);
        initNextList();
    }

    private void initNextList() {
        playListVg.removeAllViews();
        // Only called for a non-empty list, so this means exactly one entry, the current video; a
        // centered app-name text stands in for the list.
        if (list.size() <= 1) {
            TextView textView = new TextView(this);
            textView.setText(R.string.app_name);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            playListVg.addView(textView);
            return;
        }
        // The first entry is the current video; the rest form the "next" list
        for (int i = 1; i < list.size(); i++) {
            VideoBean bean = list.get(i);
            View view = createChildView(bean);
            playListVg.addView(view);
        }
    }

    private View createChildView(VideoBean bean) {
        // With a null root, the layout's own root params are not applied; the row gets the default
        // params of playListVg.
        View view = LayoutInflater.from(this).inflate(R.layout.next_play_list, null);
        LinearLayout linearLayout = view.findViewById(R.id.play_itemView);
        ImageView iconView = view.findViewById(R.id.play_iv_icon);
        TextView timeTxv = view.findViewById(R.id.play_tv_time);
        TextView titleTxv = view.findViewById(R.id.play_tv_title);
        TextView authorTxv = view.findViewById(R.id.play_tv_author);
        TextView lookCountTxv = view.findViewById(R.id.play_tv_look_count);
        timeTxv.setText(bean.getDuration());
        titleTxv.setText(bean.getTitle());
        authorTxv.setText(bean.getAuthor());
        // The look-count view is filled with the publish time.
        lookCountTxv.setText(bean.getPublishTime());
        Glide.with(this).load(bean.getThumbnail()).into(iconView);
        linearLayout.setOnClickListener(view1 -> playNext(bean));
        return view;
    }

    private void playNext(VideoBean bean) {
        // PlayManager's id is set only in startPlay, so tapping the row of the video now playing
        // does nothing. Example: playing "a", tap a row with id "a": ignored.
        if (!TextUtils.equals(PlayManager.getInstance().getVideoId(), bean.getVideoId())) {
            // Runs before videoBean is swapped: the old player is stopped and the new preview
            // shown, then detail and stream are requested for the new id.
            PlayManager.getInstance().initVideoPlayView(bean);
            this.videoBean = bean;
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            initVideoInfo();
            initVideoPlayer();
        }
    }

    private void startPlay(VideoPlayerBean playerBean) {
        List<VideoItem> videoList = playerBean.getHasSoundVideo();
        // No stream with sound: the player shows its error state, and PlayManager's id stays
        // unchanged.
        if (videoList.isEmpty()) {
            PlayManager.getInstance().showErrorView();
        } else {
            // Parallel lists for the quality switch. Example: items 360p and 720p give urlList
            // [u0, u1] and nameList ["360p", "720p"]; PlayManager starts index 0.
            List<String> urlList = new ArrayList<>();
            List<String> nameList = new ArrayList<>();
            for (VideoItem item : videoList) {
                urlList.add(item.getUrl());
                nameList.add(item.getResolution());
            }
            PlayManager.getInstance().startPlay(playerBean.getVideoId(), urlList, nameList);
        }
    }

    void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.play_desc_img) {
            if (isShowDesc) {
                hideDesc();
            } else {
                showDesc();
            }
            // Flipped after rendering, so the flag matches what is now on screen.
            isShowDesc = !isShowDesc;
        } else if (viewId == R.id.video_retry) {
            // Retry requests only the detail data again; the stream request is not repeated.
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            initVideoInfo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // No-op in PlayManager until a player has started.
        PlayManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses playback through setStartOrPause(false); onStart resumes it with true.
        PlayManager.getInstance().onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlayManager.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayManager.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        // PlayManager outlives this activity and holds the player view, so the view is detached
        // from this activity's container first and then released.
        frameLayout.removeAllViews();
        PlayManager.getInstance().release(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // PlayManager returns true when no player exists, otherwise the player decides. When it is
        // false the press is consumed and nothing else happens.
        if (PlayManager.getInstance().onBackPressed()) {
            PlayManager.getInstance().onDestroy();
            finish();
        }
    }
}
