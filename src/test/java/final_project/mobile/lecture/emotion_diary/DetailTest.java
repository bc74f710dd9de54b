/*
 * Robolectric tests of the diary detail flow, with TestGeocoder resolving addresses from the
 * PLACES table that places() fills. Helpers chain the screens: openSample taps a row of
 * FullActivity, and follow builds whichever activity was last started, from its intent. edit fills
 * ChangeActivity, longPress goes from the place button through MapInsertActivity to
 * InsertActivity, and map fetches the GoogleMap by running the main looper. The tests cover
 * editing, adding a place, the one-per-day limits, photo and place rows moving with the date and
 * going with a delete, location updates, and the map of all places.
 */
package final_project.mobile.lecture.emotion_diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import final_project.mobile.lecture.emotion_diary.Activity.*;
import final_project.mobile.lecture.emotion_diary.DB.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Read a diary, edit it, give it a place and a photo, and the map of places. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class DetailTest {
    /**
     * Addresses that places() maps to coordinates; the latitude 37.58 and longitude 129.16
     * reappear in the marker assertions.
     */
    static final String ADDR = "서울 종로구 사직로 161", ADDR2 = "부산 해운대구 우동";
    /**
     * Toast text expected when an edit would give a day a second diary.
     */
    static final String ONE_A_DAY = "하루에 하나의 일기만 가능합니다.\n기존 일기 삭제 후 사용해주세요!";

    @Before
    public void places() {
        // Cleared first, so no entry from an earlier call lingers; addPlace calls this again to
        // restore the two places.
        TestGeocoder.PLACES.clear();
        TestGeocoder.PLACES.put(ADDR, new double[]{37.58, 126.98});
        TestGeocoder.PLACES.put(ADDR2, new double[]{35.16, 129.16});
    }

    /** Taps the 5 Dec 2018 sample (second of 7, 5, 3 Dec) in the full list. */
    ActivityController<DetailActivity> openSample() {
        FullActivity full = Robolectric.buildActivity(FullActivity.class).setup().get();
        ListView lv = full.findViewById(R.id.lvFullList);
        // Position 1 is 5 Dec because the list runs newest first; the tapped row's id reaches
        // DetailActivity through the started intent.
        lv.performItemClick(null, 1, lv.getItemIdAtPosition(1));
        return Robolectric.buildActivity(DetailActivity.class, shadowOf(full).getNextStartedActivity()).setup();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Built from the started intent itself, so its extras, such as the diary id, reach the new
        // screen; idling afterwards runs what it posted during setup.
        T to = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return to;
    }

    static void edit(DetailActivity d, int day, String feeling, String diary) {
        d.findViewById(R.id.btnEdit).performClick();
        ChangeActivity ch = follow(d, ChangeActivity.class);
        ((DatePicker) ch.findViewById(R.id.dp)).updateDate(2018, 11, day);
        Spinner sp = ch.findViewById(R.id.sp);
        for (int i = 0; i < sp.getCount(); i++) if (sp.getItemAtPosition(i).equals(feeling)) sp.setSelection(i);
        // Lets the spinner deliver its selection before the text is set and btnChg saves.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ch.findViewById(R.id.etDiarys)).setText(diary);
        ch.findViewById(R.id.btnChg).performClick();
    }

    static GoogleMap map(Activity a) {
        // A one-element array holds the map because the lambda cannot assign a local; idling runs
        // the getMapAsync callback, and null comes back if it never ran.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) a.getFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Place button, then a long press on the map, which opens InsertActivity. */
    static InsertActivity longPress(DetailActivity d, MapInsertActivity[] mapOut) {
        d.findViewById(R.id.btnPlace).performClick();
        // mapOut hands the place screen back to the caller, which needs it to return
        // InsertActivity's result and to press its buttons.
        MapInsertActivity m = mapOut[0] = follow(d, MapInsertActivity.class);
        // A long click on the map fragment's view is what makes MapInsertActivity start
        // InsertActivity.
        m.getFragmentManager().findFragmentById(R.id.google_map).getView().performLongClick();
        return follow(m, InsertActivity.class);
    }

    static int count(SQLiteOpenHelper h, String table, String day) {
        // Year and month are matched as text, the way the rows are written in these tests.
        return (int) android.database.DatabaseUtils.queryNumEntries(h.getReadableDatabase(), table,
                "year='2018' AND month='12' AND day=?", new String[]{day});
    }

    @Test
    public void readAndEdit() {
        ActivityController<DetailActivity> c = openSample();
        DetailActivity d = c.get();
        assertEquals("2018.12.5", text(d, R.id.tvDetailDate));
        assertEquals("슬픔", text(d, R.id.tvDetailFeeling));
        assertEquals(d.getColor(R.color.color_sad), ((TextView) d.findViewById(R.id.tvDetailFeeling)).getCurrentTextColor());
        assertEquals("일기에 위치를 추가해보세요!", text(d, R.id.tvDetailDiary));

        // Moves the 5 Dec diary to 9 Dec, with feeling 행복 and new text.
        edit(d, 9, "행복", "새 일기");
        // Pausing and resuming makes DetailActivity show the edited row without being reopened.
        c.pause().resume();
        assertEquals("2018.12.9 행복 새 일기", text(d, R.id.tvDetailDate) + " "
                + text(d, R.id.tvDetailFeeling) + " " + text(d, R.id.tvDetailDiary));
        ListView lv = Robolectric.buildActivity(FullActivity.class).setup().get().findViewById(R.id.lvFullList);
        // 9 Dec is now the newest entry, and column 1 of its cursor row holds the diary text.
        assertEquals("새 일기", ((android.database.Cursor) lv.getItemAtPosition(0)).getString(1));
    }

    @Test
    public void addPlace() {
        ActivityController<DetailActivity> c = openSample();
        MapInsertActivity[] m = new MapInsertActivity[1];
        TestGeocoder.PLACES.clear(); // a point without an address: typed in
        // With no known place, the address field stays empty and a toast says so.
        assertEquals("", text(longPress(c.get(), m), R.id.etAddress));
        assertEquals("기존에 저장된 주소가 없습니다.", ShadowToast.getTextOfLatestToast());
        places();
        InsertActivity ins = longPress(c.get(), m);
        assertEquals(ADDR, text(ins, R.id.etAddress));
        ins.findViewById(R.id.btnSave).performClick();
        // InsertActivity's result is passed to MapInsertActivity by hand, since the two were built
        // separately and Robolectric does not route it.
        shadowOf(m[0]).receiveResult(shadowOf(m[0]).getNextStartedActivityForResult().intent,
                shadowOf(ins).getResultCode(), shadowOf(ins).getResultIntent());
        Marker added = map(m[0]).getMarkers().get(1); // after "현재 위치"
        // The title is the diary's feeling and the snippet its date; the latitude 37.58 comes from
        // ADDR through TestGeocoder.
        assertEquals("슬픔 2018/12/5 37.58", added.getTitle() + " " + added.getSnippet() + " " + added.getPosition().latitude);

        m[0].findViewById(R.id.btnMapSave).performClick();
        // Saving the places ends the place screen with RESULT_OK; DetailActivity then shows the
        // saved address on resume.
        assertEquals(Activity.RESULT_OK, shadowOf(m[0]).getResultCode());
        c.pause().resume();
        assertEquals(ADDR, text(c.get(), R.id.tvDetailAddress));
    }

    @Test
    public void oneDiaryAndOnePlaceADay() {
        ActivityController<DetailActivity> c = openSample();
        DetailActivity d = c.get();
        // 3 Dec already has a diary, so the move is refused and 5 Dec keeps its single row.
        edit(d, 3, "슬픔", "x");
        assertEquals(ONE_A_DAY, ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(new DiaryDBHelper(d), "diary_table", "5"));

        MapInsertActivity[] m = new MapInsertActivity[1];
        longPress(d, m).findViewById(R.id.btnSave).performClick();
        longPress(d, m).findViewById(R.id.btnSave).performClick(); // a second place, same day
        assertEquals("하루에 하나의 위치만 가능합니다.\n기존 일기 삭제 후 사용해주세요!", ShadowToast.getTextOfLatestToast());
        // Only the first place was stored for 5 Dec.
        assertEquals(1, count(new MapDBHelper(d), "map_table", "5"));

        m[0].findViewById(R.id.btnMapCancel).performClick(); // cancel drops the day's place
        assertEquals(0, count(new MapDBHelper(d), "map_table", "5"));
        c.pause().resume();
        // Nothing is left for DetailActivity to show after the cancel.
        assertEquals("", text(d, R.id.tvDetailAddress));
    }

    @Test
    public void photoAndPlaceMoveWithDateAndDeleteTakesThem() {
        ActivityController<DetailActivity> c = openSample();
        DetailActivity d = c.get();
        ContentValues place = new ContentValues();
        place.put("feeling", "슬픔"); place.put("year", "2018"); place.put("month", "12"); place.put("day", "5");
        place.put("address", ADDR);
        // A place row for 5 Dec goes in directly, so only the photo passes through the UI.
        new MapDBHelper(d).getWritableDatabase().insert("map_table", null, place);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG, so the image view gets a decodable drawable from the registered stream.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A7"); // what the picker gives
        shadowOf(d.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        d.findViewById(R.id.btnPhoto).performClick();
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        // The picker result is delivered by hand, with the registered URI as its data.
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        c.pause().resume();
        assertNotNull(((ImageView) d.findViewById(R.id.ivDetailPhoto)).getDrawable());

        // Moving the diary to 10 Dec must carry its photo and place rows along.
        edit(d, 10, "슬픔", "옮김");
        assertEquals(1, count(new PhotoDBHelper(d), "photo_table", "10"));
        assertEquals(1, count(new MapDBHelper(d), "map_table", "10"));
        c.pause().resume();
        assertEquals(ADDR, text(d, R.id.tvDetailAddress));
        assertNotNull(((ImageView) d.findViewById(R.id.ivDetailPhoto)).getDrawable());

        d.findViewById(R.id.btnDelete).performClick();
        assertTrue(d.isFinishing());
        // Deleting finishes the screen and removes the 10 Dec rows from all three tables; the
        // other two samples remain.
        assertEquals(0, count(new DiaryDBHelper(d), "diary_table", "10") + count(new MapDBHelper(d), "map_table", "10")
                + count(new PhotoDBHelper(d), "photo_table", "10"));
        assertEquals(2, android.database.DatabaseUtils.queryNumEntries(new DiaryDBHelper(d).getReadableDatabase(), "diary_table"));
    }

    @Test
    public void leavingThePlaceScreenEndsLocationUpdates() {
        // Fine location is granted so that btnLoc can register a listener with the shadow
        // LocationManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MapInsertActivity> c = Robolectric.buildActivity(MapInsertActivity.class).setup();
        c.get().findViewById(R.id.btnLoc).performClick();
        LocationManager lm = (LocationManager) c.get().getSystemService(Activity.LOCATION_SERVICE);
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        c.get().findViewById(R.id.btnMapSave).performClick();
        // After a save and destroy, no listener is left, so the updates end with the screen.
        c.pause().stop().destroy();
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void mapOfEveryPlace() {
        Activity home = Robolectric.buildActivity(FolderActivity.class).setup().get();
        home.findViewById(R.id.btnMap).performClick();
        GoogleMap map = map(follow(home, MapActivity.class));
        // With no places and no known location, the map has no markers and the camera sits at a
        // fixed starting point.
        assertEquals(0, map.getMarkers().size());
        assertEquals(37.5866118, map.getCameraTarget().latitude, 1e-9);

        String[][] rows = {{"슬픔", "5", ADDR}, {"행복", "3", ADDR2}};
        for (String[] r : rows) {
            ContentValues v = new ContentValues();
            v.put("feeling", r[0]); v.put("year", "2018"); v.put("month", "12"); v.put("day", r[1]); v.put("address", r[2]);
            new MapDBHelper(home).getWritableDatabase().insert("map_table", null, v);
        }
        // The passive provider's last known location becomes the camera target on the next open.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.PASSIVE_PROVIDER);
        here.setLatitude(36.5); here.setLongitude(127.5);
        shadowOf((LocationManager) home.getSystemService(Activity.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, here);
        home.findViewById(R.id.btnMap).performClick();
        map = map(follow(home, MapActivity.class));
        assertEquals(36.5, map.getCameraTarget().latitude, 1e-9);
        assertEquals(2, map.getMarkers().size());
        Marker second = map.getMarkers().get(1);
        // The second marker takes 행복 and 3 Dec from its row, and ADDR2's longitude 129.16 from
        // TestGeocoder.
        assertEquals("행복 2018/12/3 129.16", second.getTitle() + " " + second.getSnippet() + " " + second.getPosition().longitude);
    }
}
