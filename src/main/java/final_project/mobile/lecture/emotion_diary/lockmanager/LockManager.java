package final_project.mobile.lecture.emotion_diary.lockmanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the 4-digit password in the app's SharedPreferences and, in memory, whether the app is
 * still locked: locked at process start while a password exists, until it is verified.
 */
public class LockManager {
    private static LockManager instance;

    private final SharedPreferences prefs; // 비밀번호 저장소
    private boolean locked = true; // 프로세스 시작 시 잠김

    private LockManager(Context context) {
        prefs = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
    }

    // 앱(프로세스) 시작 시 DiaryApplication에서 호출
    public static void init(Context context) {
        instance = new LockManager(context.getApplicationContext());
    }

    public static LockManager getInstance() {
        return instance;
    }

    public boolean isPasswordExist() {
        return prefs.contains("password");
    }

    public void setPassword(String password) {
        prefs.edit().putString("password", password).apply();
    }

    // 비밀번호가 일치하면 잠금 해제
    public boolean requestVerify(String password) {
        if (password.equals(prefs.getString("password", null))) {
            locked = false;
            return true;
        }
        return false;
    }

    public void unlock() {
        locked = false;
    }

    public boolean isLocked() {
        return locked && isPasswordExist();
    }
}
