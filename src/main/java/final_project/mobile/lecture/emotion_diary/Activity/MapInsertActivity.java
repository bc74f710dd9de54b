package final_project.mobile.lecture.emotion_diary.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import final_project.mobile.lecture.emotion_diary.DB.MapDBHelper;
import final_project.mobile.lecture.emotion_diary.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Screen for picking a diary location. It shows every row of map_table as a marker, sends a
 * long-pressed point and the diary's feeling and date to InsertActivity, and returns the date to
 * its caller on save.
 */
public class MapInsertActivity extends AppCompatActivity {

    private GoogleMap mGoogleMap;
    public static final int SUB_ACTIVITY_CODE = 100;

    /**
     * Public value for other classes. Inside this class the camera uses ZOOM_LEVEL, which has the
     * same value of 17.
     */
    public static final int DEFAULT_ZOOM_LEVEL = 17;
    private static final int ZOOM_LEVEL = 17;
    private static final int PERMISSION_REQ_CODE = 200;

    private MarkerOptions centerMarkerOptions;
    private Marker centerMarker;
    private Location lastLocation;
    private LocationManager locManager;
    private ArrayList<Marker> markerList; //마커들을 저장할 리스트

    private MarkerOptions poiMarkerOptions;
    Marker newMarker;
    private Geocoder geoCoder; // 지오코더 -안드로이드에서 제공하는, 위도와 경도를 주소로 변환하는 객체

    SQLiteDatabase mapDb;
    MapDBHelper mapHelper;

    /**
     * Hold the last geocoded coordinates. If a later lookup finds nothing, the next marker is
     * placed at these values, or at 0,0 if no lookup has succeeded yet.
     */
    double lat = 0;
    double lon = 0;
    String address;
    String feeling = "";
    String year = "";
    String month = "";
    String day = "";
    String feelingback;
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_map);
        Toast.makeText(this, "지도 위에서 기록할 위치를 길게 누르세요!", Toast.LENGTH_SHORT).show();

        // These extras are passed on unchanged to InsertActivity and used as the date for the
        // cancel delete. Any that are absent stay null.
        Intent intent = getIntent();
        feeling = intent.getStringExtra("feeling");
        year = intent.getStringExtra("year");
        month = intent.getStringExtra("month");
        day = intent.getStringExtra("day");

        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.google_map);

        //getMapAsync() 메소드를 이용해 OnMapReady() 콜백을 등록해야 합니다. 이 작업은, 지도가 준비되었을 때 실행됩니다.
        //getMapAsync() 메소드를 이용해 OnMapReadyCallback 객체를 등록한다고 했습니다.
        // 등록과 함께 맵이 준비되면 콜백의 onMapReady(GoogleMap googleMap) 함수가 호출됩니다.
        mapFragment.getMapAsync(mapReadyCallBack);

        geoCoder = new Geocoder(this);// 안드로이드용 지오코더 객체생성
        locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        centerMarkerOptions = new MarkerOptions();// 내위치 표시하기 위한
        centerMarkerOptions.title("최종 위치");
        centerMarkerOptions.snippet("정지상태");
        centerMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.now)); // 마커 내위치

        poiMarkerOptions = new MarkerOptions(); //맵 클릭시 표시할 마커
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.pick);
        Bitmap bitmap = drawable.getBitmap();
        Bitmap smallMarker = Bitmap.createScaledBitmap(bitmap, 130, 130, false);
        poiMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
        poiMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pick));

        markerList = new ArrayList<Marker>();

        mapHelper = new MapDBHelper(this); // mapHelper 객체 생성
        mapDb = mapHelper.getReadableDatabase(); // mapDb 읽기용 데이터베이스

        // Permission is requested only when both are denied, because either one allows
        // getLastKnownLocation. After the request, lastLocation stays null until the screen is
        // created again.
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, PERMISSION_REQ_CODE);
        } else {
            // The passive provider only returns a fix some other request already obtained, so this
            // can be null.
            lastLocation = locManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }
    }

    //맵이 로딩된 후, 맵을 사용할 수 있을 때 호출 됩니다. 여기서 GoogleMap 객체를 통해 지도를 조작하면 됩니다!
    OnMapReadyCallback mapReadyCallBack = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mGoogleMap = googleMap;

            LatLng nowLocation;

            if (lastLocation != null) {
                nowLocation = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            } else {
                // Fixed fallback coordinate, used when no cached location exists.
                nowLocation = new LatLng(37.5866118, 126.9726223);
            }
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLocation, ZOOM_LEVEL));

            centerMarkerOptions.position(nowLocation);
            //마커를 추가시켜 주면 뷰에 표시되고 추가된 마커가 Marker 객체로 반환됨.
            //이를 받기 위해 Marker 클래스 객체를 생성하고 addMarker()의 반환값을 대입함.
            centerMarker = mGoogleMap.addMarker(centerMarkerOptions);
            // Overrides the title and snippet taken from centerMarkerOptions. Those option values
            // only apply before addMarker.
            centerMarker.setTitle("현재 위치");
            centerMarker.setSnippet("이동중");
            centerMarker.showInfoWindow();
            // markerList only ever receives this center marker.
            markerList.add(centerMarker);

            // The column order in this query fixes the indexes read below: 1 feeling, 2 to 4 date
            // parts, 5 address.
            Cursor cursor = mapDb.rawQuery("SELECT _id, feeling, year, month, day, address FROM map_table;", null);
            //mapDb.rawQuery(SQL문 , 조건)로  SQL문을 이용한 데이터를 선택하고. 결과 세트를 가져옵니다. 커서는 데이터의 정보와 선택에 대한 함수, 상수를 가진객체

            while (cursor.moveToNext()) {//MoveToNext() 함수는 커서의 포인터를 다음 행으로 이동 다음 레코드가 없을때까지 반복
                //선택된 레코드의 어드레스값을 지오코더를 통해 위도, 경도 값으로 변환하여 MarkerOptions 에 넣는과정
                List<Address> addressList = null;

                try {
                    // One blocking geocoder lookup per row, run on the main thread. A row whose
                    // address gives no result gets no marker.
                    addressList = geoCoder.getFromLocationName(
                            cursor.getString(5), //cursor가 가리키는 레코드의 5번필드, 즉 어드레스 값을 사용합니다.
                            1);// 찾고자하는 주소의 최대 개수 1, 하나 기록만
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (addressList != null) {
                    if (addressList.size() > 0) {//넘겨받은 주소가 1개 이상이면 지오코딩이 됨
                        lat = addressList.get(0).getLatitude();// 어드레스리스트의 첫번째 항목(인덱스0)의 위도를 추출
                        lon = addressList.get(0).getLongitude();
                        poiMarkerOptions.title(cursor.getString(1));// 인덱스 1의값 즉 필링 값을 가져온다.
                        // The snippet is shown as year/month/day.
                        poiMarkerOptions.snippet(cursor.getString(2) + "/"
                                + cursor.getString(3) + "/"
                                + cursor.getString(4));//각종 날짜정보 주입
                        poiMarkerOptions.position(new LatLng(lat, lon)); //계산한 위치값을 넣어준다.
                        // One options object can be reused because each addMarker call builds its
                        // marker from the options' current values.
                        newMarker = mGoogleMap.addMarker(poiMarkerOptions);//마커옵션의 정보(위치, 이름, 설명 등)로 마커를 추가
                    }
                }
            }
            cursor.close();

            mGoogleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                /** 맵롱클릭 , 맵의 한 위치를 길게 클릭했을때 호출되는 콜백 **/
                @Override // LatLng 파라미터는 이벤트가 발생한 지도 위치의 좌표값을 알려줍니다.
                public void onMapLongClick(LatLng point) {
                    //인텐트로 피딩과 날짜값을 넘겨줌 startActivityForResult로 호출된 엑티비티가
                    // 자신을 호출한 엑티비티로 데이터를 돌려 줄 수 있음.
                    // setResult 함수를 사용함. 상수 RESULT_OK 값과 데이터를 가진 intent 객체 전달.

                    Intent intent = new Intent(MapInsertActivity.this, InsertActivity.class);
                    intent.putExtra("latitude", point.latitude);
                    intent.putExtra("longitude", point.longitude);

                    List<Address> addressList = null;
                    String addressed = null, phoneN = null;

                    try {
                        // Up to five candidates are requested, but only the first one's address
                        // line and phone are forwarded.
                        addressList = geoCoder.getFromLocation(
                                point.latitude, //위도
                                point.longitude, //경도
                                5); //얻어올 값의 개수
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // With no address found, InsertActivity opens with an empty address to type in.
                    if (addressList != null && addressList.size() > 0) {
                        addressed = addressList.get(0).getAddressLine(0);
                        phoneN = addressList.get(0).getPhone();
                    }

                    intent.putExtra("add", addressed);
                    intent.putExtra("pho", phoneN);
                    intent.putExtra("feeling", feeling);
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    intent.putExtra("day", day);

                    // The result is handled in onActivityResult under SUB_ACTIVITY_CODE.
                    startActivityForResult(intent, SUB_ACTIVITY_CODE);
                }
            });
        }
    };

    /**
     * Registered only by btnLoc. It expects onMapReady to have already set mGoogleMap and
     * centerMarker.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LatLng nowLocation = new LatLng(location.getLatitude(), location.getLongitude());
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLocation, ZOOM_LEVEL));
            centerMarker.setPosition(nowLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

    };

    /**
     * The returned date replaces year, month and day. btnMapSave and btnMapCancel then use the
     * returned date.
     */
    @Override//onActivityResult함수는 다른 액티비티가 돌아왔을 때 시스템에 의해 호출 됩니다.
    // 여기서  resultCode 가 RESULT_OK 이면 Intent 에 저장된 정보를 추출

    // 이 값을 이용해 MarkerOptions 를 설정하고 지도에 표시합니다.
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SUB_ACTIVITY_CODE) {
            // 결과코드가 OK 일 때만 사용한다.정수
            if (resultCode == RESULT_OK) {
                feelingback = data.getStringExtra("feeling");
                address = data.getStringExtra("address");
                year = data.getStringExtra("mapyear");
                month = data.getStringExtra("mapmonth");
                day = data.getStringExtra("mapday");

                List<Address> addressList = null;
                Toast.makeText(this, "상단 오른쪽 버튼으로 위치를 저장해요.", Toast.LENGTH_SHORT).show();

                try {
                    // The marker comes from geocoding the returned address text again, not from
                    // the long-pressed point.
                    addressList = geoCoder.getFromLocationName(address, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (addressList != null) {
                    if (addressList.size() > 0) {//넘겨받은 주소가 1개 이상이면 지오코딩이 됨
                        lat = addressList.get(0).getLatitude();// 어드레스리스트의 첫번째 항목(인덱스0)의 위도를 추출
                        lon = addressList.get(0).getLongitude();
                    }
                }
                poiMarkerOptions.snippet(year + "/" + month + "/" + day);// 마커를 구분할 날짜값
                poiMarkerOptions.title(feelingback);// 피딩값
                poiMarkerOptions.position(new LatLng(lat, lon)); // 마커의 위치(위도,경도) 셋팅
                newMarker = mGoogleMap.addMarker(poiMarkerOptions);//마커옵션의 정보(위치, 이름, 설명 등)로 마커를 추가
                count++;
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "위치 저장 없이 일기로 돌아가요.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also ends the updates btnLoc started when btnStop was never tapped.
        locManager.removeUpdates(locationListener);
        mapDb.close();
    }

    /**
     * 위치확인 허락처리
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == PERMISSION_REQ_CODE) {
            // Both results must be granted, so granting only one shows the refusal message. Index
            // 1 exists because two permissions are always requested together.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, "위치 사용을 허가 완료하였습니다!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "위치 사용을 허가 거부하였습니다! 허가시 위치 사용 가능합니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            //위치 정보 버튼 서비스 받는 중...
            case R.id.btnLoc:
                if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, PERMISSION_REQ_CODE);
                    return;
                }

                // At least 3000 ms and 5 m between updates. The passive provider only passes on
                // fixes that other requests produce.
                locManager.requestLocationUpdates(
                        LocationManager.PASSIVE_PROVIDER,
                        3000,
                        5,
                        locationListener
                );
                Toast.makeText(this, "현재 위치 찾는중...", Toast.LENGTH_SHORT).show();
                break;

            case R.id.btnStop:
                locManager.removeUpdates(locationListener);
                Toast.makeText(this, "위치 찾기 종료...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnMapSave: //위치 저장후 지도 뷰 종료
                // Only the date goes back to the caller. The location itself is not in this
                // result.
                Intent intent = new Intent();
                intent.putExtra("mapyear", year);
                intent.putExtra("mapmonth", month);
                intent.putExtra("mapday", day);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.btnMapCancel: //위치저장없이 취소.
                try {
                    mapHelper = new MapDBHelper(this); // mapHelper 객체 생성
                    // Removes every map_table row with the current date, not only rows added
                    // during this visit.
                    mapHelper.getReadableDatabase().execSQL(
                            "DELETE FROM map_table WHERE year = ? AND month = ? AND day = ?;",
                            new Object[]{year, month, day});
                    onResume();
                    mapHelper.close();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }
}
