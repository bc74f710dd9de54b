/*
 * Creates the "diary_db" SQLite database with one diary table and seeds it with three sample
 * entries. Apart from the autoincrement _id, every column is TEXT. Dates are stored as separate
 * year, month and day strings and levels as text such as "level 5". onCreate runs only when the
 * database file does not exist yet; the version is 1 and onUpgrade does nothing.
 */
package final_project.mobile.lecture.emotion_diary.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DiaryDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "diary_db";
    public static final String TABLE_NAME = "diary_table";

    public DiaryDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // Column positions for index-based readers are: _id 0, diary 1, year 2, month 3, day 4,
        // time 5, feeling 6, level 7.
        sb.append("CREATE TABLE " + TABLE_NAME + "(");
        sb.append(" _id integer primary key autoincrement,");
        sb.append(" diary TEXT,");
        sb.append(" year TEXT,");
        sb.append(" month TEXT,");
        sb.append(" day TEXT,");
        sb.append(" time TEXT,");
        sb.append(" feeling TEXT,");
        sb.append(" level TEXT)");
        db.execSQL(sb.toString());

        // The seed rows never set time, so that column is null in all three.
        ContentValues content = new ContentValues();
        content.put("diary", "일기를 클릭하면 수정하거나 삭제할 수 있습니다.");
        content.put("year", "2018");
        content.put("month", "12");
        content.put("day", "3");
        content.put("feeling", "행복");
        content.put("level", "level 5");
        db.insert(TABLE_NAME, null, content);

        ContentValues content2 = new ContentValues();
        content2.put("diary", "일기에 위치를 추가해보세요!"); // 테이블의 열이름과 해당데이터
        content2.put("year", "2018");
        content2.put("month", "12");
        content2.put("day", "5");
        content2.put("feeling", "슬픔");
        content2.put("level", "level 3");
        db.insert(TABLE_NAME, null, content2);

        ContentValues content3 = new ContentValues();
        content3.put("diary", "저장한 감정에 따른 나만의 감정 차트도 볼 수 있어요.");
        content3.put("year", "2018");
        content3.put("month", "12");
        content3.put("day", "7");
        content3.put("feeling", "설렘");
        content3.put("level", "level 4");
        db.insert(TABLE_NAME, null, content3);
    }

    /**
     * Empty, so raising the version number does not change an existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
