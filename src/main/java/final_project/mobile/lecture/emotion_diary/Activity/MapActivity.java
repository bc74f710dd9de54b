/*
 * Shows a map with one marker for each row of map_table. onCreate asks for the map asynchronously,
 * opens the database and reads the last known location if a location permission is already held.
 * When the map is ready, the callback centres the camera on that location, or on a fixed
 * coordinate if there is none. It then geocodes each stored address and adds a marker titled with
 * the feeling, with year/month/day as its snippet.
 */
package final_project.mobile.lecture.emotion_diary.Activity;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import final_project.mobile.lecture.emotion_diary.DB.MapDBHelper;
import final_project.mobile.lecture.emotion_diary.R;

import java.io.IOException;
import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Map of every place saved in map_table: one marker per row at its geocoded address, with the
 * feeling as title and year/month/day as snippet.
 */
public class MapActivity extends AppCompatActivity {

    private GoogleMap mGoogleMap;
    private static final int ZOOM_LEVEL = 17;
    private static final int PERMISSION_REQ_CODE = 200;

    private Location lastLocation;
    private LocationManager locManager;
    private Geocoder geoCoder;

    SQLiteDatabase mapDb;
    MapDBHelper mapHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.google_map);
        // The callback runs on the main thread, so it cannot run before onCreate returns. By then
        // lastLocation and mapDb are already set.
        mapFragment.getMapAsync(mapReadyCallBack);

        geoCoder = new Geocoder(this);
        locManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        mapHelper = new MapDBHelper(this);
        mapDb = mapHelper.getReadableDatabase();

        // The request is made only when neither permission is held. In that case lastLocation
        // stays null for this run, because the result of the request is not handled, and the map
        // opens at the fallback coordinate.
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, PERMISSION_REQ_CODE);
        } else {
            // The passive provider returns only a cached fix and may return null, which also leads
            // to the fallback.
            lastLocation = locManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }
    }

    OnMapReadyCallback mapReadyCallBack = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mGoogleMap = googleMap;

            LatLng nowLocation;
            if (lastLocation != null) {
                nowLocation = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            } else {
                nowLocation = new LatLng(37.5866118, 126.9726223);
            }
            // ZOOM_LEVEL is 17.
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLocation, ZOOM_LEVEL));

            // 저장된 모든 위치를 마커로 표시
            Cursor cursor = mapDb.rawQuery("SELECT _id, feeling, year, month, day, address FROM map_table;", null);
            while (cursor.moveToNext()) {
                List<Address> addressList = null;
                try {
                    // The address string is geocoded here, one lookup per row and at most one
                    // result. An IOException leaves the list null.
                    addressList = geoCoder.getFromLocationName(cursor.getString(5), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A row whose address finds no match, or whose lookup failed, gets no marker.
                // Columns 1 to 4 are feeling, year, month and day.
                if (addressList != null && addressList.size() > 0) {
                    mGoogleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(addressList.get(0).getLatitude(), addressList.get(0).getLongitude()))
                            .title(cursor.getString(1))
                            .snippet(cursor.getString(2) + "/" + cursor.getString(3) + "/" + cursor.getString(4)));
                }
            }
            cursor.close();
        }
    };
}
