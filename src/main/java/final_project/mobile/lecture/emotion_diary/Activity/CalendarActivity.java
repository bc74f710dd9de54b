/*
 * Shows a month calendar of the diary entries stored in the SQLite diary_table, puts a dot under
 * each day that has an entry, and shows the entry and feeling for a tapped day. onCreate reads the
 * stored dates as "year,month,day" strings and hands them to ApiSimulator. ApiSimulator parses
 * them into CalendarDay values on this screen's single-thread executor, then installs an
 * EventDecorator on the main thread. onPostResume repeats that pass so the dots follow changes
 * made in other screens. Selecting a date fills the text views and keeps the date in y, m and d,
 * which onClick later uses to find the row id and open DetailActivity.
 */
package final_project.mobile.lecture.emotion_diary.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import final_project.mobile.lecture.emotion_diary.DB.DiaryDBHelper;
import final_project.mobile.lecture.emotion_diary.InsertToolbar2;
import final_project.mobile.lecture.emotion_diary.R;
import final_project.mobile.lecture.emotion_diary.decorators.EventDecorator;
import final_project.mobile.lecture.emotion_diary.decorators.HappyDecorator;
import final_project.mobile.lecture.emotion_diary.decorators.OneDayDecorator;
import final_project.mobile.lecture.emotion_diary.decorators.SaturdayDecorator;
import final_project.mobile.lecture.emotion_diary.decorators.SundayDecorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalendarActivity extends AppCompatActivity{
    MaterialCalendarView materialCalendarView;
    private final OneDayDecorator oneDayDecorator = new OneDayDecorator();
    private final HappyDecorator happyDecorator = new HappyDecorator();
    private EventDecorator eventDecorator;
    /**
     * With a single worker thread, ApiSimulator passes run one at a time in the order they were
     * queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    DiaryDBHelper searchhelper;
    ArrayList<String> results;
    private InsertToolbar2 mSimpleToolbar2;
    /**
     * Holds "year/month/day" strings, separated by slashes unlike the comma-separated strings in
     * results; filled in onCreate.
     */
    public static ArrayList<String> happyArray ;
    /**
     * Row id of the diary to open; 0 means none was found. It is reset in onPostResume and around
     * each lookup in onClick.
     */
    public static long realId;

    TextView tvToday, tvDate, tvDiary, tvFeeling;
    String selectDay, selectMonth, selectYear;
    /**
     * Last selected date with a one-based month, set in onDateSelected and read by onClick; all
     * three are 0 until a date is picked.
     */
    int y, m, d;

    // Google AdMob
    private AdView mAdView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        searchhelper = new DiaryDBHelper(this);

        mSimpleToolbar2 = findViewById(R.id.simple_toolbar2);

        // TextView 연결
        tvToday = findViewById(R.id.tvToday);
        tvDate = findViewById(R.id.tvDate);
        tvDiary = findViewById(R.id.tvDiary);
        tvFeeling = findViewById(R.id.tvFeeling);
        tvDiary.setText("달력의 날짜를 눌러보세요.");

        SQLiteDatabase db = new DiaryDBHelper(this).getReadableDatabase();
        // '행복'으로 기록된 날짜 모으기
        happyArray = new ArrayList<>();
        int n = 0;
        // Column 0 of each row holds a count, and a row whose count is 0 adds nothing. Because of
        // this, n always equals the list size and each add appends at the end.
        Cursor happyCursor = db.rawQuery("SELECT count(_id), year, month, day FROM diary_table WHERE feeling = '행복';", null);
        while(happyCursor.moveToNext()) {
            if (happyCursor.getLong(0) != 0) {
                happyArray.add(n, happyCursor.getString(1) + "/" + happyCursor.getString(2) + "/" + happyCursor.getString(3));
                n++;
            }
        }
        happyCursor.close();
        db.close();

        materialCalendarView = findViewById(R.id.calendarView2);

        materialCalendarView.setHeaderTextAppearance(R.style.PickerThemeMain);
        materialCalendarView.setDateTextAppearance(R.style.PickerTheme);
        materialCalendarView.setWeekDayTextAppearance(R.style.PickerTheme);

        // Months here are zero-based, so the allowed range runs from 1 January 2015 to 31 December
        // 2100.
        materialCalendarView.state().edit()
                .isCacheCalendarPositionEnabled(false)
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(CalendarDay.from(2015, 0, 1))
                .setMaximumDate(CalendarDay.from(2100, 11, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        materialCalendarView.addDecorators(
                new SundayDecorator(),
                new SaturdayDecorator(),
                oneDayDecorator,
                happyDecorator);

        results = new ArrayList<>();

        // Dates are joined as "year,month,day" exactly as in onPostExecute and onPostResume,
        // because onPostExecute compares these arrays element by element.
        Cursor cursor = searchhelper.getReadableDatabase().rawQuery("SELECT year, month, day FROM diary_table;", null);
        while (cursor.moveToNext())
            results.add(cursor.getString(0)+","+cursor.getString(1)+","+cursor.getString(2));

        cursor.close();

        String[] callArray = new String[results.size()];
        for(int i=0;i<results.size();i++)
            callArray[i] = results.get(i);

        // Parsing runs on the screen's own single-thread executor, shut down in onDestroy. The
        // decorator is added in onPostExecute, back on the main thread.
        new ApiSimulator(callArray).executeOnExecutor(executor, new Void[0]);

        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView view, CalendarDay date, boolean selected) {
                String diary = "아직 일기가 없어요.";
                String feeling = " ";

                int year = date.getYear();
                y = date.getYear();
                // CalendarDay months are zero-based while the table stores one-based months.
                // Tapping a day in March gives getMonth() 2, so the query looks for month '3'.
                int month = date.getMonth() +1 ;
                m = date.getMonth() +1 ;
                int day = date.getDay();
                d = date.getDay();

                // 날짜 선택 지우기
                materialCalendarView.clearSelection();

                DiaryDBHelper helper = new DiaryDBHelper(CalendarActivity.this);
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor cursor = db.rawQuery("SELECT diary, year, month, day, feeling FROM diary_table WHERE year='"+year+"' AND month='"+month+"' AND day='"+day+"';", null);
                // If several rows share the date, the last row read wins. With no row, the
                // placeholder diary text and a blank feeling stay.
                while(cursor.moveToNext()) {
                    diary = cursor.getString(0);
                    selectYear = cursor.getString(1);
                    selectMonth = cursor.getString(2);
                    selectDay = cursor.getString(3);
                    feeling = cursor.getString(4);
                }

                tvDate.setText(year + "년 " + month + "월 " + day + "일은,");
                tvDiary.setText(diary);
                tvFeeling.setText(feeling);

                // getString can return null for a NULL feeling column, so this check guards the
                // equals calls. A label not in the list keeps the text colour from the previous
                // selection.
                if(feeling != null) {
                    if (feeling.equals("기쁨")) tvFeeling.setTextColor(getResources().getColor(R.color.color_joy));
                    else if (feeling.equals("행복")) tvFeeling.setTextColor(getResources().getColor(R.color.color_happy));
                    else if (feeling.equals("설렘")) tvFeeling.setTextColor(getResources().getColor(R.color.color_lovely));
                    else if (feeling.equals("우울")) tvFeeling.setTextColor(getResources().getColor(R.color.color_gloomy));
                    else if (feeling.equals("슬픔")) tvFeeling.setTextColor(getResources().getColor(R.color.color_sad));
                    else if (feeling.equals("짜증")) tvFeeling.setTextColor(getResources().getColor(R.color.color_annoy));
                    else if (feeling.equals("후회")) tvFeeling.setTextColor(getResources().getColor(R.color.color_regret));
                    else if (feeling.equals("분노")) tvFeeling.setTextColor(getResources().getColor(R.color.color_angry));
                    else if (feeling.equals("무난")) tvFeeling.setTextColor(getResources().getColor(R.color.color_soso));
                }

                cursor.close();
                helper.close();
            }
        });

        // Google AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // 각각의 아이디를 광고뷰에 연결해주고, 광고를 불러와야합니다.
        adContainerView = findViewById(R.id.fl_calendar_ad);
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainerView.addView(mAdView);
        loadBanner();
    }
    /**
     * Turns "year,month,day" strings into CalendarDay values off the main thread, then on the main
     * thread swaps in a dot decorator built from them.
     */
    private class  ApiSimulator extends AsyncTask<Void, Void, List<CalendarDay>> {
        String[] Time_Result;
        ApiSimulator(String[] Time_Result){
            this.Time_Result = Time_Result;
        }
        @Override
        protected List<CalendarDay> doInBackground(Void... voids) {

            try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }

            Calendar calendar = Calendar.getInstance();
            ArrayList<CalendarDay> dates = new ArrayList<>();
            /*특정날짜 달력에 점표시해주는곳*/
            /*월은 0이 1월 년,일은 그대로*/
            //string 문자열인 Time_Result 을 받아와서 골라내는 과정이 필요.
            for(int i = 0 ; i < Time_Result.length;i++) {
                // Each entry needs three comma-separated integers; a non-numeric part throws
                // NumberFormatException inside the background task.
                String[] time = Time_Result[i].split(",");
                int year = Integer.parseInt(time[0]);
                int month = Integer.parseInt(time[1]);
                int dayOfMonth = Integer.parseInt(time[2]);

                // Calendar months are zero-based, so a stored month 3 is set as 2, which is March.
                calendar.set(year,month-1, dayOfMonth);
                CalendarDay day = CalendarDay.from(calendar);
                dates.add(day);
            }

            return dates;
        }

        @Override
        protected void onPostExecute(List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);

            // Skips view and database work once the screen is closing, because the task can finish
            // after the activity is gone.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            results = new ArrayList<>();

            // Strings are built from the first three columns in the same "year,month,day" form as
            // Time_Result. That way the comparison below sees only real changes in the dates or in
            // their order.
            Cursor cursor = searchhelper.getReadableDatabase().rawQuery("SELECT year, month, day, feeling FROM diary_table;", null);
            while (cursor.moveToNext())
                results.add(cursor.getString(0)+","+cursor.getString(1)+","+cursor.getString(2));

            cursor.close();

            String[] callArray = new String[results.size()];
            for(int i=0;i<results.size();i++)
                callArray[i] = results.get(i);

            // Runs again only while the diary dates change, so the refresh ends.
            if (!Arrays.equals(callArray, Time_Result))
                new ApiSimulator(callArray).executeOnExecutor(executor, new Void[0]);
            // The old decorator is removed before the new one is added, so each pass leaves one
            // set of dots drawn in color_bottom_line.
            materialCalendarView.removeDecorator(eventDecorator);
            materialCalendarView.addDecorator(eventDecorator = new EventDecorator(getResources().getColor(R.color.color_bottom_line), calendarDays));
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Clears any id left over from an earlier lookup before the screen becomes active again.
        CalendarActivity.realId=0;
        results = new ArrayList<>();

        // Re-reads the dates on every resume, so entries added or deleted in another activity show
        // up as dots.
        Cursor cursor = searchhelper.getReadableDatabase().rawQuery("SELECT year, month, day FROM diary_table;", null);
        while (cursor.moveToNext())
            results.add(cursor.getString(0)+","+cursor.getString(1)+","+cursor.getString(2));

        cursor.close();

        String[] callArray = new String[results.size()];
        for(int i=0;i<results.size();i++)
            callArray[i] = results.get(i);

        new ApiSimulator(callArray).executeOnExecutor(executor, new Void[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker from accepting new tasks; tasks already queued still run. Their
        // onPostExecute then returns early through the isDestroyed check.
        executor.shutdown();
        // Releases the banner view created in onCreate.
        mAdView.destroy();
    }

    /**
     * Acts only on clicks from tvDiary. It looks up the _id stored for the last selected date (y,
     * m, d) and, if one exists, opens DetailActivity with it as the "id" extra.
     */
    public void onClick(View v) {
        if(v.getId() == R.id.tvDiary) {
            onResume();
            try {
                realId=0;

                DiaryDBHelper searchhelper = new DiaryDBHelper(CalendarActivity.this);

                SQLiteDatabase db = searchhelper.getReadableDatabase();
                Cursor cursor = db.rawQuery("SELECT _id FROM diary_table WHERE year = '"+y+"' and month = '"+m+"' and day = '"+d+"';", null);

                // If several rows match, the last id read is used. No match leaves realId at 0,
                // and nothing is opened.
                while (cursor.moveToNext())
                    realId = cursor.getLong(0);
                cursor.close();
                searchhelper.close();

                if(realId!=0) {
                    Intent intent = new Intent(CalendarActivity.this, DetailActivity.class);
                    intent.putExtra("id", realId);
                    // realId is cleared before the activity starts, so no old id stays in the
                    // static field.
                    realId = 0;
                    startActivity(intent);
                }
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    // Google AdMob - load Banner
    private void loadBanner() {
        // 광고 요청 객체 만들기
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        // The adaptive size is set before loadAd, because AdMob needs a banner's size before it
        // loads.
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        mAdView.loadAd(adRequest);
    }

    // Google AdMob - getAdSize
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent pixels and truncates: 1080 px at density 2.625
        // gives 411.43, stored as 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
