/* Stand-in for Google Maps (see MapFragment). */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Both factories ignore their argument and return an empty descriptor, unlike Google Maps, whose
 * descriptor carries the given image.
 */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor();
    }
}
