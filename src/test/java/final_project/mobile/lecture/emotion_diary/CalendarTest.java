/*
 * Drives CalendarActivity under Robolectric through one ActivityController per test, which is not
 * set up until the test has prepared the database. Helpers walk the calendar's view tree for day
 * cells, click those carrying a given span and label, and collect the date header each click
 * shows. Because the dots arrive from background work, dotted polls the main looper until the
 * dotted set settles. The tests cover the December 2018 samples, an empty table, and a deleted
 * diary whose dot clears only after a stop and restart.
 */
package final_project.mobile.lecture.emotion_diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import final_project.mobile.lecture.emotion_diary.Activity.CalendarActivity;
import final_project.mobile.lecture.emotion_diary.Activity.DetailActivity;
import final_project.mobile.lecture.emotion_diary.DB.DiaryDBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The calendar's dots and 행복 mark, picking a day and opening its diary; no dot without a diary, none left after a delete. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * Only built here, yet the activity already serves as a Context for the database before setup
     * runs its lifecycle.
     */
    private final ActivityController<CalendarActivity> c = Robolectric.buildActivity(CalendarActivity.class);
    private final CalendarActivity a = c.get();
    private static final String D3 = "2018년 12월 3일은,", D5 = "2018년 12월 5일은,", D7 = "2018년 12월 7일은,";

    private void openDecember2018() {
        ((MaterialCalendarView) c.setup().get().findViewById(R.id.calendarView2)).setCurrentDate(CalendarDay.from(2018, 11, 1), false);
    }

    /** The enabled day views of the calendar's pages. */
    private List<TextView> days(View v, List<TextView> out) {
        // Recurses through every ViewGroup, so all pages the view holds are searched; only
        // visible, enabled CheckedTextView leaves count as day cells.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) days(((ViewGroup) v).getChildAt(i), out);
        else if (v instanceof CheckedTextView && v.getVisibility() == View.VISIBLE && v.isEnabled()) out.add((TextView) v);
        return out;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the days with (or without) a dot, of one label or all; gives the dates shown. */
    private Set<String> pick(boolean dot, String label) {
        return pick(DotSpan.class, dot, label);
    }

    private Set<String> pick(Class<?> span, boolean dot, String label) {
        Set<String> shown = new TreeSet<>();
        for (TextView d : days(a.findViewById(R.id.calendarView2), new ArrayList<>())) {
            CharSequence t = d.getText();
            // dot chooses cells that have (true) or lack (false) the span, and a null label
            // accepts any day. Each match is clicked and tvDate read at once, so pick(true, "5")
            // in December 2018 yields just D5; the TreeSet drops repeats.
            if (dot == (t instanceof Spanned && ((Spanned) t).getSpans(0, t.length(), span).length > 0)
                    && (label == null || t.toString().equals(label))) { d.performClick(); shown.add(text(R.id.tvDate)); }
        }
        return shown;
    }

    /** ApiSimulator sleeps 500 ms on a thread: wait 1.5 s to 4 s for the dots. */
    private Set<String> dotted(String... want) throws InterruptedException {
        Set<String> got = null;
        // At least 15 rounds (1.5 s), at most 40 (4 s), stopping after the 15th once the dotted
        // dates equal want; with no arguments, an empty result ends it, and the last set is
        // returned so a mismatch shows in the assertion.
        for (int i = 0; i < 40 && (i < 15 || !Set.of(want).equals(got)); i++) {
            Thread.sleep(100);
            // Runs tasks posted to the main thread, so results handed back from the background
            // work are drawn before the cells are read.
            shadowOf(Looper.getMainLooper()).idle();
            got = pick(true, null);
        }
        return got;
    }

    @After
    public void stopRefreshing() {
        a.finish(); // a task still sleeping changes nothing
    }

    @Test
    public void dotsOnDiaryDaysPickADayAndOpenIt() throws InterruptedException {
        openDecember2018();
        assertEquals(Set.of(D3, D5, D7), dotted(D3, D5, D7));
        assertEquals(Set.of(D3), pick(UnderlineSpan.class, true, null)); // the 행복 day

        assertEquals(Set.of(D5), pick(true, "5"));
        assertEquals("일기에 위치를 추가해보세요!", text(R.id.tvDiary));
        assertEquals("슬픔", text(R.id.tvFeeling));
        assertEquals(a.getColor(R.color.color_sad), ((TextView) a.findViewById(R.id.tvFeeling)).getCurrentTextColor());

        a.findViewById(R.id.tvDiary).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2L, started.getLongExtra("id", -1)); // the 5 Dec sample is row 2

        // contains, not equals: any other cell labelled 10 without a dot is clicked too and adds
        // its own date.
        assertTrue(pick(false, "10").contains("2018년 12월 10일은,"));
        assertEquals("아직 일기가 없어요.", text(R.id.tvDiary));
    }

    @Test
    public void withNoDiaryNoDayHasADot() throws InterruptedException {
        // Emptied before setup, so the first refresh already finds no diaries.
        new DiaryDBHelper(a).getWritableDatabase().execSQL("DELETE FROM diary_table;");
        c.setup(); // this month, today included
        assertEquals(Set.of(), dotted());
    }

    @Test
    public void deletedDiaryLosesItsDotWhenShownAgain() throws InterruptedException {
        openDecember2018();
        assertEquals(Set.of(D3, D5, D7), dotted(D3, D5, D7));
        new DiaryDBHelper(a).getWritableDatabase().delete("diary_table", "day = ?", new String[]{"5"});
        assertEquals(Set.of(D3, D5, D7), dotted(D3, D5, D7)); // the refresh has ended: no polling
        // Stopping, then restarting and resuming, is what makes the activity query again; only
        // then does the 5th lose its dot.
        c.pause().stop();
        c.restart().resume();
        assertEquals(Set.of(D3, D7), dotted(D3, D7));
    }
}
