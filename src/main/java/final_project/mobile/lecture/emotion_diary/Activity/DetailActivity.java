/*
 * Shows one diary, found by its _id from the "id" extra, together with the place and photo saved
 * for the same date, and lets the user edit it, delete it, add a place or add a photo. onResume
 * reads the diary row first, because the map_table and photo_table lookups use its year, month and
 * day strings as keys; those two tables are linked to the diary only by date, not by _id. A place
 * is saved by MapInsertActivity, and a picked photo's URI is stored here in onActivityResult.
 * Android runs onActivityResult before onResume, so either one shows up on return.
 */
package final_project.mobile.lecture.emotion_diary.Activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import final_project.mobile.lecture.emotion_diary.DB.DiaryDBHelper;
import final_project.mobile.lecture.emotion_diary.DB.MapDBHelper;
import final_project.mobile.lecture.emotion_diary.DB.PhotoDBHelper;
import final_project.mobile.lecture.emotion_diary.R;

/**
 * Shows one diary (long extra "id") with the place and the photo saved for its date, and leads to
 * editing it, deleting it, adding a place and adding a photo.
 */
public class DetailActivity extends AppCompatActivity {
    private static final int MAP_REQUEST_CODE = 100; // MapInsertActivity
    private static final int PHOTO_REQUEST_CODE = 300; // 사진 선택

    TextView tvDate, tvFeel, tvDiary, tvAddress;
    ImageView ivPhoto;

    DiaryDBHelper helper; // diary_table DBHelper
    MapDBHelper maphelper; // map_table DBHelper
    PhotoDBHelper photohelper; // photo_table DBHelper
    /**
     * Without the extra this stays 0, which no row matches, so the fields keep their empty
     * starting values.
     */
    long myId = 0; // 현재 일기의 ID값

    // 현재 일기 (날짜는 저장된 그대로의 문자열)
    String year = "", month = "", day = "", feeling = "", diary = "", level = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        tvDate = findViewById(R.id.tvDetailDate);
        tvFeel = findViewById(R.id.tvDetailFeeling);
        tvDiary = findViewById(R.id.tvDetailDiary);
        tvAddress = findViewById(R.id.tvDetailAddress);
        ivPhoto = findViewById(R.id.ivDetailPhoto);

        helper = new DiaryDBHelper(this);
        maphelper = new MapDBHelper(this);
        photohelper = new PhotoDBHelper(this);
        myId = getIntent().getLongExtra("id", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 수정, 위치, 사진이 돌아왔을 때 보이도록 매번 다시 읽는다.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT year, month, day, feeling, diary, level FROM diary_table WHERE _id = ?;",
                new String[]{String.valueOf(myId)});
        // When no row matches, the fields keep whatever they held before: the empty strings at
        // first, or the previous values after a deletion elsewhere.
        if (cursor.moveToNext()) {
            year = cursor.getString(0);
            month = cursor.getString(1);
            day = cursor.getString(2);
            feeling = cursor.getString(3);
            diary = cursor.getString(4);
            level = cursor.getString(5);
        }
        cursor.close();

        tvDate.setText(year + "." + month + "." + day);
        tvFeel.setText(feeling);
        tvDiary.setText(diary);
        // The feeling column can come back null. A feeling outside these nine keeps the TextView's
        // current colour.
        if (feeling != null) {
            if (feeling.equals("기쁨")) {
                tvFeel.setTextColor(getResources().getColor(R.color.color_joy));
            } else if (feeling.equals("행복")) {
                tvFeel.setTextColor(getResources().getColor(R.color.color_happy));
            } else if (feeling.equals("설렘")) {
                tvFeel.setTextColor(getResources().getColor(R.color.color_lovely));
            } else if (feeling.equals("우울")) {
                tvFeel.setTextColor(getResources().getColor(R.color.color_gloomy));
            } else if (feeling.equals("슬픔")) {
                tvFeel.setTextColor(getResources().getColor(R.color.color_sad));
            } else if (feeling.equals("짜증")) {
                tvFeel.setTextColor(getResources().getColor(R.color.color_annoy));
            } else if (feeling.equals("후회")) {
                tvFeel.setTextColor(getResources().getColor(R.color.color_regret));
            } else if (feeling.equals("분노")) {
                tvFeel.setTextColor(getResources().getColor(R.color.color_angry));
            } else if (feeling.equals("무난")) {
                tvFeel.setTextColor(getResources().getColor(R.color.color_soso));
            }
        }

        // The strings are used exactly as stored in diary_table, for example "2018", "12", "3", so
        // map_table and photo_table rows match only if they were saved in the same unpadded form.
        String[] date = new String[]{year, month, day};
        // 그 날짜에 저장된 위치 (하루에 하나)
        Cursor mapCursor = maphelper.getReadableDatabase().rawQuery(
                "SELECT address FROM map_table WHERE year = ? AND month = ? AND day = ?;", date);
        // If a date has several rows, moveToLast takes the last row in the cursor's order. With no
        // row the address is blanked.
        tvAddress.setText(mapCursor.moveToLast() ? mapCursor.getString(0) : "");
        mapCursor.close();

        // 그 날짜에 저장된 사진 중 마지막 것
        Cursor photoCursor = photohelper.getReadableDatabase().rawQuery(
                "SELECT photoUri FROM photo_table WHERE year = ? AND month = ? AND day = ?;", date);
        // A null URI clears the ImageView, so a photo from an earlier diary does not stay on
        // screen.
        ivPhoto.setImageURI(photoCursor.moveToLast() ? Uri.parse(photoCursor.getString(0)) : null);
        photoCursor.close();
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnEdit: // 수정
                intent = new Intent(this, ChangeActivity.class);
                intent.putExtra("realId", myId);
                intent.putExtra("feeling", feeling);
                // ChangeActivity gets the date as ints parsed from the stored strings, while
                // MapInsertActivity below gets the strings themselves.
                intent.putExtra("year", Integer.parseInt(year));
                intent.putExtra("month", Integer.parseInt(month));
                intent.putExtra("day", Integer.parseInt(day));
                intent.putExtra("diary", diary);
                intent.putExtra("level", level);
                startActivity(intent);
                break;

            case R.id.btnDelete: // 일기와 그 날짜의 위치, 사진 삭제
                // The date is built before the diary row is deleted, so the place and photo rows
                // of that date can still be matched and removed afterwards.
                Object[] date = new Object[]{year, month, day};
                helper.getWritableDatabase().execSQL("DELETE FROM diary_table WHERE _id = ?;", new Object[]{myId});
                maphelper.getWritableDatabase().execSQL(
                        "DELETE FROM map_table WHERE year = ? AND month = ? AND day = ?;", date);
                photohelper.getWritableDatabase().execSQL(
                        "DELETE FROM photo_table WHERE year = ? AND month = ? AND day = ?;", date);
                // Nothing is shown again here; the screen closes after the three deletes.
                finish();
                break;

            case R.id.btnPlace: // 위치 추가
                intent = new Intent(this, MapInsertActivity.class);
                intent.putExtra("feeling", feeling);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                startActivityForResult(intent, MAP_REQUEST_CODE);
                break;

            case R.id.btnPhoto: // 사진 추가
                // The user chooses any image provider. The URI arrives in onActivityResult and is
                // not read now.
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 위치는 MapInsertActivity 가 저장하고 onResume 이 다시 읽는다.
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            ContentValues values = new ContentValues();
            values.put("year", year);
            values.put("month", month);
            values.put("day", day);
            values.put("photoUri", data.getData().toString());
            // Each pick adds a new row, so a date can collect several photos, and onResume shows
            // the last one in the cursor's order.
            photohelper.getWritableDatabase().insert("photo_table", null, values);
        }
    }
}
