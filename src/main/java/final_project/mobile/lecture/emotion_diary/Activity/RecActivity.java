/*
 * Creates a new diary row. The DatePicker starts at today and the Spinner offers the feelings. The
 * text is typed, or filled in from the speech recognizer, whose result comes back through
 * onActivityResult. On save, the date is checked against diary_table first, and the row is
 * inserted only if that date has no diary yet.
 */
package final_project.mobile.lecture.emotion_diary.Activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import final_project.mobile.lecture.emotion_diary.DB.DiaryDBHelper;
import final_project.mobile.lecture.emotion_diary.R;

/**
 * Writes a new diary: a date (today to start), a feeling, and a text typed or spoken.
 */
public class RecActivity extends AppCompatActivity {
    // 음성 인식 요청 코드
    private static final int REQUEST_SPEECH = 200;

    DatePicker dp = null; // DatePicker
    Spinner spinner = null; // 기분 Spinner
    EditText etDiary = null; // 일기 EditText
    DiaryDBHelper helper; // diary_table DBHelper

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec);

        // findViewById (DatePicker starts at today)
        dp = findViewById(R.id.dpRec);
        spinner = findViewById(R.id.spRec);
        etDiary = findViewById(R.id.etRec);
        helper = new DiaryDBHelper(this);

        // Spinner 설정(기분): joy_array holds all nine feelings, 기쁨 first.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.joy_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    // Button listener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSpeak: // 음성 입력 버튼
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Asks the recognizer for Korean, free-form speech.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
                startActivityForResult(intent, REQUEST_SPEECH);
                break;

            case R.id.btnSave: // 저장 버튼
                // Stored unpadded, month 1-based: "2018", "12", "3".
                String year = String.valueOf(dp.getYear());
                String month = String.valueOf(dp.getMonth() + 1);
                String day = String.valueOf(dp.getDayOfMonth());

                SQLiteDatabase db = helper.getWritableDatabase();
                // 같은 날짜의 일기 수 조회 (하루에 하나의 일기만 가능)
                Cursor cursor = db.rawQuery("SELECT count(_id) FROM diary_table WHERE year = ? AND month = ? AND day = ?;",
                        new String[]{year, month, day});
                // A count query always returns exactly one row, so moveToFirst always lands on it,
                // even when the count is 0.
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                cursor.close();
                // On a duplicate date the screen stays open with its input kept, so the user can
                // pick another date.
                if (count != 0) {
                    Toast.makeText(this, "하루에 하나의 일기만 가능합니다.\n기존 일기 삭제 후 사용해주세요!", Toast.LENGTH_SHORT).show();
                    return;
                }

                ContentValues values = new ContentValues();
                // An empty text is saved as it is.
                values.put("diary", etDiary.getText().toString());
                values.put("year", year);
                values.put("month", month);
                values.put("day", day);
                // The stored feeling is the Spinner's text. ListActivity and ChartActivity match
                // rows by comparing this exact string.
                values.put("feeling", spinner.getSelectedItem().toString());
                db.insert(DiaryDBHelper.TABLE_NAME, null, values);
                // The database is closed only on this success path. On the duplicate path it stays
                // open.
                helper.close();
                finish();
                break;

            case R.id.btnCancel: // 취소 버튼
                // Cancel writes nothing.
                finish();
                break;
        }
    }

    // 음성 인식 결과를 일기에 넣기
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_SPEECH results are used. A cancel or an empty result list leaves the typed
        // text unchanged.
        if (requestCode == REQUEST_SPEECH && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // The first result, the recognizer's best match, replaces the whole text rather
                // than being appended to it.
                etDiary.setText(results.get(0));
            }
        }
    }
}
