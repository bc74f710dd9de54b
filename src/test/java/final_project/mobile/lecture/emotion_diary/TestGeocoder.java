/*
 * Shadows Geocoder with lookups over the static PLACES map. A name lookup returns that entry only
 * for an exact key, and a reverse lookup returns the key nearest the point. PLACES is static, so
 * entries stay across tests unless a test clears it. Both lookups ignore max and return at most
 * one address.
 */
package final_project.mobile.lecture.emotion_diary;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Geocoder for tests: knows only the places a test puts in PLACES (address -> {lat, lon}). */
@Implements(Geocoder.class)
public class TestGeocoder {
    public static final Map<String, double[]> PLACES = new LinkedHashMap<>();

    /**
     * line must be a key of PLACES.
     */
    private static Address address(String line) {
        Address a = new Address(Locale.KOREA);
        a.setAddressLine(0, line);
        a.setLatitude(PLACES.get(line)[0]);
        a.setLongitude(PLACES.get(line)[1]);
        return a;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
        List<Address> found = new ArrayList<>();
        if (PLACES.containsKey(name)) found.add(address(name));
        return found;
    }

    /** The known place nearest to the point. */
    @Implementation
    protected List<Address> getFromLocation(double lat, double lon, int max) {
        List<Address> found = new ArrayList<>();
        String best = null;
        double bestD = Double.MAX_VALUE;
        for (Map.Entry<String, double[]> e : PLACES.entrySet()) {
            // Straight-line distance in degrees: with A at 37.5,127.0 and B at 35.1,129.0, the
            // point 37.0,127.2 gives 0.54 against 2.62, so A wins. Strict < keeps the
            // earlier-inserted key on ties, and an empty map gives an empty list.
            double d = Math.hypot(e.getValue()[0] - lat, e.getValue()[1] - lon);
            if (d < bestD) { bestD = d; best = e.getKey(); }
        }
        if (best != null) found.add(address(best));
        return found;
    }
}
