/*
 * The map view lives inside a plain FrameLayout, so it can be swapped without replacing the
 * fragment's root view. mapBinding always points at the current map view, and every lifecycle
 * callback is forwarded to it. Subclasses implement initMap and reach the map through getMap,
 * which returns null after onDestroyView.
 */
package com.tormeria.hainotefit.module.friend.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.tormeria.hainotefit.databinding.ViewAmapBinding;

/**
 * A fragment holding one map view, with the host lifecycle forwarded to it. initMap sets the map
 * up once the view exists; againCreateMap replaces the map view with a new one (after the
 * location permission arrives), and the subclass sets it up again.
 */
public abstract class AMapFragment extends Fragment {
    /**
     * The fixed root returned by onCreateView; it is null once the view is destroyed, and
     * againCreateMap uses that as its guard.
     */
    private FrameLayout holder;
    private ViewAmapBinding mapBinding;

    public abstract void initMap();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        holder = new FrameLayout(inflater.getContext());
        mapBinding = ViewAmapBinding.inflate(inflater, holder, true);
        return holder;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map view is created from the saved state before initMap, so the subclass always sets
        // up a map that already exists.
        mapBinding.mapView.onCreate(savedInstanceState);
        initMap();
    }

    public AMap getMap() {
        // Returns null when no view exists, because onDestroyView clears mapBinding.
        return mapBinding == null ? null : mapBinding.mapView.getMap();
    }

    public void againCreateMap() {
        if (holder == null) return;
        // The old map is destroyed before removal so its resources are released. The new one
        // starts with no saved state and is resumed only if the fragment already is; initMap is
        // not called here.
        mapBinding.mapView.onDestroy();
        holder.removeAllViews();
        mapBinding = ViewAmapBinding.inflate(getLayoutInflater(), holder, true);
        mapBinding.mapView.onCreate(null);
        if (isResumed()) mapBinding.mapView.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapBinding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapBinding.mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guarded because state can be saved after onDestroyView has cleared the binding.
        if (mapBinding != null) mapBinding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Destroys the map before dropping the references; getMap returns null after this.
        mapBinding.mapView.onDestroy();
        mapBinding = null;
        holder = null;
        super.onDestroyView();
    }
}
