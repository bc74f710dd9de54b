/*
 * Loads one saved movie memo by its _id, shows its title, comment and rating, and writes the
 * edited comment and rating back to memo_table. onCreate reads the row through a cursor from
 * MemoDBHelper. The save button updates the same row through the id held in data, and onDestroy
 * closes the cursor and the helper.
 */
package final_project.mobile.lecture.emotion_diary.Activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import final_project.mobile.lecture.emotion_diary.DB.MemoDBHelper;
import final_project.mobile.lecture.emotion_diary.R;

public class MyMovieChangeActivity extends AppCompatActivity {
    TextView tvMovieTitleChange, tvMovieCommentChange;
    RatingBar raBarChange;
    SQLiteDatabase db;
    MemoDBHelper helper;
    Cursor cursor;
    String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_change);

        tvMovieTitleChange = findViewById(R.id.tvMovieTitleChange);
        tvMovieCommentChange = findViewById(R.id.tvMovieCommentChange);
        raBarChange = findViewById(R.id.raBarChange);

        // The "title" extra is used as the row's _id in both the query and the update.
        data = getIntent().getStringExtra("title");

        helper = new MemoDBHelper(this);
        db = helper.getReadableDatabase();
        cursor = db.rawQuery("select * from memo_table where _id = ?;", new String[]{String.valueOf(data)});

        // Columns are read by position: index 1 fills the title, 2 the comment and 3 the rating.
        if (cursor.moveToNext()) {
            tvMovieTitleChange.setText(cursor.getString(1));

            // Only the six exact strings "0.0" to "5.0" set the bar, and any other stored text
            // leaves the rating the layout gives it.
            if (cursor.getString(3).equals("1.0")) {
                raBarChange.setRating(1.0f);
            } else if (cursor.getString(3).equals("2.0")) {
                raBarChange.setRating(2.0f);
            } else if (cursor.getString(3).equals("3.0")) {
                raBarChange.setRating(3.0f);
            } else if (cursor.getString(3).equals("4.0")) {
                raBarChange.setRating(4.0f);
            } else if (cursor.getString(3).equals("5.0")) {
                raBarChange.setRating(5.0f);
            } else if (cursor.getString(3).equals("0.0")) {
                raBarChange.setRating(0.0f);
            }
             tvMovieCommentChange.setText(cursor.getString(2));
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancelMemoChange: //취소버튼 처리
                // Cancel returns RESULT_CANCELED and leaves the row untouched.
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.btnSaveMemoChange: //완료버튼 처리
                SQLiteDatabase db = helper.getWritableDatabase();// 여기에 ID 넣어서 update
                String Memo = tvMovieCommentChange.getText().toString();
                float Rate = raBarChange.getRating();

                // The rating is saved as text through String.valueOf, so 4.0f is stored as "4.0",
                // the form that the checks in onCreate compare against.
                db.execSQL("UPDATE memo_table SET memo = ?, rate = ? WHERE _id = ?;",
                        new Object[]{Memo, String.valueOf(Rate), data});

                Toast.makeText(this, "메모가 저장소에 담겼어요.", Toast.LENGTH_SHORT).show();
                helper.close();

                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor from onCreate stays open for the life of the screen and is closed only here,
        // with its helper and database, which cancel and back leave open.
        if (cursor != null) {
            cursor.close();
        }
        helper.close();
    }
}
