/*
 * Shows keyword search results in a RecyclerView, with a shimmer skeleton while loading,
 * pull-to-refresh and load-more. initData requests the first page through
 * DataManager.getSearchData. The receiveData and receiveNextPageData callbacks arrive off the main
 * thread and repost to it. The first item of each non-empty response carries the next-page cursor
 * that loadMoreData sends back. Tapping an item posts a PLAYVIDEO event and starts PlayActivity
 * with that bean.
 */
package com.tormeria.module.over.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tormeria.module.over.R;
import com.tormeria.module.over.sdk.data.EventModel;
import com.tormeria.module.over.sdk.data.VideoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Search result list that opens PlayActivity on tap. Each instance keeps its own next-page cursor
 * (url, key, token) from its latest response.
 */
public class VideoFragment extends Fragment implements HotRecycleAdapter.OnItemClickListener, DataManager.DataListener, DataManager.NextPageDataListener {

    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    LinearLayout linearLayout;
    private SkeletonScreen skeletonScreen;
    /**
     * Reset to 1 on refresh and incremented on load-more, but only the first-page request sends
     * it; later pages use the cursor.
     */
    private int page = 1;
    private String keyWord;
    private List<VideoBean> list = new ArrayList<>();
    private HotRecycleAdapter hotRecycleAdapter;

    private String url;
    private String key;
    private String token;

    /**
     * The keyword travels in the arguments Bundle, which the system restores when it recreates the
     * fragment.
     */
    public static VideoFragment create(String keyWord) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        smartRefreshLayout = view.findViewById(R.id.hot_refresh);
        recyclerView = view.findViewById(R.id.hot_recycle);
        linearLayout = view.findViewById(R.id.error_show);
        view.findViewById(R.id.retry).setOnClickListener(this::onClick);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments keyWord stays null and is passed on as is.
            keyWord = bundle.getString("keyWord");
        }
        // Adapter and skeleton must exist before any response is posted to initData(lists).
        initView();
        initData();
    }

    private int getLayoutId() {
        return R.layout.fragment_video;
    }

    private void initData() {
        page = 1;
        DataManager.getSearchData(keyWord, page, this);
    }

    private void initView() {
        initRecycleView();
        initRefresh();
    }

    /**
     * 初始化列表
     */
    private void initRecycleView() {
        hotRecycleAdapter = new HotRecycleAdapter(getActivity(), list);
        hotRecycleAdapter.addOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Shows 20 shimmering placeholder rows from the skeleton layout, 2000 ms per sweep at 30
        // degrees, until initData(lists) hides them.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(hotRecycleAdapter)
                .shimmer(true)
                .angle(30)
                .frozen(true)
                .duration(2000)
                .count(20)
                .load(R.layout.fragment_video_skeleton)
                .show();
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreData());
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> refreshData());
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // The cursor comes from the first item of the latest non-empty response and stays null
        // until one has arrived, or when the last page had none: then there is nothing to load.
        if (url == null) {
            smartRefreshLayout.finishLoadMore();
            return;
        }
        page++;
        // The reply comes through receiveNextPageData.
        DataManager.getNextPageData(url, key, token, this);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        initData();
        // Stops the refresh indicator after 5000 ms at the latest; initData(lists) also finishes
        // it as soon as data arrives.
        smartRefreshLayout.finishRefresh(5000);
    }

    /**
     * 显示数据
     */
    private void showDataMsg() {
        linearLayout.setVisibility(View.GONE);
        smartRefreshLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示错误
     */
    private void showErrorMsg() {
        linearLayout.setVisibility(View.VISIBLE);
        smartRefreshLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(VideoBean bean) {
        // PlayActivity's onEvent ignores PLAYVIDEO; only its two other message types are handled
        // there.
        EventBus.getDefault().post(new EventModel(EventModel.MessageType.PLAYVIDEO, bean));
        Intent intent = new Intent(getActivity(), PlayActivity.class);
        // The key must match the "videoBean" extra read in PlayActivity.onCreate.
        intent.putExtra("videoBean", bean);
        startActivity(intent);
    }

    void onClick(View view) {
        // Retry hides the error panel, shows the skeleton again and requests page 1.
        showDataMsg();
        skeletonScreen.show();
        initData();
    }

    /**
     * 列表数据回调，非主线程
     */
    @Override
    public void receiveData(List<VideoBean> lists) {
        // A new main-looper Handler each time, so the view updates in initData(lists) run on the
        // UI thread.
        new Handler(Looper.getMainLooper()).post(() -> initData(lists));
    }

    private void initData(List<VideoBean> lists) {
        skeletonScreen.hide();
        // Null or empty shows the error panel; the cursor keeps its earlier values.
        if (CollectionUtils.isEmpty(lists)) {
            showErrorMsg();
        } else {
            // The next-page cursor is read only from the first item.
            VideoBean videoBean = lists.get(0);
            key = videoBean.getNextPageKey();
            url = videoBean.getNextPageUrl();
            token = videoBean.getNextPageToken();
            showDataMsg();
            hotRecycleAdapter.updateDatas(lists);
        }
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void receiveNextPageData(List<VideoBean> lists) {
        new Handler(Looper.getMainLooper()).post(() -> initNextPageData(lists));

    }

    private void initNextPageData(List<VideoBean> lists) {
        // An empty next page leaves the cursor unchanged, so the next load-more sends the same
        // url, key and token again.
        if (!CollectionUtils.isEmpty(lists)) {
            VideoBean videoBean = lists.get(0);
            key = videoBean.getNextPageKey();
            url = videoBean.getNextPageUrl();
            token = videoBean.getNextPageToken();
            hotRecycleAdapter.loadMoreDatas(lists);
        }
        // Finished whether or not the page had items, so the footer never stays spinning.
        smartRefreshLayout.finishLoadMore();
    }
}
