/*
 * Creates the "photo_db" SQLite database with one table linking a year, month and day string to a
 * photo URI string, next to an autoincrement _id. The table starts empty, and the empty onUpgrade
 * leaves an existing table unchanged.
 */
package final_project.mobile.lecture.emotion_diary.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhotoDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "photo_db";
    public static final String TABLE_NAME = "photo_table";

    public PhotoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // Column positions: _id 0, year 1, month 2, day 3, photoUri 4.
        sb.append("CREATE TABLE " + TABLE_NAME + "(");
        sb.append(" _id integer primary key autoincrement,");
        sb.append(" year TEXT,");
        sb.append(" month TEXT,");
        sb.append(" day TEXT,");
        sb.append(" photoUri TEXT)");
        db.execSQL(sb.toString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
