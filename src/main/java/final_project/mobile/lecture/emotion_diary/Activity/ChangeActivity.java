/*
 * Edits one existing diary entry and moves its map and photo records along with it. onCreate reads
 * the entry's id, feeling, date, text and level from the launching Intent, shows them, colours the
 * feeling label and fills a mood spinner with a sub-list picked by that feeling. The spinner
 * listener writes its choice into the static newFeeling, which onClick later reads. On the change
 * button, onClick counts the rows already stored at the picked date in the diary, map and photo
 * tables, then checks and updates each table in turn. It refuses with a toast when the date
 * changes onto a day that already has rows; the cancel button closes the screen without writing.
 */
package final_project.mobile.lecture.emotion_diary.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import final_project.mobile.lecture.emotion_diary.DB.DiaryDBHelper;
import final_project.mobile.lecture.emotion_diary.DB.MapDBHelper;
import final_project.mobile.lecture.emotion_diary.DB.PhotoDBHelper;
import final_project.mobile.lecture.emotion_diary.R;

public class ChangeActivity extends AppCompatActivity {
    // 초기 변수 설정
    String feeling = ""; // 기분
    /**
     * Original date from the Intent, kept 1-based for the month, so the same day can be told apart
     * from a changed one and the map and photo rows can be found by it.
     */
    int year = 0; // 년
    int month = 0; // 월
    int day = 0; // 일
    String diary = ""; // 일기
    String level = ""; // 칭찬, 비난 단계
    
    /**
     * Values read back from the widgets as strings without zero padding, e.g. month 5 becomes "5",
     * and used both in the WHERE clauses and as UPDATE values.
     */
    String newYear = ""; // 변경할 년
    String newMonth = ""; // 변경할 월
    String newDay = ""; // 변경할 일
    String newDiary = ""; // 변경할 일기
    
    /**
     * Static so the static nested listener classes, which have no activity instance, can write
     * them; onClick reads them when building the diary UPDATE.
     */
    static String newFeeling = ""; // 변경할 기분
    static String newLevel = "";    // 변경할 칭찬, 비난 단계
    
    TextView tvFeel = null; // 기분 TextView
    EditText etDiarys = null; // 일기 EditText
    DatePicker dp = null; // DatePicker
    Spinner spinner = null; // 기분 Spinner
    Spinner levelsp = null; // 칭찬, 비난 단계

    /**
     * helper supplies the writable diary database and newhelper a readable one for the count
     * query; both open the same diary_table.
     */
    DiaryDBHelper helper; // diary_table DBHelper
    DiaryDBHelper newhelper; // diary_table 조회용 DBHelper
    MapDBHelper maphelper; // map_table DBHelper
    PhotoDBHelper photohelper; // photo_table DBHelper
    /**
     * Primary key of the diary row being edited; the diary UPDATE matches on it, while map and
     * photo rows are matched by date instead.
     */
    long myId = 0; // 현재 일기의 ID값
    static ArrayAdapter<CharSequence> adapter;  // 기분 ArrayAdapter
    static ArrayAdapter<CharSequence> adp;  // 칭찬, 비난 ArrayAdapter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);
        
        // findViewById
        tvFeel = findViewById(R.id.tvChangeFeeling);
        etDiarys = findViewById(R.id.etDiarys);

        // 전달받은 데이터 셋팅
        helper = new DiaryDBHelper(this);
        newhelper = new DiaryDBHelper(this);
        Intent getting = getIntent();
        // Missing extras fall back to 0 for numbers and null for strings.
        myId = getting.getLongExtra("realId", 0);
        feeling = getting.getStringExtra("feeling");
        year = getting.getIntExtra("year", 0);
        month = getting.getIntExtra("month", 0);
        day = getting.getIntExtra("day", 0);
        diary = getting.getStringExtra("diary");
        level = getting.getStringExtra("level");

        // 화면설정
        tvFeel.setText(feeling);
        // The colour is picked by exact match against nine labels; any other text keeps the
        // TextView's default colour.
        if (feeling != null) {
            if(feeling.equals("기쁨")){
                tvFeel.setTextColor(getResources().getColor(R.color.color_joy));
            } else if(feeling.equals("행복")){
                tvFeel.setTextColor(getResources().getColor(R.color.color_happy));
            } else if(feeling.equals("설렘")){
                tvFeel.setTextColor(getResources().getColor(R.color.color_lovely));
            } else if(feeling.equals("우울")){
                tvFeel.setTextColor(getResources().getColor(R.color.color_gloomy));
            } else if(feeling.equals("슬픔")){
                tvFeel.setTextColor(getResources().getColor(R.color.color_sad));
            } else if(feeling.equals("짜증")){
                tvFeel.setTextColor(getResources().getColor(R.color.color_annoy));
            } else if(feeling.equals("후회")){
                tvFeel.setTextColor(getResources().getColor(R.color.color_regret));
            } else if(feeling.equals("분노")){
                tvFeel.setTextColor(getResources().getColor(R.color.color_angry));
            } else if(feeling.equals("무난")){
                tvFeel.setTextColor(getResources().getColor(R.color.color_soso));
            }
        }
        // DatePicker 초기화
        dp = findViewById(R.id.dp);
        // DatePicker months are 0-based while the stored month is 1-based, so month 5 is shown as
        // index 4. The listener is empty because the date is only read when the change button is
        // pressed.
        dp.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
            }
        });
        etDiarys.setText(diary);

        // Spinner 설정(기분)
        spinner = findViewById(R.id.sp);
        // joy_array is the default, so "기쁨" and any unmatched feeling keep it; the branches below
        // replace it for the other eight labels.
        adapter = ArrayAdapter.createFromResource(this, R.array.joy_array, android.R.layout.simple_spinner_item);
        if(feeling.equals("행복")) {
            adapter = ArrayAdapter.createFromResource(this, R.array.happy_array, android.R.layout.simple_spinner_item);
        } else if(feeling.equals("설렘")){
            adapter = ArrayAdapter.createFromResource(this, R.array.love_array, android.R.layout.simple_spinner_item);
        } else if(feeling.equals("우울")){
            adapter = ArrayAdapter.createFromResource(this, R.array.gloom_array, android.R.layout.simple_spinner_item);
        } else if(feeling.equals("슬픔")){
            adapter = ArrayAdapter.createFromResource(this, R.array.sad_array, android.R.layout.simple_spinner_item);
        } else if(feeling.equals("짜증")){
            adapter = ArrayAdapter.createFromResource(this, R.array.annoy_array, android.R.layout.simple_spinner_item);
        } else if(feeling.equals("후회")){
            adapter = ArrayAdapter.createFromResource(this, R.array.regret_array, android.R.layout.simple_spinner_item);
        } else if(feeling.equals("분노")){
            adapter = ArrayAdapter.createFromResource(this, R.array.angry_array, android.R.layout.simple_spinner_item);
        } else if(feeling.equals("무난")){
            adapter = ArrayAdapter.createFromResource(this, R.array.soso_array, android.R.layout.simple_spinner_item);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Each selection stores the chosen item's text in newFeeling, so the saved feeling is
        // whatever the spinner last reported.
        spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());

        // helper
        maphelper = new MapDBHelper(this);
        photohelper = new PhotoDBHelper(this);
    }

    // Button listener
    public void onClick(View v) {
        // Branches on the clicked view's id: the change button saves, the cancel button just
        // closes.
        switch (v.getId()) {
            case R.id.btnChg: // 변경하기 버튼인 경우
                newYear = String.valueOf(dp.getYear());
                // getMonth is 0-based, so 1 is added back, e.g. index 4 gives "5", matching how
                // months are stored.
                newMonth = String.valueOf(dp.getMonth() + 1);
                newDay = String.valueOf(dp.getDayOfMonth());
                newDiary = etDiarys.getText().toString();

                //데이터 변경
                SQLiteDatabase db = helper.getWritableDatabase();  // diary_table
                SQLiteDatabase newdb = newhelper.getReadableDatabase(); // diary_table
                SQLiteDatabase mapdb = maphelper.getReadableDatabase(); // map_table
                SQLiteDatabase photodb = photohelper.getReadableDatabase(); // photo_table
                
                // diary_table 변경할 날짜의 데이터 수 조회
                Cursor cursor = newdb.rawQuery("SELECT count(_id) FROM diary_table WHERE year='" + newYear + "' AND month='" + newMonth + "' AND day='" + newDay + "';", null);
                // map_table 변경할 날짜의 데이터 수 조회
                Cursor mapCursor = mapdb.rawQuery("SELECT count(_id) FROM map_table WHERE year='" + newYear + "' AND month='" + newMonth + "' AND day='" + newDay + "';", null);
                // photo_table 변경할 날짜의 데이터 수 조회
                Cursor photoCursor = photodb.rawQuery("SELECT count(_id) FROM photo_table WHERE year='" + newYear + "' AND month='" + newMonth + "' AND day='" + newDay + "';", null);

                // Each query is a COUNT, so each cursor holds one row and each while loop body
                // runs once.
                try {
                    if(cursor != null){
                        while (cursor.moveToNext()) {
                            // If the date is unchanged the row is updated in place, since the
                            // count then includes this same entry. If the date moved and the count
                            // is non-zero, the toast shows and the method returns before any table
                            // is written; a count of 0 lets the row take the new date.
                            if (year == Integer.parseInt(newYear) && month == Integer.parseInt(newMonth) && day == Integer.parseInt(newDay)) {
                                //날짜가 같을 경우 (기분, 일기내용이 다를 때)
                                db.execSQL("UPDATE diary_table SET feeling = ?, year = ?, month = ?, day = ?, diary = ?, level = ? WHERE _id = ?;",
                                        new Object[]{newFeeling, newYear, newMonth, newDay, newDiary, newLevel, myId});
                            } else {
                                //날짜가 다를 경우 
                                if (cursor.getInt(0) != 0) {
                                    //데이터가 있을 경우(변경할 수 없을 시 토스트 띄워주기)
                                    Toast.makeText(this, "하루에 하나의 일기만 가능합니다.\n기존 일기 삭제 후 사용해주세요!", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    //데이터가 없을 경우(변경가능 -> 날짜 변경)
                                    db.execSQL("UPDATE diary_table SET feeling = ?, year = ?, month = ?, day = ?, diary = ?, level = ? WHERE _id = ?;",
                                            new Object[]{newFeeling, newYear, newMonth, newDay, newDiary, newLevel, myId});
                                }
                            }
                            // Logs the count found at the new date.
                            Log.e("hana", cursor.getInt(0) + "하이");
                        }
                    } 
                } catch(NullPointerException e) {
                    // A NullPointerException in this block shows a diary error toast and returns
                    // before the map and photo tables are touched.
                    Toast.makeText(this, "일기 오류로 인해 수정하지 못하였습니다.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return;
                }
                try{
                    // Map rows are selected by the old date, not by id, so every map row on the
                    // old day moves to the new one. When the date is unchanged the UPDATE rewrites
                    // the same values.
                    while (mapCursor.moveToNext()) {
                        if (year == Integer.parseInt(newYear) && month == Integer.parseInt(newMonth) && day == Integer.parseInt(newDay)) {
                            mapdb.execSQL("UPDATE map_table SET year = '" + newYear + "', month = '" + newMonth + "', day = '" + newDay 
                                    + "' WHERE year = '" + year + "' and month = '" + month + "' and day='" + day + "';");
                        } else {
                            // This count is checked on its own, so if the diary table had no entry
                            // at the new date but the map table does, the diary UPDATE above has
                            // already been applied when this return happens.
                            if (mapCursor.getInt(0) != 0) {
                                //데이터가 있을 경우(변경할 수 없을 시 토스트 띄워주기)
                                Toast.makeText(this, "하루에 하나의 일기만 가능합니다.\n기존 일기 삭제 후 사용해주세요!", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                //데이터가 없을 경우(변경가능 -> 날짜 변경)
                                mapdb.execSQL("UPDATE map_table SET year = '" + newYear + "', month = '" + newMonth + "', day = '" + newDay
                                        + "' WHERE year = '" + year + "' and month = '" + month + "' and day='" + day + "';");
                            }
                        }
                    }
                } catch(NullPointerException e) {
                    Toast.makeText(this, "지도 오류로 인해 수정하지 못하였습니다.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return;
                }
                try {
                    // Same pattern for photo rows: matched by the old date, and blocked when the
                    // new date already holds photos; by this point the diary and map updates have
                    // already run.
                    while (photoCursor.moveToNext()) {
                        if (year == Integer.parseInt(newYear) && month == Integer.parseInt(newMonth) && day == Integer.parseInt(newDay)) {
                            photodb.execSQL("UPDATE photo_table SET year = '" + newYear + "', month = '" + newMonth + "', day = '" + newDay
                                    + "' WHERE year = '" + year + "' and month = '" + month + "' and day='" + day + "';");
                        } else {
                            if (photoCursor.getInt(0) != 0) {
                                //데이터가 있을 경우(변경할 수 없을 시 토스트 띄워주기)
                                Toast.makeText(this, "하루에 하나의 일기만 가능합니다.\n기존 일기 삭제 후 사용해주세요!", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                //데이터가 없을 경우(변경가능 -> 날짜 변경)
                                photodb.execSQL("UPDATE photo_table SET year = '" + newYear + "', month = '" + newMonth + "', day = '" + newDay 
                                        + "' WHERE year = '" + year + "' and month = '" + month + "' and day='" + day + "';");
                            }
                        }
                    }
                } catch(NullPointerException e) {
                    Toast.makeText(this, "사진 오류로 인해 수정하지 못하였습니다.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return;
                }
                // Reached only when no block returned early; the cursors and helpers are closed
                // and finish returns to the previous screen.
                cursor.close();
                mapCursor.close();
                photoCursor.close();
                maphelper.close();
                photohelper.close();
                helper.close();
                finish();
                break;

            // Closes the screen without writing anything.
            case R.id.btnCan: // 취소 버튼일 경우
                finish();
                break;
        }
    }
    
    // Spinner(기분) 선택에 따른 변수 설정
    public static class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * Stores the text of the chosen item, e.g. an entry of happy_array, into newFeeling for
         * the next save.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            newFeeling = (String) parent.getItemAtPosition(pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    
    // Spinner(칭찬, 비난) 선택에 따른 변수 설정작업
    public static class MyLevelOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Sets newLevel to an empty string whatever item is chosen; onClick writes newLevel into
         * the level column.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            newLevel = "";
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
