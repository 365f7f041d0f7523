/*
 * Builds an AMap through its private constructor, handing it two proxies: one for the map engine
 * and one for the overlay layer, whose calls reach engine and overlay and are served from the
 * lists and fields kept here.
 */
package standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.interfaces.IGlOverlayLayer;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for AMap's MapView (com.amap.api.maps.MapView), whose map rendering needs Android
 * native code that the JVM cannot load. getMap() gives a real com.amap.api.maps.AMap whose engine
 * is this class: markers and circles are real AMap model objects kept here, the camera update
 * last asked for is kept, the info window of a marker is the adapter's view shown in this plain
 * grey view, "my location" is the phone's last known location, and a screenshot is this view
 * drawn into a bitmap. No tiles are drawn.
 */
public class StandInMapView extends FrameLayout {
    private final List<Marker> markers = Collections.synchronizedList(new ArrayList<>());
    private final List<Circle> circles = Collections.synchronizedList(new ArrayList<>());
    private final AMap map;
    private final IGlOverlayLayer layer;
    private AMap.InfoWindowAdapter infoWindowAdapter;
    private AMap.OnMapLoadedListener loadedListener;
    private AMap.OnMyLocationChangeListener locationListener;
    private CameraUpdate camera;
    private Location myLocation;
    private boolean myLocationEnabled;
    private boolean created;
    private int nextId;

    public StandInMapView(Context context) {
        this(context, null);
    }

    public StandInMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        layer = (IGlOverlayLayer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IGlOverlayLayer.class},
                (p, m, a) -> overlay(m, a));
        IAMap engine = (IAMap) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IAMap.class},
                (p, m, a) -> engine(m, a));
        try {
            Constructor<AMap> c = AMap.class.getDeclaredConstructor(IAMap.class);
            c.setAccessible(true);
            map = c.newInstance(engine);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        if (loadedListener != null) post(loadedListener::onMapLoaded);
    }

    public void onResume() {
        if (myLocationEnabled) locate();
    }

    /**
     * Empty in this stub, unlike the real MapView, which pauses its map rendering here.
     */
    public void onPause() {
    }

    /**
     * Only drops the kept markers and circles, where the real MapView's onDestroy releases the map
     * itself.
     */
    public void onDestroy() {
        markers.clear();
        circles.clear();
    }

    /**
     * Saves nothing, unlike the real MapView, which stores its map state in outState.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    public CameraUpdate getCamera() {
        return camera;
    }

    private Object engine(Method m, Object[] a) {
        switch (m.getName()) {
            case "addMarker":
                Marker marker = new Marker(layer, (MarkerOptions) a[0], "marker" + nextId++);
                markers.add(marker);
                return marker;
            case "addCircle":
                Circle circle = new Circle(layer, (CircleOptions) a[0], "circle" + nextId++);
                circles.add(circle);
                return circle;
            case "clear":
                markers.clear();
                circles.clear();
                removeAllViews();
                return null;
            case "moveCamera":
                camera = (CameraUpdate) a[0];
                return null;
            case "setMyLocationEnabled":
                myLocationEnabled = (Boolean) a[0];
                if (myLocationEnabled) locate();
                return null;
            case "getMyLocation":
                return myLocation;
            case "getAMapUiSettings":
                return new UiSettings((IUiSettings) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[]{IUiSettings.class}, (p, mm, aa) -> empty(mm.getReturnType())));
            case "setOnMyLocationChangeListener":
                locationListener = (AMap.OnMyLocationChangeListener) a[0];
                return null;
            case "setInfoWindowAdapter":
                if (a[0] instanceof AMap.InfoWindowAdapter) infoWindowAdapter = (AMap.InfoWindowAdapter) a[0];
                return null;
            case "setOnMaploadedListener":
                loadedListener = (AMap.OnMapLoadedListener) a[0];
                if (created && loadedListener != null) post(loadedListener::onMapLoaded);
                return null;
            case "getMapScreenShot":
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
                draw(new Canvas(bitmap));
                ((AMap.OnMapScreenShotListener) a[0]).onMapScreenShot(bitmap);
                return null;
            // Any other engine call is ignored and answers zero, false or null, so calls the real
            // AMap would act on have no effect in this stub.
            default:
                return empty(m.getReturnType());
        }
    }

    private Object overlay(Method m, Object[] a) {
        switch (m.getName()) {
            case "showInfoWindow":
                for (Marker marker : getMarkers()) {
                    if (marker.getId().equals(a[0]) && infoWindowAdapter != null) {
                        View window = infoWindowAdapter.getInfoWindow(marker);
                        removeAllViews();
                        if (window != null) addView(window);
                    }
                }
                return null;
            case "hideInfoWindow":
                removeAllViews();
                return null;
            case "removeOverlay":
                markers.removeIf(o -> o.getId().equals(a[0]));
                circles.removeIf(o -> o.getId().equals(a[0]));
                return true;
            default:
                return empty(m.getReturnType());
        }
    }

    /** The phone's last known location from any enabled provider, told to the listener. */
    private void locate() {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    myLocation = location;
                    if (locationListener != null) post(() -> locationListener.onMyLocationChange(location));
                    return;
                }
            }
        } catch (SecurityException ignored) {
            // no location permission: no location dot
        }
    }

    private static Object empty(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }
}
