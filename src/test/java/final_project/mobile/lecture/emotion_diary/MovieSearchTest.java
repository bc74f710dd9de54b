package final_project.mobile.lecture.emotion_diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import final_project.mobile.lecture.emotion_diary.Activity.MyMovieActivity;
import final_project.mobile.lecture.emotion_diary.Activity.MyMovieMemo;
import final_project.mobile.lecture.emotion_diary.DB.MemoDBHelper;

import java.io.File;
import movieapi.MovieApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 11 and 12: movie search against the stand-in API, posters cached, a memo for a result. */
@RunWith(RobolectricTestRunner.class)
public class MovieSearchTest {
    ActivityController<MyMovieActivity> controller;
    MyMovieActivity movie;
    ListView list;

    @Before
    public void open() throws Exception {
        MovieApiServer.start();
        controller = Robolectric.buildActivity(MyMovieActivity.class).setup();
        movie = controller.get();
        list = movie.findViewById(R.id.lvListMovie);
    }

    /** Types the word and taps 검색; the search and poster tasks run on their own threads, so the main looper is idled until the progress dialog is gone and the rows are drawn. */
    void search(String word) throws InterruptedException {
        ((EditText) movie.findViewById(R.id.etTarget)).setText(word);
        movie.findViewById(R.id.btnSearch).performClick();
        for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsMatchesWithPostersAndLeavingEmptiesTheCache() throws Exception {
        search("바다");
        assertEquals(2, list.getChildCount());
        assertEquals("바다로 가는 자전거", text(0, R.id.tvTitle));
        assertEquals("박하람", text(0, R.id.tvDirector));
        assertEquals("고래와 바다 편지", text(1, R.id.tvTitle));
        assertEquals("최윤슬", text(1, R.id.tvDirector));
        for (int row = 0; row < 2; row++) {
            assertNotNull(((ImageView) list.getChildAt(row).findViewById(R.id.ivImage)).getDrawable());
        }
        File posters = new File(movie.getCacheDir(), "TEMP");
        assertEquals(2, posters.listFiles().length);

        search("없는영화");
        assertEquals(0, list.getAdapter().getCount());
        search("");
        assertEquals(0, list.getAdapter().getCount());

        controller.pause().stop().destroy();
        assertEquals(0, posters.listFiles().length);
    }

    @Test
    public void tappedResultGetsAMemoWithRating() throws Exception {
        search("바다");
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent intent = shadowOf(movie).getNextStartedActivity();
        MyMovieMemo memo = Robolectric.buildActivity(MyMovieMemo.class, intent).setup().get();
        assertEquals("고래와 바다 편지", ((TextView) memo.findViewById(R.id.tvMovieTitle)).getText().toString());

        ((EditText) memo.findViewById(R.id.tvMovieComment)).setText("파도 소리가 좋다");
        ((RatingBar) memo.findViewById(R.id.raBar)).setRating(4);
        memo.findViewById(R.id.btnSaveMemo).performClick();
        assertTrue(memo.isFinishing());
        assertEquals("파도 소리가 좋다/4.0", DatabaseUtils.stringForQuery(new MemoDBHelper(memo).getReadableDatabase(),
                "select memo || '/' || rate from memo_table where title = ?", new String[]{"고래와 바다 편지"}));
    }
}
