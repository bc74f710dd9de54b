/*
 * Colours Saturday day numbers blue in a MaterialCalendarView: shouldDecorate reads each day's
 * weekday from its java.util.Calendar, and decorate adds a blue foreground span to each matched
 * label.
 */
package final_project.mobile.lecture.emotion_diary.decorators;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * Colours the numbers of Saturdays blue.
 */
public class SaturdayDecorator implements DayViewDecorator {
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Tests the weekday itself, not a grid column, so the view's first day of the week does
        // not matter.
        return day.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.BLUE));
    }
}
