/*
 * Shows VideoBeans in a RecyclerView with ad placeholder rows mixed in. updateDatas and
 * loadMoreDatas first insert placeholders into the incoming list, then replace or extend the
 * backing list. The backing list is the same List object the constructor received.
 * onBindViewHolder shows either the ad container or the video content of a row, and thumbnail taps
 * go to the listener set with addOnItemClickListener.
 */
package com.tormeria.module.over.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.tormeria.module.over.R;
import com.tormeria.module.over.sdk.data.VideoBean;

import java.util.List;

public class HotRecycleAdapter extends RecyclerView.Adapter<HotRecycleAdapter.VideoViewHolder> {
    private List<VideoBean> videoBeans;
    /**
     * Used for inflation and Glide, and cast to Activity for ad loading. It must therefore be an
     * Activity once any ad row is bound, and every non-empty batch contains one.
     */
    private Context mContext;

    public HotRecycleAdapter(Context context, List<VideoBean> list) {
        this.videoBeans = list;
        this.mContext = context;

    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_video_recycle_item, parent, false);
        return new VideoViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoBean videoBean = videoBeans.get(position);
        //判断是否是广告
        if (videoBean.isAd()) {
            // HiAdsManager's listener variant calls loadError at once, which hides adVg too, so an
            // ad row ends up showing nothing.
            holder.itemView.setVisibility(View.GONE);
            holder.adVg.setVisibility(View.VISIBLE);
            //加载广告
            HiAdsManager.loadBannerView((Activity) mContext,  holder.adVg, new HiAdsManager.AdListener() {
                @Override
                public void loadError() {
                    holder.adVg.setVisibility(View.GONE);
                }
            });
        } else {
            // Both visibilities are reset because holders are recycled between ad rows and video
            // rows.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.adVg.setVisibility(View.GONE);
            initVideoView(holder, videoBean);
        }
    }

    private void initVideoView(VideoViewHolder holder, VideoBean videoBean) {
        //设置数据
        holder.video_title_tv.setText(videoBean.getTitle());
        holder.video_author_tv.setText(videoBean.getAuthor());
        holder.video_duration_tv.setText(videoBean.getDuration());
        holder.video_publish_tv.setText(videoBean.getPublishTime() + " · " + videoBean.getShortViewCount());

        Glide.with(mContext)
                .load(videoBean.getThumbnail())
                .into(holder.video_thumbnail_iv);

        Glide.with(mContext)
                .load(videoBean.getHeadIcon())
                .into(holder.author_header_iv);

        //点击事件
        holder.video_thumbnail_iv.setOnClickListener(v -> {
            // onItemClickListener must be set before the first tap, otherwise this throws
            // NullPointerException.
            onItemClickListener.onItemClick(videoBean);
        });
    }

    @Override
    public int getItemCount() {
        return videoBeans.isEmpty() ? 0 : videoBeans.size();
    }


    public void updateDatas(List<VideoBean> datas) {
        // datas is modified in place, so pagination fields on datas.get(0) shift to index 1 and
        // must be read before this call. If datas is the same object as videoBeans, clear()
        // empties it before addAll runs.
        addAdData(datas);
        videoBeans.clear();
        videoBeans.addAll(datas);
        notifyDataSetChanged();
    }

    public void loadMoreDatas(List<VideoBean> datas) {
        addAdData(datas);
        videoBeans.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Inserts a new ad bean at index 0 and at every index i with (i+1)%4==0 while i is below the
     * growing size. Example: 5 videos become A,v0,v1,A,v2,v3,v4; 8 videos become
     * A,v0,v1,A,v2,v3,v4,A,v5,v6,v7. Each loaded batch therefore starts with an ad, and an empty
     * list gets none.
     */
    private void addAdData(List<VideoBean> datas) {
        //在首位及之后每隔几条插入一个广告占位项
        for (int i = 0; i < datas.size(); i++) {
            if (i == 0 || (i + 1) % 4 == 0) {
                VideoBean videoBean = new VideoBean();
                videoBean.setAd(true);
                datas.add(i, videoBean);
            }
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView video_title_tv;
        ImageView video_thumbnail_iv;
        TextView video_duration_tv;
        SelectableRoundedImageView author_header_iv;
        TextView video_author_tv;
        TextView video_publish_tv;
        /**
         * This field hides ViewHolder.itemView and holds the inner LinearLayout, so toggling it
         * hides the video content while the row root stays visible.
         */
        LinearLayout itemView;
        FrameLayout adVg;

        public VideoViewHolder(View v) {
            super(v);
            video_title_tv = v.findViewById(R.id.video_title);
            video_thumbnail_iv = v.findViewById(R.id.video_img);
            video_duration_tv = v.findViewById(R.id.video_duration);
            author_header_iv = v.findViewById(R.id.author_header);
            video_author_tv = v.findViewById(R.id.video_author);
            video_publish_tv = v.findViewById(R.id.video_publish_time);

            itemView = v.findViewById(R.id.video_itemView);
            adVg = v.findViewById(R.id.video_advg);
        }
    }

    //------------item 点击事件------------
    private OnItemClickListener onItemClickListener;

    public void addOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(VideoBean bean);
    }
}
