/*
 * Tests ListActivity opened through open with a feeling extra. It titles itself with the feeling
 * and lists only that feeling's diaries, newest first. A tap starts DetailActivity with the row's
 * id. The list is reread after a resume, and a feeling with no diaries shows nothing.
 */
package final_project.mobile.lecture.emotion_diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import final_project.mobile.lecture.emotion_diary.Activity.DetailActivity;
import final_project.mobile.lecture.emotion_diary.Activity.ListActivity;
import final_project.mobile.lecture.emotion_diary.DB.DiaryDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The diaries of one feeling, newest first; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {
    private ActivityController<ListActivity> open(String feeling) {
        return Robolectric.buildActivity(ListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra("feeling", feeling)).setup();
    }

    private String date(ListView lv, int i) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tvDate)).getText().toString();
    }

    @Test
    public void listsOneFeelingNewestFirstAndOpensOne() {
        SQLiteDatabase db = new DiaryDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("diary", "가을 소풍"); v.put("year", "2018"); v.put("month", "9"); v.put("day", "30"); v.put("feeling", "행복");
        // insert returns the new row id, which the tapped row must pass on to DetailActivity.
        long autumn = db.insert("diary_table", null, v);

        ActivityController<ListActivity> c = open("행복");
        ListActivity a = c.get();
        assertEquals("행복", a.getSupportActionBar().getTitle());
        ListView lv = a.findViewById(R.id.lvList);
        // The 3 Dec sample and the new 30 Sep row are the only 행복 diaries.
        assertEquals(2, lv.getAdapter().getCount());
        // Sorted as text, "9" would come before "12", and by insertion the new row would too;
        // neither order gives this result.
        assertEquals("2018.12.3", date(lv, 0)); // month 12 before month 9

        shadowOf(lv).performItemClick(1); // 2018.9.30
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(autumn, started.getLongExtra("id", -1));

        c.pause(); // its feeling edited: gone on return
        db.execSQL("UPDATE diary_table SET feeling = '슬픔' WHERE _id = " + autumn);
        c.resume();
        assertEquals(1, lv.getAdapter().getCount());

        // A feeling with no diaries gives an empty list, not an error.
        assertEquals(0, ((ListView) open("분노").get().findViewById(R.id.lvList)).getAdapter().getCount());
    }
}
