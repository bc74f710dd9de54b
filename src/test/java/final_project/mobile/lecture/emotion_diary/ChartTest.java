/*
 * Checks ChartActivity's llChart against the diary table. In llChart each feeling has a label
 * child followed by a bar container. Two added 행복 rows must show in the counts and in the bar
 * widths. The counts must also be reread once the table is emptied while the activity is paused.
 */
package final_project.mobile.lecture.emotion_diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import final_project.mobile.lecture.emotion_diary.Activity.ChartActivity;
import final_project.mobile.lecture.emotion_diary.DB.DiaryDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Each feeling's count of diaries, as text and as a bar in its colour. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    /** The "feeling count" texts; each is followed by its bar. */
    private String labels(ViewGroup chart) {
        StringBuilder s = new StringBuilder();
        // i steps by two, skipping the bar containers, so child 2k is feeling k's label.
        for (int i = 0; i < chart.getChildCount(); i += 2) s.append(((TextView) chart.getChildAt(i)).getText()).append(',');
        return s.toString();
    }

    private View bar(ViewGroup chart, int feeling) {
        // Feeling 1 (행복) maps to child 3, the container after its label; its first child is the
        // bar.
        return ((ViewGroup) chart.getChildAt(2 * feeling + 1)).getChildAt(0);
    }

    @Test
    public void countsEachFeelingAsTextAndBar() {
        SQLiteDatabase db = new DiaryDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String day : new String[]{"1", "2"}) {
            ContentValues v = new ContentValues();
            v.put("year", "2019"); v.put("month", "1"); v.put("day", day); v.put("feeling", "행복");
            db.insert("diary_table", null, v);
        }
        ActivityController<ChartActivity> c = Robolectric.buildActivity(ChartActivity.class).setup();
        ViewGroup chart = c.get().findViewById(R.id.llChart);
        // The three samples hold one 행복 diary, so with the two inserted rows it counts 3.
        assertEquals("기쁨 0,행복 3,설렘 1,우울 0,슬픔 1,짜증 0,후회 0,분노 0,무난 0,", labels(chart));
        assertEquals(c.get().getColor(R.color.color_happy), ((ColorDrawable) bar(chart, 1).getBackground()).getColor());
        for (int i = 0; i < 9; i++)
            if (i != 1) assertTrue(bar(chart, 1).getWidth() > bar(chart, i).getWidth());

        c.pause();
        // Deleted while paused, so the zero counts can only come from a reload on resume.
        db.execSQL("DELETE FROM diary_table;");
        c.resume();
        assertEquals("기쁨 0,행복 0,설렘 0,우울 0,슬픔 0,짜증 0,후회 0,분노 0,무난 0,", labels(chart));
    }
}
