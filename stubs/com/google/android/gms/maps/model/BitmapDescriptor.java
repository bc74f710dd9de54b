/* Stand-in for Google Maps (see MapFragment): a marker's image; the stand-in draws no marker, so it holds nothing. */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
