/*
 * Shows a fixed, non-interactive map centred near one coordinate with an avatar marker, then hands
 * a screenshot of the map to a registered callback. newInstance stores longitude, latitude and the
 * avatar URL as arguments. initViews reads them and registers the fragment as the map-loaded
 * listener. onMapLoaded calls moveCamera, which moves the camera, starts loading the avatar into a
 * marker and schedules the screenshot on a main-thread Handler. setCallBack must be called before
 * that screenshot fires, because the screenshot listener calls callBack directly.
 */
package com.tormeria.hainotefit.module.friend.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.trace.TraceListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;
import com.tormeria.common.base.BaseFragment;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.commonui.utils.BitmapTools;
import com.tormeria.commonui.utils.UIHelper;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.FragmentAmappathrecordBinding;
import com.tormeria.hainotefit.remote.MyApp;
import com.tormeria.hainotefit.util.ScreenUtils;

import java.util.List;

public class CommonAMapFragment extends BaseFragment<BaseViewModel, FragmentAmappathrecordBinding> implements AMap.OnMapLoadedListener, TraceListener {


    private OnSetMapImageBitmapCallBack callBack;
    private AMap map;
    /**
     * Set only in onMapLoaded; moveCamera returns early until it is true, so camera work waits for
     * the map to finish loading.
     */
    private boolean isMapLoaded = false;
    /**
     * A value of 0.0 on either coordinate means no position: moveCamera then skips the camera
     * move, the marker and the screenshot, so the callback is never called.
     */
    private double latitude = 0.0, longitude = 0.0;
    private String avatar;
    /**
     * Bound to the main looper, so the delayed screenshot runs on the UI thread; onDestroy removes
     * all of its pending messages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CommonAMapFragment() {
    }

    /**
     * Reuses the fragment already registered under tag in manager if there is one, otherwise
     * creates a new one. In both cases it sets a fresh Bundle, so the coordinates and avatar of
     * the latest call are the ones used. A null manager or an empty tag skips the lookup.
     */
    public static CommonAMapFragment newInstance(FragmentManager manager, String tag, double longitude, double latitude, String avatar) {
        CommonAMapFragment fragment = null;
        if (manager != null && !TextUtils.isEmpty(tag)) {
            fragment = (CommonAMapFragment) manager.findFragmentByTag(tag);
        }
        if (fragment == null) {
            fragment = new CommonAMapFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putDouble("longitude", longitude);
        bundle.putDouble("latitude", latitude);
        bundle.putString("avatar", avatar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forwards view creation and the saved state to the MapView, which needs this call before
        // it can draw; the other lifecycle overrides forward their matching calls.
        mBinding.mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

        // Missing keys fall back to 0 and an empty avatar string; zero coordinates later stop
        // moveCamera from doing anything.
        longitude = getArguments().getDouble("longitude", 0);
        latitude = getArguments().getDouble("latitude", 0);
        avatar = getArguments().getString("avatar", "");

        map = mBinding.mMapView.getMap();
        // The map-loaded callback is what triggers moveCamera, so nothing is placed on the map
        // until loading finishes.
        map.setOnMapLoadedListener(this);
        map.setTrafficEnabled(false);
        map.setMapType(AMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        // All gestures are switched off, so the shown area stays where moveCamera puts it until
        // the screenshot is taken.
        map.getUiSettings().setZoomGesturesEnabled(false);
        map.getUiSettings().setScrollGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);

    }

    @Override
    public void loadData() {


    }


    /**
     * 在onResume中调用此方法，用于map状态保存。
     */
    @Override
    public void onResume() {
        super.onResume();
        mBinding.mMapView.onResume();
    }

    /**
     * 在onPause中调用此方法，用于map状态保存。
     */
    @Override
    public void onPause() {
        super.onPause();
        mBinding.mMapView.onPause();
    }

    /**
     * 在onSaveInstanceState中调用此方法，用于map状态保存。
     *
     * @param outState 状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mBinding.mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending screenshot runnables are dropped before the MapView is destroyed, so the delayed
        // task cannot ask a destroyed map for a screenshot.
        handler.removeCallbacksAndMessages(null);
        mBinding.mMapView.onDestroy();
    }


    @Override
    public void onMapLoaded() {
        isMapLoaded = true;
        moveCamera();
    }

    /**
     * 定位到轨迹位置
     */
    private void moveCamera() {
        // Guards against calls made before the map has loaded; in this class only onMapLoaded
        // calls moveCamera, and it sets the flag first.
        if (!isMapLoaded) {
            return;
        }
        // 定位到轨迹位置
        if (latitude != 0 && longitude != 0) {
            Log.d("liu1108", "initLocationList");
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
            // The bounds are built from a single point, so fitting the camera to them targets that
            // point; the zoom set right after replaces the fitted zoom.
            LatLngBounds.Builder latlngBoundsBuilder = LatLngBounds.builder();
            latlngBoundsBuilder.include(new LatLng(latitude, longitude));
            LatLngBounds bounds = latlngBoundsBuilder.build();


            // 设置轨迹图上、下、左、右的边界值
            int paddingTop = UIHelper.dp2px(1250);
            // Reserves 1250 dp of padding above the bounds and none on the other sides, which
            // places the point below the view's centre; zoomTo(18) then changes only the zoom
            // level.
            map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 0, 0, paddingTop, 0));
            map.moveCamera(CameraUpdateFactory.zoomTo(18));


            // The avatar is decoded at 40 x 40 dp. When it is ready, it goes into the marker
            // layout, the layout is rendered to a bitmap, and that bitmap becomes the icon of a
            // marker at the same coordinate. This load runs independently of the screenshot timer.
            Glide.with(MyApp.getContext())
                    .asBitmap()
                    .load(avatar)
                    .into(new SimpleTarget<Bitmap>(ScreenUtils.dip2px(mContext, 40), ScreenUtils.dip2px(mContext, 40)) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            View markView = View.inflate(MyApp.getContext(), R.layout.view_map_marker, null);
                            TextView title = markView.findViewById(R.id.tvAgo);
                            ShapeableImageView circleImageView = markView.findViewById(R.id.ivHead);
                            circleImageView.setImageBitmap(resource);
                            title.setText("文字");
                            // The label is hidden, so only the avatar shows in the marker.
                            title.setVisibility(View.GONE);

                            MarkerOptions marker = new MarkerOptions()
                                    .position(new LatLng(latitude, longitude))
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapTools.convertViewToBitmap(markView)))
                                    .draggable(true);

                            map.addMarker(marker).showInfoWindow();

                        }
                    });

            // The screenshot is taken on the main thread 1000 ms after the camera moves (unless the
            // fragment is destroyed first), and a marker added later than that is not in the image.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                        @Override
                        public void onMapScreenShot(Bitmap bitmap) {
                            // Only this overload forwards the bitmap; the overload that also
                            // receives a status code does nothing.
                            callBack.onMapImageBitmap(bitmap);
                        }

                        @Override
                        public void onMapScreenShot(Bitmap bitmap, int status) {

                        }
                    });
                }
            }, 1000);
        }
    }

    @Override
    public void onRequestFailed(int lineID, String errorInfo) {

    }

    @Override
    public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {

    }

    @Override
    public void onFinished(int lineID, List<LatLng> linePoints, int distance, int waitingTime) {

    }

    public void setCallBack(OnSetMapImageBitmapCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receiver for the screenshot taken about one second after the camera moves.
     */
    public interface OnSetMapImageBitmapCallBack {
        void onMapImageBitmap(Bitmap bitmap);
    }
}
