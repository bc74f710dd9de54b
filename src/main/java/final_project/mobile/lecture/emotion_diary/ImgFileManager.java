package final_project.mobile.lecture.emotion_diary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps downloaded images as PNG files in a folder of its own (named by the second argument) under
 * the app's cache folder.
 */
public class ImgFileManager {
    private File folder;

    public ImgFileManager(Context context, String folderName) {
        folder = new File(context.getCacheDir(), folderName);
        folder.mkdirs();
    }

    /** Every character of the URL that is not a letter, digit or dot becomes "_". */
    public String getImageFileNameFromUrl(String url) {
        return url.replaceAll("[^A-Za-z0-9.]", "_");
    }

    public boolean checkFileExist(String fileName) {
        return new File(folder, fileName).isFile();
    }

    public Bitmap getSavedImage(String fileName) {
        return BitmapFactory.decodeFile(new File(folder, fileName).getPath());
    }

    /** A null bitmap (a failed download) saves nothing. */
    public void saveImage(Bitmap bitmap, String fileName) {
        if (bitmap == null) return;
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void removeAllImages() {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }
}
