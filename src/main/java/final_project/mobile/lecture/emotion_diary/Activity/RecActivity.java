package final_project.mobile.lecture.emotion_diary.Activity;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written.
public class RecActivity extends AppCompatActivity {
}
