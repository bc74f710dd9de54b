/*
 * Shows a list of movie DTOs as rows with a title, a director and a poster that is loaded lazily.
 * getView reuses row views through a ViewHolder kept in the view's tag. It then loads the poster
 * from a file cached by ImgFileManager in "TEMP", or starts a GetImageAsyncTask that downloads it,
 * shows it if the row still wants that file, and saves it. The image view's tag holds the expected
 * file name and links the row to its download. setList and clear swap the backing list without
 * notifying the view.
 */
package final_project.mobile.lecture.emotion_diary.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import final_project.mobile.lecture.emotion_diary.DTO.NaverMovieDto;
import final_project.mobile.lecture.emotion_diary.ImgFileManager;
import final_project.mobile.lecture.emotion_diary.R;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class MyMovieAdapter extends BaseAdapter {
	public static final String TAG = "MyMovieAdapter";

	private Context 			context = null;
	private int 				layout = 0;
	private ArrayList<NaverMovieDto> list = null;
	private LayoutInflater 		inflater = null;
	/**
	 * One field shared by all getView calls; it is reassigned on every call, so it only ever
	 * refers to the last row's holder.
	 */
	private ViewHolder viewHolder 	= null;
	private ImgFileManager imgManager = null;

	public MyMovieAdapter(Context context, int layout, ArrayList<NaverMovieDto> list){
		this.context = context;
		this.layout = layout;
		this.list = list;
		this.imgManager = new ImgFileManager(context, "TEMP");
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NaverMovieDto getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Uses the DTO's _id as the stable row id rather than the list position.
		return list.get(pos).get_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		Log.d(TAG, "MOVIE getView with position : "+position);
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(layout, parent, false);

			viewHolder.tvTitle = convertView.findViewById(R.id.tvTitle);
			viewHolder.tvDirector = convertView.findViewById(R.id.tvDirector);
			viewHolder.ivImage = convertView.findViewById(R.id.ivImage);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final NaverMovieDto dto = list.get(position);

		viewHolder.tvTitle.setText(dto.getTitle());
		viewHolder.tvDirector.setText(dto.getDirector());

		// The file name is derived from the poster URL, so rows with the same URL share one cached
		// file.
		String fName = imgManager.getImageFileNameFromUrl(dto.getImage());
		// The view remembers which poster it shows now, for a download that ends after the row
		// was reused.
		viewHolder.ivImage.setTag(fName);
		if (imgManager.checkFileExist(fName)) {
			viewHolder.ivImage.setImageBitmap(imgManager.getSavedImage(fName));
		} else {
			GetImageAsyncTask task = new GetImageAsyncTask();
			// The row is returned at once; onPostExecute sets the bitmap and saves the file. On a
			// failure, the image view keeps its previous picture.
			task.imageView = viewHolder.ivImage;
			task.execute(dto.getImage(), fName);
		}
		return convertView;
	}
	public void setList(ArrayList<NaverMovieDto> list) {
		// Nothing is redrawn here; the caller must call notifyDataSetChanged after swapping the
		// list.
		this.list = list;
	}

	public void clear() {
		// Replaces the list with a new empty one instead of emptying the old one, so a list passed
		// in earlier keeps its items.
		this.list = new ArrayList<>();
	}

	class GetImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask makes the write visible on
		 * the main thread.
		 */
		String imageFileName;
		ImageView imageView;
		@Override
		protected Bitmap doInBackground(String... str){
			String url = str[0];
			imageFileName = str[1];
			Bitmap bmp = null;
			try{
				int contentLength;
				InputStream is = null;
				URL u = new URL(url);
				// The connection is wrapped by Firebase Performance instrumentation so the request
				// is recorded.
				URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
				conn.connect();
				contentLength = conn.getContentLength();
				// Without a Content-Length header the length is -1, and the default buffer size is used.
				is = contentLength > 0 ? new BufferedInputStream(conn.getInputStream(), contentLength) : new BufferedInputStream(conn.getInputStream());
				bmp = BitmapFactory.decodeStream(is);
				is.close();
			} catch(FileNotFoundException e){
				// When the stream reports a missing file, the launcher icon is used instead, and
				// that icon is then shown and saved under the poster's file name.
				bmp = BitmapFactory.decodeResource(MyMovieAdapter.this.context.getResources(), R.mipmap.ic_launcher);
			}catch (Exception e) {
				// Any other error leaves bmp null, so the row's image is not changed.
				e.printStackTrace();
			}
			return bmp;
		}
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// If the view was reused for another movie, its tag no longer matches and a stale
			// poster is not shown.
			if (bitmap != null && imageFileName.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
			// The file is saved even when the row has moved on, so the next getView for that URL
			// finds it on disk.
			imgManager.saveImage(bitmap, imageFileName);
		}
	}

	static class ViewHolder{
		public TextView tvTitle 	= null;
		public TextView tvDirector	= null;
		public ImageView ivImage	= null;
	}

}
