/*
 * Creates a new movie memo. The title arrives as the "title" intent extra and is shown on screen,
 * and the save button inserts it with the typed comment and the star rating as a new memo_table
 * row. Cancel closes the screen without writing anything.
 */
package final_project.mobile.lecture.emotion_diary.Activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import final_project.mobile.lecture.emotion_diary.DB.MemoDBHelper;
import final_project.mobile.lecture.emotion_diary.R;

public class MyMovieMemo extends AppCompatActivity {

    TextView tvTitle;
    EditText tvMemo;
    MemoDBHelper helper;
    RatingBar rate;
    String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.memo_insert_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // When the extra is missing this is null, and the title view is then left empty.
        data = getIntent().getStringExtra("title");
        helper = new MemoDBHelper(this);

        tvTitle = findViewById(R.id.tvMovieTitle);
        tvMemo = findViewById(R.id.tvMovieComment);
        tvTitle.setText(data);

        rate = findViewById(R.id.raBar);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancelMemo: //취소버튼 처리
                finish();
                break;

            case R.id.btnSaveMemo: //완료버튼 처리
                SQLiteDatabase db = helper.getWritableDatabase();

                String Title = tvTitle.getText().toString();
                String Memo = tvMemo.getText().toString();
                float Rate = rate.getRating();
                // Keys are memo_table's column names, and rate goes in as a float, unlike the text
                // value MyMovieChangeActivity writes.
                ContentValues values = new ContentValues();

                values.put("title", Title);
                values.put("memo", Memo);
                values.put("rate", Rate);

                db.insert("memo_table", null, values);

                Toast.makeText(this, "메모가 저장소에 담겼어요.", Toast.LENGTH_SHORT).show();
                // The helper is closed right after the insert and before finish, since nothing
                // else on this screen uses it.
                helper.close();

                finish();
                break;
        }
    }
}
