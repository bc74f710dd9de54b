/*
 * Checks the memo list end to end: writeMemo saves two memos through MyMovieMemo, the list is
 * opened from MyMovieActivity's button, then one row is edited through MyMovieChangeActivity and
 * another is deleted with a long press. row reads a row's three text views as
 * title/comment/rating. The last checks count memo_table rows directly, so they show that the
 * delete reached the database.
 */
package final_project.mobile.lecture.emotion_diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import final_project.mobile.lecture.emotion_diary.Activity.MyMovieActivity;
import final_project.mobile.lecture.emotion_diary.Activity.MyMovieChangeActivity;
import final_project.mobile.lecture.emotion_diary.Activity.MyMovieMemo;
import final_project.mobile.lecture.emotion_diary.Activity.MyMovieMemoList;
import final_project.mobile.lecture.emotion_diary.DB.MemoDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The memo list shows every memo, a tap edits one, a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
public class MovieMemoListTest {
    /**
     * Set by the test before row reads it.
     */
    ListView list;

    /**
     * The title comes in as the Intent extra "title"; the comment and rating are filled in on the
     * form before the save button is clicked.
     */
    void writeMemo(String title, String comment, int stars) {
        MyMovieMemo memo = Robolectric.buildActivity(MyMovieMemo.class,
                new Intent().putExtra("title", title)).setup().get();
        ((EditText) memo.findViewById(R.id.tvMovieComment)).setText(comment);
        ((RatingBar) memo.findViewById(R.id.raBar)).setRating(stars);
        memo.findViewById(R.id.btnSaveMemo).performClick();
    }

    /**
     * getChildAt counts laid-out rows, so position matches the adapter position only while the
     * list is shown from its top.
     */
    String row(int position) {
        android.view.View v = list.getChildAt(position);
        return ((TextView) v.findViewById(R.id.tvMemoTitle)).getText() + "/"
                + ((TextView) v.findViewById(R.id.tvMemoComment)).getText() + "/"
                + ((TextView) v.findViewById(R.id.tvMemoRate)).getText();
    }

    @Test
    public void listEditAndDelete() {
        writeMemo("별빛 정류장", "따뜻한 영화", 4);
        writeMemo("느린 우체통", "조금 길다", 3);
        MyMovieActivity movie = Robolectric.buildActivity(MyMovieActivity.class).setup().get();
        movie.findViewById(R.id.btnMemoList).performClick();
        ActivityController<MyMovieMemoList> controller =
                Robolectric.buildActivity(MyMovieMemoList.class, shadowOf(movie).getNextStartedActivity()).setup();
        list = controller.get().findViewById(R.id.lvMemoList);
        // Besides the two written memos, the list holds a first row titled Movie. memo_table
        // counts 2 after one delete, so that row is stored there too.
        assertEquals(3, list.getChildCount());
        // Ratings show as float text, so 5 stars reads 5.0.
        assertEquals("Movie/길게 클릭하면 삭제할 수 있어요/5.0", row(0));
        assertEquals("별빛 정류장/따뜻한 영화/4.0", row(1));
        assertEquals("느린 우체통/조금 길다/3.0", row(2));

        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        Intent edit = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MyMovieChangeActivity.class.getName(), edit.getComponent().getClassName());
        // The extra named title carries "3" for the row at position 2, not the movie name, yet the
        // change screen still shows 느린 우체통.
        assertEquals("3", edit.getStringExtra("title"));
        MyMovieChangeActivity change = Robolectric.buildActivity(MyMovieChangeActivity.class, edit).setup().get();
        assertEquals("느린 우체통", ((TextView) change.findViewById(R.id.tvMovieTitleChange)).getText().toString());
        ((EditText) change.findViewById(R.id.tvMovieCommentChange)).setText("다시 보니 좋다");
        ((RatingBar) change.findViewById(R.id.raBarChange)).setRating(2);
        change.findViewById(R.id.btnSaveMemoChange).performClick();
        // The list activity is only brought back to the front, not rebuilt, so seeing the edit
        // shows that it reloads its rows on restart or resume.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("느린 우체통/다시 보니 좋다/2.0", row(2));

        // The listener is called directly with the row at position 1. After idle, that memo is
        // gone and the edited one moves up to index 1.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("느린 우체통/다시 보니 좋다/2.0", row(1));
        // Reads memo_table itself: two rows remain, and none has the deleted title.
        assertEquals(2, DatabaseUtils.queryNumEntries(new MemoDBHelper(controller.get()).getReadableDatabase(), "memo_table"));
        assertEquals(0, DatabaseUtils.queryNumEntries(new MemoDBHelper(controller.get()).getReadableDatabase(),
                "memo_table", "title = ?", new String[]{"별빛 정류장"}));
    }
}
