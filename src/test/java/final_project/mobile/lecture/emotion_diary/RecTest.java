/*
 * Opens RecActivity from home's btnRecord, fills in date, feeling and text, saves, and reads
 * diary_table for March 2023. Speech is faked by handing a recognizer result back to the activity.
 * Saving a second diary on a day already used must fail with a toast and leave the screen open.
 */
package final_project.mobile.lecture.emotion_diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.speech.RecognizerIntent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import final_project.mobile.lecture.emotion_diary.Activity.FolderActivity;
import final_project.mobile.lecture.emotion_diary.Activity.RecActivity;
import final_project.mobile.lecture.emotion_diary.DB.DiaryDBHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Writing a diary from home's btnRecord, typed or spoken, one a day. */
@RunWith(RobolectricTestRunner.class)
public class RecTest {
    private RecActivity openRec() {
        FolderActivity home = Robolectric.buildActivity(FolderActivity.class).setup().get();
        home.findViewById(R.id.btnRecord).performClick();
        return Robolectric.buildActivity(RecActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Picks 2023-3-day and the feeling at that spinner position, types text unless null, saves. */
    private RecActivity save(RecActivity rec, int day, int feeling, String text) {
        ((DatePicker) rec.findViewById(R.id.dpRec)).updateDate(2023, 2, day);
        ((Spinner) rec.findViewById(R.id.spRec)).setSelection(feeling);
        // A null text leaves whatever etRec already holds, such as text from speech.
        if (text != null) ((EditText) rec.findViewById(R.id.etRec)).setText(text);
        rec.findViewById(R.id.btnSave).performClick();
        return rec;
    }

    /**
     * DatePicker months count from 0, so the 2 passed in save is March, stored as '3'. Each row is
     * joined as day, feeling and diary with ';' after it, e.g. 7기쁨하나;, read through a fresh helper
     * that is closed afterwards.
     */
    private String rows() {
        DiaryDBHelper helper = new DiaryDBHelper(RuntimeEnvironment.getApplication());
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT day, feeling, diary FROM diary_table WHERE year = '2023' AND month = '3' ORDER BY day", null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(0)).append(c.getString(1)).append(c.getString(2)).append(';');
        c.close();
        helper.close();
        return sb.toString();
    }

    @Test
    public void writesTwoDiariesSpokenAndTyped() {
        RecActivity rec = openRec();
        rec.findViewById(R.id.btnSpeak).performClick();
        Intent asked = shadowOf(rec).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("말로 쓴 일기", "말로")));
        // receiveResult delivers heard to the activity as if the recognizer had answered; only the
        // first candidate lands in etRec.
        shadowOf(rec).receiveResult(asked, Activity.RESULT_OK, heard);
        assertEquals("말로 쓴 일기", ((EditText) rec.findViewById(R.id.etRec)).getText().toString());

        // Feeling position 0 reads 기쁨 and position 4 reads 슬픔 in the stored rows.
        assertTrue(save(rec, 7, 0, null).isFinishing());
        assertTrue(save(openRec(), 8, 4, "비가 왔다").isFinishing());
        assertEquals("7기쁨말로 쓴 일기;8슬픔비가 왔다;", rows());
    }

    @Test
    public void secondDiaryOnADayIsRefused() {
        save(openRec(), 7, 0, "하나");
        save(openRec(), 8, 4, "둘");
        // Day 8 already has a diary, so this save is refused.
        RecActivity third = save(openRec(), 8, 1, "셋");
        assertEquals("하루에 하나의 일기만 가능합니다.\n기존 일기 삭제 후 사용해주세요!", ShadowToast.getTextOfLatestToast());
        assertFalse(third.isFinishing());
        // The refused entry leaves both rows unchanged.
        assertEquals("7기쁨하나;8슬픔둘;", rows());
    }
}
