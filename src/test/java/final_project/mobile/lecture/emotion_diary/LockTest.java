/*
 * Drives the lock screen through the app's own UI under Robolectric: fromMenu opens home, finds
 * the title and overflow button, opens the popup menu and clicks the password item, then builds
 * the LockActivity that click asked for. type taps keypad keys and lets time pass so the screen's
 * check runs. The tests read the "lock" preferences file to see what was stored. Robolectric gives
 * each test a fresh application, so each starts with nothing stored, which is why the unlock test
 * writes the password itself.
 */
package final_project.mobile.lecture.emotion_diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import final_project.mobile.lecture.emotion_diary.Activity.FolderActivity;
import final_project.mobile.lecture.emotion_diary.Activity.LockActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Setting the password from home's menu, and unlocking when the app opens. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    /**
     * The same file the lock screen stores its code in, under the key "password", as
     * setsPasswordFromMenu checks.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("lock", Context.MODE_PRIVATE);

    private FolderActivity home() {
        return Robolectric.buildActivity(FolderActivity.class).setup().get();
    }

    /** As a user: home's action bar shows the app's name and an overflow button, whose menu holds the lock item. */
    private LockActivity fromMenu() {
        FolderActivity home = home();
        assertTrue(home.getSupportActionBar().isShowing());
        View bar = home.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // found collects across three searches, and the indices depend on each search finding
        // exactly one view: 0 is the title text, 1 the overflow button found by its content
        // description, 2 the menu row added from the popup.
        bar.findViewsWithText(found, "감정 일기", View.FIND_VIEWS_WITH_TEXT);
        bar.findViewsWithText(found, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(found.get(0).isShown() && found.get(1).isShown());
        found.get(1).performClick();
        // Runs the queued work so the popup window is attached before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup is its own window, the most recently added one, so home's decor view would not
        // contain the menu text.
        windows.get(windows.size() - 1).findViewsWithText(found, "비밀번호 설정", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(2);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView menu = (ListView) row.getParent();
        menu.performItemClick(row, menu.getPositionForView(row), 0);
        // Building from the Intent home recorded keeps the extras the menu item put on it, so the
        // screen starts in the mode the menu chose.
        return Robolectric.buildActivity(LockActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps the keypad's digits, then lets LockActivity's delayed check run. */
    private static void type(LockActivity lock, String digits) {
        for (char d : digits.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            // findViewsWithText matches any view whose text contains the digit, so the first hit
            // is taken to be the key.
            lock.findViewById(android.R.id.content).findViewsWithText(keys, String.valueOf(d), View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
        // Advancing the main looper's clock by 100 ms lets the delayed check run; without it the
        // assertions would see the state from before the last digit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String explain(LockActivity lock) {
        return ((TextView) lock.findViewById(R.id.tv_explain)).getText().toString();
    }

    @Test
    public void setsPasswordFromMenu() {
        LockActivity lock = fromMenu();
        assertEquals("새 비밀번호를 설정해주세요.", explain(lock));
        type(lock, "1234");
        assertEquals("한번 더 입력해주세요.", explain(lock));
        type(lock, "1234");
        assertEquals("비밀번호가 설정 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isFinishing());
        assertEquals("1234", prefs.getString("password", null));
    }

    @Test
    public void appOpensOnUnlockScreen() {
        // commit writes at once, so the home built next already finds a stored code.
        prefs.edit().putString("password", "1234").commit();
        // Setting up home is enough for it to start LockActivity with UNLOCK as its mode.
        Intent started = shadowOf(home()).getNextStartedActivity();
        assertEquals(LockActivity.Mode.UNLOCK, started.getSerializableExtra(LockActivity.EXTRA_MODE));
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, started).setup().get();
        // Back is ignored on the unlock screen, which stays open until the right code is typed.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        type(lock, "0000");
        assertEquals("비밀번호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        // A second home built after the right code starts no further lock screen.
        assertNull(shadowOf(home()).getNextStartedActivity());
    }

    @Test
    public void wrongEntriesAreRefused() {
        LockActivity lock = fromMenu();
        // The second entry differs from the first, so the screen refuses it, goes back to asking
        // for a new code and stores nothing.
        type(lock, "1234");
        type(lock, "5678");
        assertEquals("비밀번호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("새 비밀번호를 설정해주세요.", explain(lock));
        assertFalse(lock.isFinishing() || prefs.contains("password"));

        // Two matching entries store 1234, so the menu now opens on the step that asks for the old
        // code first.
        type(lock, "1234");
        type(lock, "1234");
        lock = fromMenu();
        assertEquals("이전 비밀번호를 입력해주세요.", explain(lock));
        // Clears recorded toasts so the next check can only pass on a toast shown by the 0000
        // entry.
        ShadowToast.reset();
        type(lock, "0000");
        assertEquals("비밀번호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("이전 비밀번호를 입력해주세요.", explain(lock));
        // The right old code moves on to setting a new one.
        type(lock, "1234");
        assertEquals("새 비밀번호를 설정해주세요.", explain(lock));
    }
}
