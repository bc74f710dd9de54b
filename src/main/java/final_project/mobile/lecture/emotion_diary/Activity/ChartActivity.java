package final_project.mobile.lecture.emotion_diary.Activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import final_project.mobile.lecture.emotion_diary.DB.DiaryDBHelper;
import final_project.mobile.lecture.emotion_diary.R;

/**
 * Shows, for each of the nine feelings, how many diaries have it: its name and count, and a bar
 * in its colour whose length is the count's share of the largest count.
 */
public class ChartActivity extends AppCompatActivity {
    LinearLayout llChart;
    DiaryDBHelper helper;

    String[] feelings = {"기쁨", "행복", "설렘", "우울", "슬픔", "짜증", "후회", "분노", "무난"};
    int[] colors = {R.color.color_joy, R.color.color_happy, R.color.color_lovely, R.color.color_gloomy,
            R.color.color_sad, R.color.color_annoy, R.color.color_regret, R.color.color_angry, R.color.color_soso};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("감정 차트");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        llChart = findViewById(R.id.llChart);
        helper = new DiaryDBHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counted again on every resume, so new or deleted diaries appear on return.
        SQLiteDatabase db = helper.getReadableDatabase();
        int[] counts = new int[feelings.length];
        int max = 1;
        for (int i = 0; i < feelings.length; i++) {
            Cursor cursor = db.rawQuery("SELECT count(_id) FROM diary_table WHERE feeling = ?;", new String[]{feelings[i]});
            cursor.moveToNext();
            counts[i] = cursor.getInt(0);
            max = Math.max(max, counts[i]);
            cursor.close();
        }
        helper.close();

        llChart.removeAllViews();
        for (int i = 0; i < feelings.length; i++) {
            int color = getResources().getColor(colors[i]);

            TextView tv = new TextView(this);
            tv.setText(feelings[i] + " " + counts[i]);
            tv.setTextColor(color);
            llChart.addView(tv);

            // The row is split into max parts and the bar takes count of them.
            LinearLayout row = new LinearLayout(this);
            row.setWeightSum(max);
            View bar = new View(this);
            bar.setBackgroundColor(color);
            row.addView(bar, new LinearLayout.LayoutParams(0, 30, counts[i]));
            llChart.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
