package final_project.mobile.lecture.emotion_diary;

import android.content.Context;
import android.graphics.Bitmap;

// SKELETON: to be written.
public class ImgFileManager {
    public ImgFileManager(Context context, String folder) { }
    public String getImageFileNameFromUrl(String url) { return url; }
    public boolean checkFileExist(String fileName) { return false; }
    public Bitmap getSavedImage(String fileName) { return null; }
    public void saveImage(Bitmap bitmap, String fileName) { }
    public void removeAllImages() { }
}
