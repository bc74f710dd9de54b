/*
 * Highlights the current date in a MaterialCalendarView: shouldDecorate compares each day with one
 * day fixed at construction, and decorate makes the matched label bold and 1.4 times its size.
 */
package final_project.mobile.lecture.emotion_diary.decorators;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Marks today in bold and a little larger.
 */
public class OneDayDecorator implements DayViewDecorator {
    /**
     * Taken once at construction, so a decorator kept past midnight keeps marking the earlier day.
     */
    private final CalendarDay date = CalendarDay.today();

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new RelativeSizeSpan(1.4f));
    }
}
