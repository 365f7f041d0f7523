/*
 * Shows one tracked position on the map as a marker with an avatar and a time-ago info window,
 * surrounded by a circle whose radius pulses between 80 and 100. initMap configures the map and a
 * my-location listener. When the adapter reports the current user as selected and the fragment is
 * in the foreground, each location update calls freshMapPoint with the device position.
 * freshMapPoint chooses and converts the coordinate, moves the camera and calls showMark. showMark
 * clears the map, stores the avatar URL and timestamp that getInfoWindow reads, adds the marker
 * and starts a Timer that redraws the circle, which onStop cancels.
 */
package com.tormeria.hainotefit.module.friend.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.utils.LocationConverterUtils;
import com.tormeria.commonui.utils.ImageUtil;
import com.tormeria.commponent.module.friends.OtherTool;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.module.friend.adapter.FriendHomeRecycleAdapter;
import com.tormeria.hainotefit.remote.MyApp;
import com.tormeria.hainotefit.util.aMap.MapUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FriendMapFragment extends AMapFragment implements AMap.InfoWindowAdapter {

    private static final String TAG = "FriendMapFragment";
    private View markView;
    private TextView title;

    private Timer timer;

    private ShapeableImageView circleImageView;
    private Bitmap bitmap;

    private Circle circle;
    /**
     * Current circle radius; addCircle keeps it between 80 and 100, and it is not reset between
     * marks, so the pulse continues from where it was.
     */
    private int radius = 100;
    /**
     * Position time in seconds; written by showMark, read by getInfoWindow, and reset to 0 by
     * initMap and onDestroyView.
     */
    private long locationTimestamp;
    /**
     * Direction of the pulse: true grows the radius by 1 per tick and false shrinks it; it starts
     * false.
     */
    private boolean isAdd;
    private FriendHomeRecycleAdapter adapter;
    /**
     * True between onResume and onStop; the my-location listener redraws the user's mark only
     * while it is true.
     */
    private boolean frontDesk;
    private UserModel userModel;
    private String avatarUrl;
    private Bitmap avatarBitmap;
    /**
     * Latest device location from the map's my-location updates; it stays null until the first
     * update arrives.
     */
    private Location myLocation;


    @Override
    public void initMap() {
        Log.e(TAG, "initMap: ");
        locationTimestamp = 0;
        userModel = UserDao.getUser();
        // Fires on my-location updates, which the style below requests every 10000 ms; the time
        // passed is the current time in seconds, because getInfoWindow multiplies it by 1000.
        getMap().setOnMyLocationChangeListener(location -> {
            myLocation = location;
            if (adapter != null && adapter.isSelectMe() && frontDesk) {
                freshMapPoint(null, userModel.getAvatar(), System.currentTimeMillis() / 1000);
            }
        });
        getMap().moveCamera(CameraUpdateFactory.zoomTo(18));
        getMap().setTrafficEnabled(false);
        getMap().setMapType(AMap.MAP_TYPE_NORMAL);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Shows the location icon rotating with the device without recentring the camera, so the
        // camera stays on the mark chosen by freshMapPoint.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.interval(10000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_map));
        // Transparent stroke and fill hide the accuracy circle drawn around the location icon.
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        getMap().setMyLocationStyle(myLocationStyle);
        getMap().getUiSettings().setZoomControlsEnabled(false);
        getMap().setMyLocationEnabled(true);
        // This fragment supplies the view for marker info windows through getInfoWindow.
        getMap().setInfoWindowAdapter(this);
        getMap().getUiSettings().setLogoBottomMargin(20);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        frontDesk = true;

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
        frontDesk = false;

        // The pulse timer stops when the fragment leaves the screen; the next showMark call starts
        // a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "onDestroyView: ");
        locationTimestamp = 0;
        super.onDestroyView();
        recycleBitmap();
        markView = null;
        title = null;
        circleImageView = null;
    }

    /**
     * Uses the device location as it is when latLng is null, the adapter selects the current user
     * and a location has arrived. Otherwise latLng must be non-null, and it is converted from
     * WGS-84 to GCJ-02 before use. The camera then centres on the point at zoom 18 and showMark
     * redraws the mark.
     */
    public void freshMapPoint(LatLng latLng, String avatarUrl, long datetime) {
        LatLng markLatLng;
        if (adapter != null && adapter.isSelectMe() && myLocation != null && latLng == null) {
            markLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        } else {
            // Incoming coordinates are treated as WGS-84; the device location in the branch above
            // comes from the map's own location updates and is used without conversion.
            LocationConverterUtils.LatLng wgs84Coordinate =
                    new LocationConverterUtils.LatLng(latLng.latitude, latLng.longitude);
            LocationConverterUtils.LatLng gcj02Coordinate = LocationConverterUtils
                    .wgs84ToGcj02(wgs84Coordinate);
            markLatLng = new LatLng(gcj02Coordinate.latitude, gcj02Coordinate.longitude);
        }

        if (getMap() != null) {
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(markLatLng, 18));
        }
        showMark(avatarUrl, markLatLng, datetime);
    }

    private void showMark(String avatarUrl, LatLng latLng, long datetime) {

        // Clearing first removes the previous marker and circle before the new ones are drawn.
        removeMarker();
        this.avatarUrl = avatarUrl;
        this.locationTimestamp = datetime;


        if (getMap() != null) {
            // showInfoWindow makes the map ask getInfoWindow for a view, and that view reads
            // avatarUrl and locationTimestamp, so both must be assigned before this call.
            getMap().addMarker(new MarkerOptions()
                            .position(latLng)
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_map)))
                    .showInfoWindow();
        }

        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        // Uses a fresh Timer for each mark: the first tick runs at once, then one runs every
        // MapUtil.getTimePeriod(1, 2000) ms, and each tick redraws the circle around this mark's
        // position.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The Timer ticks on its own thread; the circle is changed on the main thread.
                ThreadUtils.runOnUiThread(() -> addCircle(latLng));
            }
        }, 0, MapUtil.getTimePeriod(1, 2000));
    }


    public void removeMarker() {
        // The timer is cancelled here but the field is kept; showMark and onStop later replace it
        // or set it to null.
        if (timer != null) timer.cancel();
        try {
            AMap aMap = getMap();
            if (aMap == null) {
                return;
            }
            // Removes every overlay on the map, including the marker and the pulse circle; any
            // exception from the map is only logged.
            aMap.clear();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void addCircle(LatLng latLng) {
        // The radius starts at 100 with isAdd false, so the ticks give 99, 98 and so on down to
        // 80, where isAdd turns true. The radius then rises through 81 up to 100, where isAdd
        // turns false again, so a full cycle takes 40 ticks.
        if (isAdd) {
            radius++;
        } else {
            radius--;
        }

        // Only one pulse circle is kept: the previous one is removed before the circle with the
        // new radius is added.
        if (circle != null) {
            circle.remove();
        }
        // Fill and stroke use the same translucent colour with alpha 30 out of 255.
        circle = getMap().addCircle(new CircleOptions()
                .center(latLng)
                .radius(radius)
                .fillColor(Color.argb(30, 18, 144, 255))
                .strokeColor(Color.argb(30, 18, 144, 255)));

        if (radius == 100) {
            isAdd = false;
        }

        if (radius == 80) {
            isAdd = true;
        }
    }

    private void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    @Override
    public void againCreateMap() {
        super.againCreateMap();
        // Reapplies the listener, location style and info window adapter to getMap() after the
        // base class handles recreation.
        initMap();
    }

    public void setAdapter(FriendHomeRecycleAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public View getInfoContents(Marker marker) {
        // Not used for content, because getInfoWindow always returns a complete view.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // A new view is inflated on every call; these locals shadow the fields of the same names.
        View markView = View.inflate(MyApp.getContext(), R.layout.view_map_marker, null);
        TextView title = markView.findViewById(R.id.tvAgo);
        ImageView circleImageView = markView.findViewById(R.id.ivHead);

        // locationTimestamp is treated as seconds and multiplied by 1000 for getAgoTime. A value of 0 hides
        // the label.
        title.setText(OtherTool.INSTANCE.getAgoTime(locationTimestamp * 1000));
        title.setVisibility(locationTimestamp == 0 ? View.GONE : View.VISIBLE);
        // Loads the avatarUrl stored by the latest showMark call, with a circular crop.
        ImageUtil.loadImageWithCircleCrop(circleImageView, avatarUrl);


        return markView;
    }
}
