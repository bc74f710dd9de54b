/*
 * Lists the diaries whose feeling equals the "feeling" extra. The adapter is created with no
 * cursor in onCreate and only receives one in onResume, so each return to this screen requeries. A
 * tap passes the row's _id to DetailActivity.
 */
package final_project.mobile.lecture.emotion_diary.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import final_project.mobile.lecture.emotion_diary.Adapters.MyFullAdapter;
import final_project.mobile.lecture.emotion_diary.DB.DiaryDBHelper;
import final_project.mobile.lecture.emotion_diary.R;

/**
 * Lists the diaries of the feeling given in the "feeling" extra, newest first, and opens one when
 * tapped.
 */
public class ListActivity extends AppCompatActivity {
    ListView myListView;

    SQLiteDatabase db;
    DiaryDBHelper helper;
    Cursor cursor;
    MyFullAdapter myFullAdapter;

    String feeling = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        feeling = getIntent().getStringExtra("feeling");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(feeling);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        myListView = findViewById(R.id.lvList);

        // The cursor starts as null, so the list stays empty until onResume supplies one.
        myFullAdapter = new MyFullAdapter(this, null);
        myListView.setAdapter(myFullAdapter);

        helper = new DiaryDBHelper(this);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ListActivity.this, DetailActivity.class);
                // id is the row's _id.
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so edits and deletions appear on return.
        db = helper.getReadableDatabase();
        // The date columns are text, so they are cast before sorting. As text, "3" would sort
        // above "12" in descending order, while as integers December comes first.
        cursor = db.rawQuery("select _id, diary, year, month, day, feeling from diary_table WHERE feeling = ?" +
                " ORDER BY cast(year as integer) DESC, cast(month as integer) DESC, cast(day as integer) DESC;", new String[]{feeling});

        // changeCursor closes the cursor it replaces. The field then points at the newest cursor,
        // which onDestroy closes.
        myFullAdapter.changeCursor(cursor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is still null if the screen is destroyed before its first onResume.
        if(cursor != null)
            cursor.close();
        // The adapter reads the cursor lazily, so its database stays open until the screen ends.
        helper.close();
    }
}
