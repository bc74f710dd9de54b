package final_project.mobile.lecture.emotion_diary;

import android.app.Application;

import final_project.mobile.lecture.emotion_diary.lockmanager.LockManager;

// Gives LockManager the app's context once per process, so the app starts locked.
public class DiaryApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LockManager.init(this);
    }
}
