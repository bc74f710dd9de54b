/*
 * Lists every diary entry, newest date first, in a ListView backed by MyFullAdapter, and lets the
 * user open one entry or wipe all stored data. The adapter starts with no cursor; onResume runs a
 * fresh query each time the screen comes forward and swaps it in, and onDestroy closes the last
 * cursor and the diary helper. Tapping a row asks for camera, media location and storage
 * permissions, then opens DetailActivity with the row's id. The delete-all button confirms in a
 * dialog, then empties the diary, map and photo tables in turn and reruns onResume to refresh the
 * list.
 */
package final_project.mobile.lecture.emotion_diary.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import final_project.mobile.lecture.emotion_diary.Adapters.MyFullAdapter;
import final_project.mobile.lecture.emotion_diary.DB.DiaryDBHelper;
import final_project.mobile.lecture.emotion_diary.DB.MapDBHelper;
import final_project.mobile.lecture.emotion_diary.DB.PhotoDBHelper;
import final_project.mobile.lecture.emotion_diary.R;

public class FullActivity extends AppCompatActivity {
    ListView myListView;

    /**
     * Database handles for the diary, map and photo tables; db is the one the list cursor reads
     * from.
     */
    SQLiteDatabase db, mapDb, photoDb;
    DiaryDBHelper helper;
    /**
     * The cursor the adapter currently shows; each onResume replaces it.
     */
    Cursor cursor;
    MapDBHelper mapHelper;
    MyFullAdapter myFullAdapter;
    PhotoDBHelper photohelper;
    private static final int PERMISSIONS_REQUEST_IMAGE = 800;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.full_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        myListView = findViewById(R.id.lvFullList);

        // A null cursor makes the adapter show an empty list until onResume supplies data.
        myFullAdapter = new MyFullAdapter(this, null);
        myListView.setAdapter(myFullAdapter);

        // Helpers are created once here; the delete dialog replaces each one with a new instance
        // before using it.
        helper = new DiaryDBHelper(this);
        mapHelper = new MapDBHelper(this);
        photohelper = new PhotoDBHelper(this);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Requests all four permissions on every tap. The user's answer arrives later,
                    // so the checks below see the permission state from before this request.
                    ActivityCompat.requestPermissions(FullActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_MEDIA_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_IMAGE);
                    if (ActivityCompat.checkSelfPermission(FullActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FullActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FullActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FullActivity.this, Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(FullActivity.this, new String[]{Manifest.permission.ACCESS_MEDIA_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_IMAGE);
                    }
                } catch (Exception e) {
                    Toast.makeText(FullActivity.this, "사진 권한이 허가되지 않았습니다.\n허가시 사용 가능합니다.", Toast.LENGTH_SHORT).show();
                }

                // This toast shows only when all four permissions are missing; the detail screen
                // below opens in every case.
                if (ActivityCompat.checkSelfPermission(FullActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(FullActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(FullActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(FullActivity.this, Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(FullActivity.this, "사진 권한이 허가되지 않았습니다.\n허가시 사용 가능합니다.", Toast.LENGTH_SHORT).show();
                }

                    Intent intent = new Intent(FullActivity.this, DetailActivity.class);
                    // The row id from the list click is passed on as the long extra "id".
                    intent.putExtra("id", id);
                    startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens a readable database on each resume; after the delete dialog closes the helper,
        // this call opens it again through that same helper.
        db = helper.getReadableDatabase();
        // Casting year, month and day to integers orders values stored as text by number: sorted
        // descending, month 10 comes before 9, whereas a text comparison would put "9" first.
        cursor = db.rawQuery("select _id, diary, year, month, day," +
                " feeling from diary_table ORDER BY cast(year as integer) DESC, cast(month as integer) DESC, cast(day as integer) DESC;", null);

        //Adapter 에 Cursor 교체
        myFullAdapter.changeCursor(cursor);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is still null if the activity ends before its first onResume.
        if(cursor != null)
            cursor.close();
        // The adapter reads the cursor lazily, so its database stays open until the screen ends.
        helper.close();
    }

    /**
     * Handles the delete-all button. Deletion runs only from the dialog's positive button; the
     * negative button has a null listener, so it just dismisses the dialog.
     */
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnAllDelete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("삭제");
                builder.setMessage("정말 전체 삭제하시겠습니까?");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setPositiveButton("삭제", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each table is cleared in its own try block, so a NullPointerException in
                        // one step is printed and the later tables are still cleared.
                        try {
                            // A new helper replaces the field and is closed right after the
                            // delete; onResume later reopens a database through this same helper.
                            helper = new DiaryDBHelper(FullActivity.this);
                            db = helper.getReadableDatabase();
                            db.execSQL("DELETE FROM diary_table;");
                            helper.close();
                        } catch (NullPointerException e){
                            e.printStackTrace();
                        }
                        try {
                            mapHelper = new MapDBHelper(FullActivity.this);
                            mapDb = mapHelper.getReadableDatabase();
                            mapDb.execSQL("DELETE FROM map_table;");
                            // Requeries the list after the diary table was emptied, so the screen
                            // shows no entries. The call after the photo delete leaves the list
                            // unchanged, since the query reads only diary_table.
                            onResume();
                            mapHelper.close();
                        } catch (NullPointerException e){
                            e.printStackTrace();
                        }

                        try {
                            photohelper = new PhotoDBHelper(FullActivity.this);
                            photoDb = photohelper.getReadableDatabase();
                            photoDb.execSQL("DELETE FROM photo_table;");
                            onResume();
                            photohelper.close();
                        } catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }

                });

                builder.setNegativeButton("취소",null);

                AlertDialog dialog = builder.create();
                dialog.show();
                break;
        }
    }
}
