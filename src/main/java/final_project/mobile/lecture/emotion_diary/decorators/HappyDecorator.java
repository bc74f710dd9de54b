/*
 * Underlines a calendar day when the static CalendarActivity.happyArray contains that day's key.
 * The list is read on each shouldDecorate call, so it must be filled before the calendar applies
 * decorators. For example, 3 December 2018 arrives with month 11 and becomes "2018/12/3".
 */
package final_project.mobile.lecture.emotion_diary.decorators;

import android.text.style.UnderlineSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import final_project.mobile.lecture.emotion_diary.Activity.CalendarActivity;

/**
 * Underlines the days kept in CalendarActivity.happyArray ("year/month/day", month 1-based).
 */
public class HappyDecorator implements DayViewDecorator {
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // CalendarDay months are 0-based, happyArray's are 1-based.
        return CalendarActivity.happyArray.contains(day.getYear() + "/" + (day.getMonth() + 1) + "/" + day.getDay());
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The underline is added to each matching day only, as chosen by shouldDecorate.
        view.addSpan(new UnderlineSpan());
    }
}
