/*
 * Binds each row of a diary cursor into a list item that shows a date, the diary text and a
 * feeling word colored by which feeling it is. newView inflates the row layout only when no
 * recycled view is available, and bindView fills a view from the cursor's current row, reading
 * columns by position. The constructor also stores the cursor in a static field that every
 * instance shares. The content-observer flag registers the adapter on the cursor so it is told
 * when the cursor's data changes.
 */
package final_project.mobile.lecture.emotion_diary.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import final_project.mobile.lecture.emotion_diary.R;

public class MyFullAdapter extends CursorAdapter{
    LayoutInflater inflater;
    /**
     * Static, so it holds the cursor of whichever adapter was constructed last; each new instance
     * overwrites it.
     */
    public static Cursor cursor;

    public MyFullAdapter(Context context, Cursor cursor){
        super(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Assigns the static field through an instance reference, replacing any earlier adapter's
        // cursor.
        this.cursor = cursor;
    }

    //새로운 뷰를 만들어줌
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent){
        return inflater.inflate(R.layout.activity_listview, parent,false);
    }

    //데이터를 뷰에 연결해줌
    @Override
    public void bindView(View view,  Context context, Cursor cursor) {
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvDiary = view.findViewById(R.id.tvDiary);
        TextView tvFeel = view.findViewById(R.id.tvFeel);

        // Columns 2, 3 and 4 are joined with dots, so "2018", "12" and "3" become "2018.12.3"; the
        // result depends on the query's column order.
        String date = cursor.getString(2)+"."+cursor.getString(3)+"."+cursor.getString(4);
        String diary = cursor.getString(1);
        // Column 5 is shown as the feeling text and also picks the color below.
        String feel = cursor.getString(5);

        tvDate.setText(date);
        tvDiary.setText(diary);
        tvFeel.setText(feel);

        // A null or unlisted feeling keeps the date's default color, not that of the row this view
        // showed before.
        tvFeel.setTextColor(tvDate.getTextColors());
        if(cursor.getString(5)==null){

        }else if(cursor.getString(5).equals("기쁨")){
            tvFeel.setTextColor(context.getResources().getColor(R.color.color_joy));
        }else if(cursor.getString(5).equals("행복")){
            tvFeel.setTextColor(context.getResources().getColor(R.color.color_happy));
        }else if(cursor.getString(5).equals("설렘")){
            tvFeel.setTextColor(context.getResources().getColor(R.color.color_lovely));
        }else if(cursor.getString(5).equals("우울")){
            tvFeel.setTextColor(context.getResources().getColor(R.color.color_gloomy));
        }else if(cursor.getString(5).equals("슬픔")){
            tvFeel.setTextColor(context.getResources().getColor(R.color.color_sad));
        }else if(cursor.getString(5).equals("짜증")){
            tvFeel.setTextColor(context.getResources().getColor(R.color.color_annoy));
        }else if(cursor.getString(5).equals("후회")){
            tvFeel.setTextColor(context.getResources().getColor(R.color.color_regret));
        }else if(cursor.getString(5).equals("분노")){
            tvFeel.setTextColor(context.getResources().getColor(R.color.color_angry));
        }else if(cursor.getString(5).equals("무난")){
            tvFeel.setTextColor(context.getResources().getColor(R.color.color_soso));
        }
    }
}
