/*
 * Tests FullActivity, reached through the home screen's btnAll as openFromHome does. Its list
 * shows every diary newest first in feeling colours, and a tap starts DetailActivity with the row
 * id. A long list must still read rows beyond the first cursor window. Delete all must clear the
 * diary, map and photo tables only once the dialog's positive button is pressed; rows reports the
 * three table sizes as one string.
 */
package final_project.mobile.lecture.emotion_diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import final_project.mobile.lecture.emotion_diary.Activity.DetailActivity;
import final_project.mobile.lecture.emotion_diary.Activity.FolderActivity;
import final_project.mobile.lecture.emotion_diary.Activity.FullActivity;
import final_project.mobile.lecture.emotion_diary.DB.DiaryDBHelper;
import final_project.mobile.lecture.emotion_diary.DB.MapDBHelper;
import final_project.mobile.lecture.emotion_diary.DB.PhotoDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The full list, newest first, opening a diary, and delete all. */
@RunWith(RobolectricTestRunner.class)
public class FullListTest {
    private FullActivity openFromHome() {
        FolderActivity home = Robolectric.buildActivity(FolderActivity.class).setup().get();
        home.findViewById(R.id.btnAll).performClick();
        // The intent the home button started is reused, so FullActivity sees what the home screen
        // put into it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(FullActivity.class, intent).setup().get();
    }

    @Test
    public void listsNewestFirstInFeelingColoursAndOpensOne() {
        FullActivity full = openFromHome();
        ListView list = full.findViewById(R.id.lvFullList);
        ListAdapter adapter = list.getAdapter();
        // The three samples, newest first; each row's feeling text must be drawn in that feeling's
        // colour.
        String[][] expected = {{"2018.12.7", "설렘"}, {"2018.12.5", "슬픔"}, {"2018.12.3", "행복"}};
        int[] colours = {R.color.color_lovely, R.color.color_sad, R.color.color_happy};
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
            TextView feel = row.findViewById(R.id.tvFeel);
            assertEquals(expected[i][1], feel.getText().toString());
            assertEquals(full.getColor(colours[i]), feel.getCurrentTextColor());
        }

        // Position 1 is the 5 Dec diary, which is row 2, so the detail intent carries id 2.
        list.performItemClick(adapter.getView(1, null, list), 1, adapter.getItemId(1));
        Intent detail = shadowOf(full).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2L, detail.getLongExtra("id", 0));
    }

    @Test
    public void longListReadsPastTheFirstCursorWindow() {
        SQLiteDatabase db = new DiaryDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Each diary is 100,000 three-byte UTF-8 characters, about 300 KB, so ten rows pass the 2
        // MB that Android gives a cursor window by default.
        for (int day = 10; day < 20; day++) // about 3 MB of text
            db.execSQL("INSERT INTO diary_table (diary, year, month, day, feeling) VALUES (?, '2017', '1', ?, '무난')",
                    new Object[]{"가".repeat(100_000), day});
        ListView list = openFromHome().findViewById(R.id.lvFullList);
        // Index 12 is the last of 13 rows: three 2018 samples, then 2017.1.19 down to 2017.1.10.
        View last = list.getAdapter().getView(12, null, list);
        assertEquals("2017.1.10", ((TextView) last.findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void deleteAllEmptiesTheThreeTablesOnlyAfterTheDialog() {
        FullActivity full = openFromHome();
        // One map row and one photo row are added so that delete all has something to clear in
        // each table.
        new MapDBHelper(full).getWritableDatabase().execSQL(
                "INSERT INTO map_table (feeling, year, month, day, address) VALUES ('슬픔', '2018', '12', '5', 'Seoul')");
        new PhotoDBHelper(full).getWritableDatabase().execSQL(
                "INSERT INTO photo_table (year, month, day, photoUri) VALUES ('2018', '12', '5', 'content://p/1')");

        full.findViewById(R.id.btnAllDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 1 1", rows(full));

        full.findViewById(R.id.btnAllDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the dialog's click posted before the tables are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 0 0", rows(full));
        // The list is refreshed as well, not just the tables.
        assertEquals(0, ((ListView) full.findViewById(R.id.lvFullList)).getAdapter().getCount());
    }

    /** Rows in diary_table, map_table and photo_table. */
    private static String rows(FullActivity full) {
        return DatabaseUtils.queryNumEntries(new DiaryDBHelper(full).getReadableDatabase(), "diary_table") + " "
                + DatabaseUtils.queryNumEntries(new MapDBHelper(full).getReadableDatabase(), "map_table") + " "
                + DatabaseUtils.queryNumEntries(new PhotoDBHelper(full).getReadableDatabase(), "photo_table");
    }
}
