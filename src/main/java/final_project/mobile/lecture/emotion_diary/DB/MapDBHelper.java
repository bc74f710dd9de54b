/*
 * Creates the "map_db" SQLite database with one table of feelings, dates and addresses, all stored
 * as TEXT next to an autoincrement _id. The table starts empty, and the empty onUpgrade leaves an
 * existing table as it is.
 */
package final_project.mobile.lecture.emotion_diary.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MapDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "map_db";
    public static final String TABLE_NAME = "map_table";

    public MapDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // Column positions: _id 0, feeling 1, year 2, month 3, day 4, address 5.
        sb.append("CREATE TABLE " + TABLE_NAME + "(");
        sb.append(" _id integer primary key autoincrement,");
        sb.append(" feeling TEXT,");
        sb.append(" year TEXT,");
        sb.append(" month TEXT,");
        sb.append(" day TEXT,");
        sb.append(" address TEXT)");
        db.execSQL(sb.toString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
