/*
 * Shows the feeling, date and any existing address passed in by the caller, and lets the user save
 * a location for that date into map_table, at most one row per date. onCreate reads the "add",
 * "feeling", "year", "month" and "day" extras, fills the views and colors the feeling text. On
 * save, onClick counts the map rows for the date. When there are none, it hands the feeling,
 * address and date back as the activity result and inserts the row; otherwise it shows a toast,
 * and either way the screen finishes. Cancel returns RESULT_CANCELED.
 */
package final_project.mobile.lecture.emotion_diary.Activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import final_project.mobile.lecture.emotion_diary.DB.MapDBHelper;
import final_project.mobile.lecture.emotion_diary.R;

public class InsertActivity extends AppCompatActivity {

    EditText etAddress, etDate, etYear, etMonth, etDay;
    TextView tvFeeling, tvAddress, tvDay;
    /**
     * Date parts read from the intent in onCreate; onClick reuses them for the duplicate check,
     * the result extras and the inserted row.
     */
    String year, month, day;

    SQLiteDatabase mapDb;
    MapDBHelper mapHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.map_insert_title);
        }

        // onClick later writes through this field helper.
        mapHelper = new MapDBHelper( InsertActivity.this );
        mapDb = mapHelper.getReadableDatabase();

        tvFeeling = findViewById(R.id.tvFeeling);
        etAddress = findViewById(R.id.etAddress);
        tvAddress = findViewById(R.id.tvAddress);
        tvDay = findViewById(R.id.tvDay);

        Intent intent = getIntent();
        String address = intent.getStringExtra("add");
        String feeling = intent.getStringExtra("feeling");
        year = intent.getStringExtra("year");
        month = intent.getStringExtra("month");
        day = intent.getStringExtra("day");

        // A null address only triggers this toast; the views below still receive the null.
        if(address == null) {
            Toast.makeText(InsertActivity.this, "기존에 저장된 주소가 없습니다.",Toast.LENGTH_SHORT).show();
        }

        try {
            tvAddress.setText(address);
            etAddress.setText(address);
            tvFeeling.setText(feeling);
            // Missing extras are concatenated as the text "null", e.g. "null.null.null" when no
            // date was passed.
            tvDay.setText(year + "." + month + "." + day);
        } catch (NullPointerException e){ }

        // Each known feeling label picks its own color resource; an unknown label keeps the view's
        // default color.
        if (feeling != null) {
            if (feeling.equals("기쁨")) {
                tvFeeling.setTextColor(getResources().getColor(R.color.color_joy));
            } else if (feeling.equals("행복")) {
                tvFeeling.setTextColor(getResources().getColor(R.color.color_happy));
            } else if (feeling.equals("설렘")) {
                tvFeeling.setTextColor(getResources().getColor(R.color.color_lovely));
            } else if (feeling.equals("우울")) {
                tvFeeling.setTextColor(getResources().getColor(R.color.color_gloomy));
            } else if (feeling.equals("슬픔")) {
                tvFeeling.setTextColor(getResources().getColor(R.color.color_sad));
            } else if (feeling.equals("짜증")) {
                tvFeeling.setTextColor(getResources().getColor(R.color.color_annoy));
            } else if (feeling.equals("후회")) {
                tvFeeling.setTextColor(getResources().getColor(R.color.color_regret));
            } else if (feeling.equals("분노")) {
                tvFeeling.setTextColor(getResources().getColor(R.color.color_angry));
            } else if (feeling.equals("무난")) {
                tvFeeling.setTextColor(getResources().getColor(R.color.color_soso));
            }
        }
    }

    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnSave:
            String stFeeling = tvFeeling.getText().toString();
            String stAddress = etAddress.getText().toString();

                // These locals shadow the fields. This helper serves the count query and is closed
                // below, while the insert goes through the field's helper.
                MapDBHelper mapHelper = new MapDBHelper( InsertActivity.this );
                SQLiteDatabase mapDb = mapHelper.getReadableDatabase();

                // 하루에 하나의 위치만 저장
                String queryCount = "SELECT count(_id) FROM map_table WHERE year=? AND month=? AND day=?;";
                // String.valueOf on a null date part yields the text "null", which is then bound
                // as the query argument.
                Cursor cursor = mapDb.rawQuery( queryCount, new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day)} );

                // A count with no GROUP BY returns exactly one row, so this loop body runs once;
                // e.g. an existing row for the date gives count 1 and takes the toast branch.
                while( cursor.moveToNext()) {

                    int count_raw = cursor.getInt(0);

                    if( count_raw == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("feeling", stFeeling);
                        intent.putExtra("address", stAddress);
                        intent.putExtra("mapyear",year);
                        intent.putExtra("mapmonth",month);
                        intent.putExtra("mapday",day);
                        // The caller receives these extras with RESULT_OK when the activity
                        // finishes below.
                        setResult(RESULT_OK, intent);

                        // this.mapHelper is the field created in onCreate, not the local helper
                        // above.
                        SQLiteDatabase db = this.mapHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("feeling", stFeeling);
                        values.put("year", year);
                        values.put("month", month);
                        values.put("day", day);
                        values.put("address", stAddress);

                        db.insert("map_table",null, values);

                    } else {
                        Toast.makeText(this, "하루에 하나의 위치만 가능합니다.\n기존 일기 삭제 후 사용해주세요!", Toast.LENGTH_SHORT).show();
                    }
                }
                cursor.close();
                mapHelper.close();
                // Finishes after a save and also after the duplicate toast, so on a duplicate the
                // caller gets the default result, RESULT_CANCELED.
                finish();
            break;
            case R.id.btnCancel:

                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
