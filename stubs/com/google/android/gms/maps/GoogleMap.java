/*
 * Stand-in for Google Maps (see MapFragment): keeps the markers and the camera, and turns a long
 * press into a LatLng. Nothing is drawn.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnMapLongClickListener longClickListener;

    public void animateCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
    }

    public LatLng getCameraTarget() {
        return target;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    /** dx, dy: pixels from the view's centre; 256 pixels span the world at zoom 0. */
    boolean longPress(float dx, float dy) {
        if (longClickListener == null) {
            return false;
        }
        double degreesPerPixel = 360 / (256 * Math.pow(2, zoom));
        longClickListener.onMapLongClick(new LatLng(target.latitude - dy * degreesPerPixel,
                target.longitude + dx * degreesPerPixel));
        return true;
    }
}
