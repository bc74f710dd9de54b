/*
 * Lists every memo in memo_table through a SimpleCursorAdapter. The list is loaded in onResume and
 * again after each long-press delete, using one writable database that stays open until onDestroy.
 */
package final_project.mobile.lecture.emotion_diary.Activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import final_project.mobile.lecture.emotion_diary.DB.MemoDBHelper;
import final_project.mobile.lecture.emotion_diary.R;

/**
 * Lists every memo of memo_table. A tap opens MyMovieChangeActivity with the memo's _id as text in
 * the extra "title"; a long press deletes the memo.
 */
public class MyMovieMemoList extends AppCompatActivity {
    ListView lvMemoList;
    SimpleCursorAdapter adapter;
    MemoDBHelper helper;
    SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_list);

        lvMemoList = findViewById(R.id.lvMemoList);
        // CursorAdapter needs a column named _id, which is why the query in showList selects _id
        // alongside the three shown columns.
        adapter = new SimpleCursorAdapter(this, R.layout.memo_item, null,
                new String[]{"title", "memo", "rate"},
                new int[]{R.id.tvMemoTitle, R.id.tvMemoComment, R.id.tvMemoRate}, 0);
        lvMemoList.setAdapter(adapter);

        helper = new MemoDBHelper(this);
        db = helper.getWritableDatabase();

        lvMemoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyMovieMemoList.this, MyMovieChangeActivity.class);
                // The extra is named "title" but holds the memo's _id as text; for example, id 7
                // is sent as "7".
                intent.putExtra("title", String.valueOf(id));
                startActivity(intent);
            }
        });

        lvMemoList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                db.delete("memo_table", "_id = ?", new String[]{String.valueOf(id)});
                Toast.makeText(MyMovieMemoList.this, "메모를 삭제했어요.", Toast.LENGTH_SHORT).show();
                showList();
                // Returning true consumes the long press, so the tap listener does not also open
                // the memo.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so an edited memo shows its change on return.
        showList();
    }

    void showList() {
        // changeCursor closes the cursor it replaces.
        adapter.changeCursor(db.rawQuery("select _id, title, memo, rate from memo_table;", null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The current cursor is closed by changeCursor before the helper closes the database.
        adapter.changeCursor(null);
        helper.close();
    }
}
