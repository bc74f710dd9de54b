package final_project.mobile.lecture.emotion_diary.decorators;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;

// SKELETON: to be written.
public class EventDecorator implements DayViewDecorator {
    public EventDecorator(int color, Collection<CalendarDay> dates) {
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
    }
}
