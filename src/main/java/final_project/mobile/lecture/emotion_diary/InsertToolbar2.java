package final_project.mobile.lecture.emotion_diary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The calendar screen's toolbar (simple_toolbar2 in activity_calendar), inflated from the layout.
 */
public class InsertToolbar2 extends Toolbar {
    public InsertToolbar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
