/*
 * Runs MyMovieActivity against a local movie API started before each test. search types a word,
 * taps the button and waits on the main looper until the progress dialog closes and every row has
 * a poster. The first test checks titles, directors, posters written to cache/TEMP, empty results,
 * and the cache being emptied on destroy. The second drives MyMovieAdapter alone against a server
 * that holds back its answer, and the third opens a memo for a result and reads memo_table.
 */
package final_project.mobile.lecture.emotion_diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import final_project.mobile.lecture.emotion_diary.Activity.MyMovieActivity;
import final_project.mobile.lecture.emotion_diary.Activity.MyMovieMemo;
import final_project.mobile.lecture.emotion_diary.Adapters.MyMovieAdapter;
import final_project.mobile.lecture.emotion_diary.DB.MemoDBHelper;
import final_project.mobile.lecture.emotion_diary.DTO.NaverMovieDto;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import movieapi.MovieApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Movie search against the stand-in API, posters cached, a memo for a result. */
@RunWith(RobolectricTestRunner.class)
public class MovieSearchTest {
    ActivityController<MyMovieActivity> controller;
    MyMovieActivity movie;
    ListView list;

    @Before
    public void open() throws Exception {
        // Started before the activity is built, so the first search has something to answer it.
        MovieApiServer.start();
        controller = Robolectric.buildActivity(MyMovieActivity.class).setup();
        movie = controller.get();
        list = movie.findViewById(R.id.lvListMovie);
    }

    /** Types the word and taps 검색; the search and poster tasks run on their own threads, so the main looper is idled until the progress dialog is gone and the rows show their posters. */
    void search(String word) throws InterruptedException {
        ((EditText) movie.findViewById(R.id.etTarget)).setText(word);
        movie.findViewById(R.id.btnSearch).performClick();
        // Capped at 1000 rounds of 10 ms, about 10 seconds. Each round sleeps so the worker
        // threads can move, then idles to run what they posted. The condition relies on the click
        // having shown a dialog.
        for (int i = 0; i < 1000 && (ShadowDialog.getLatestDialog().isShowing() || posterMissing()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more pass runs anything posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True while any laid-out row's ImageView has no drawable. An empty list gives false, so a
     * search with no result only waits for the dialog.
     */
    boolean posterMissing() {
        for (int row = 0; row < list.getChildCount(); row++)
            if (((ImageView) list.getChildAt(row).findViewById(R.id.ivImage)).getDrawable() == null) return true;
        return false;
    }

    /**
     * Reads the text of the view with that id in the laid-out row.
     */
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
        // One file per shown poster is written under the cache's TEMP folder.
        File posters = new File(movie.getCacheDir(), "TEMP");
        assertEquals(2, posters.listFiles().length);

        search("없는영화");
        // A word with no match and an empty word each leave the adapter empty.
        assertEquals(0, list.getAdapter().getCount());
        search("");
        assertEquals(0, list.getAdapter().getCount());

        // Destroying the activity deletes the files. listFiles still returning an array shows that
        // the TEMP folder itself is kept.
        controller.pause().stop().destroy();
        assertEquals(0, posters.listFiles().length);
    }

    @Test
    public void rowComesAtOnceAndPosterSentWithoutLengthFollows() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 PNG serves as the body; PNG ignores the quality argument.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Holds the server's answer until getView has returned, so the timing check below runs
        // while the image is still pending.
        CountDownLatch go = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back into the image URL.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> {
            // Waits at most 3 seconds, even if countDown never comes.
            try { go.await(3, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            ex.sendResponseHeaders(200, 0); // chunked, no Content-Length
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        slow.start();
        NaverMovieDto dto = new NaverMovieDto();
        dto.setImage("http://127.0.0.1:" + slow.getAddress().getPort() + "/p.png");
        ArrayList<NaverMovieDto> one = new ArrayList<>();
        one.add(dto);
        long start = System.nanoTime();
        // A null convertView makes the adapter inflate a fresh row.
        View row = new MyMovieAdapter(movie, R.layout.movie_item, one).getView(0, null, list);
        // Finishing under 2 seconds while the server holds for up to 3 shows that getView does not
        // wait for the poster.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));
        go.countDown();
        ImageView poster = row.findViewById(R.id.ivImage);
        // Allows up to 500 rounds of 10 ms for the body, sent without a length, to be read to its
        // end and set on the ImageView.
        for (int i = 0; i < 500 && poster.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // stop(0) closes the server without a grace period.
        slow.stop(0);
        assertNotNull(poster.getDrawable());
    }

    @Test
    public void tappedResultGetsAMemoWithRating() throws Exception {
        search("바다");
        // The second result, 고래와 바다 편지, opens MyMovieMemo through the Intent the tap started.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent intent = shadowOf(movie).getNextStartedActivity();
        MyMovieMemo memo = Robolectric.buildActivity(MyMovieMemo.class, intent).setup().get();
        assertEquals("고래와 바다 편지", ((TextView) memo.findViewById(R.id.tvMovieTitle)).getText().toString());

        ((EditText) memo.findViewById(R.id.tvMovieComment)).setText("파도 소리가 좋다");
        ((RatingBar) memo.findViewById(R.id.raBar)).setRating(4);
        memo.findViewById(R.id.btnSaveMemo).performClick();
        assertTrue(memo.isFinishing());
        // SQLite's || joins the comment and the rating; the rating is stored as a number that
        // reads back as 4.0.
        assertEquals("파도 소리가 좋다/4.0", DatabaseUtils.stringForQuery(new MemoDBHelper(memo).getReadableDatabase(),
                "select memo || '/' || rate from memo_table where title = ?", new String[]{"고래와 바다 편지"}));
    }
}
