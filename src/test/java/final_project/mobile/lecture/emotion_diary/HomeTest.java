/*
 * Starts FolderActivity with a launcher intent and goes through the button table. Each button is
 * clicked, and the class of the activity it started is checked. That activity is then built from
 * the same intent, so its own setup runs, and finished. btnJoyF and btnSosoF both lead to
 * ListActivity, and btnHappyF's intent is checked for its feeling extra.
 */
package final_project.mobile.lecture.emotion_diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import final_project.mobile.lecture.emotion_diary.Activity.CalendarActivity;
import final_project.mobile.lecture.emotion_diary.Activity.ChartActivity;
import final_project.mobile.lecture.emotion_diary.Activity.FolderActivity;
import final_project.mobile.lecture.emotion_diary.Activity.FullActivity;
import final_project.mobile.lecture.emotion_diary.Activity.ListActivity;
import final_project.mobile.lecture.emotion_diary.Activity.MapActivity;
import final_project.mobile.lecture.emotion_diary.Activity.MyMovieActivity;
import final_project.mobile.lecture.emotion_diary.Activity.RecActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen, started from the launcher, opens every screen, and each one starts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void everyButtonOpensItsScreen() {
        // MAIN with LAUNCHER, aimed at FolderActivity by name, is the intent the system launcher
        // would send.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("final_project.mobile.lecture.emotion_diary",
                        "final_project.mobile.lecture.emotion_diary.Activity.FolderActivity");
        Activity home = Robolectric.buildActivity(FolderActivity.class, launch).setup().get();
        Object[][] buttons = {
                {R.id.btnAll, FullActivity.class}, {R.id.btnRecord, RecActivity.class},
                {R.id.btnCalendar, CalendarActivity.class}, {R.id.btnMap, MapActivity.class},
                {R.id.btnMovie, MyMovieActivity.class}, {R.id.btnChart, ChartActivity.class},
                {R.id.btnJoyF, ListActivity.class}, {R.id.btnSosoF, ListActivity.class}};
        for (Object[] b : buttons) {
            home.findViewById((Integer) b[0]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) b[1]).getName(), started.getComponent().getClassName());
            // Setting up each target with the started intent shows it starts from what home sends;
            // finishing frees it before the next button.
            Robolectric.buildActivity(((Class<?>) b[1]).asSubclass(Activity.class), started).setup().get().finish();
        }
        home.findViewById(R.id.btnHappyF).performClick();
        // Only the extra is checked here; the list it opens is exercised in ListTest.
        assertEquals("행복", shadowOf(home).getNextStartedActivity().getStringExtra("feeling"));
    }
}
