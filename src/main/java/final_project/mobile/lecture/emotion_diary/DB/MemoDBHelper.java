/*
 * Creates the "memo_db" SQLite database with a table of titles, memo texts and ratings and seeds
 * it with one sample row. Every column except _id is TEXT, and the empty onUpgrade never alters an
 * existing table.
 */
package final_project.mobile.lecture.emotion_diary.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MemoDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "memo_db";
    public static final String TABLE_NAME = "memo_table";

    public MemoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE " + TABLE_NAME + "(");
        sb.append(" _id integer primary key autoincrement,");
        sb.append(" title TEXT,");
        sb.append(" memo TEXT,");
        sb.append(" rate TEXT)");
        db.execSQL(sb.toString());

        // Values are given by position, so they must follow the column order; the null _id lets
        // autoincrement assign it. The numeric 5.0 goes into a TEXT column and is stored as text.
        // The table name is written out here rather than taken from TABLE_NAME.
        db.execSQL("INSERT INTO memo_table VALUES (null, 'Movie', '길게 클릭하면 삭제할 수 있어요', 5.0);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
