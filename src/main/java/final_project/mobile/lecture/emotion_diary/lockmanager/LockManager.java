package final_project.mobile.lecture.emotion_diary.lockmanager;

// SKELETON: to be written.
public class LockManager {
    public static LockManager getInstance() { return new LockManager(); }
    public boolean isPasswordExist() { return false; }
    public void setPassword(String password) { }
    public boolean requestVerify(String password) { return false; }
    public void unlock() { }
}
