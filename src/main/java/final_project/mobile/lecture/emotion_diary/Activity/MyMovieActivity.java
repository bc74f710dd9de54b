/*
 * Searches movies by title through a web API and shows the hits in a list, from which a title can
 * be opened in a memo screen. The search button copies the text field into query and starts
 * NaverMovieAsyncTask, which fetches the raw response off the main thread. Its onPostExecute then
 * parses the response into NaverMovieDto items and hands them to the adapter. The list click
 * listener reads from the same resultListMovie field, so item positions match the last parsed
 * result.
 */
package final_project.mobile.lecture.emotion_diary.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import final_project.mobile.lecture.emotion_diary.Adapters.MyMovieAdapter;
import final_project.mobile.lecture.emotion_diary.DTO.NaverMovieDto;
import final_project.mobile.lecture.emotion_diary.ImgFileManager;
import final_project.mobile.lecture.emotion_diary.NaverMovieXMLParser;
import final_project.mobile.lecture.emotion_diary.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MyMovieActivity extends AppCompatActivity {

    public static final String TAG = "MyMovieActivity";

    EditText etTarget;
    ListView lvListMovie;
    MyMovieAdapter adapterMovie;
    String apiAddressMovie;
    /**
     * Written on the main thread just before each task starts and read inside doInBackground, so a
     * search must set it before calling execute.
     */
    String query;

    ArrayList<NaverMovieDto> resultListMovie;
    NaverMovieXMLParser parserMovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);

        etTarget = findViewById(R.id.etTarget);
        lvListMovie = findViewById(R.id.lvListMovie);
        resultListMovie = new ArrayList<NaverMovieDto>();
        adapterMovie = new MyMovieAdapter(this, R.layout.movie_item, resultListMovie);
        lvListMovie.setAdapter(adapterMovie);

        apiAddressMovie = getResources().getString(R.string.api_url_movie);
        parserMovie = new NaverMovieXMLParser();
        ResultListListener listener = new ResultListListener();

        lvListMovie.setOnItemClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each time this screen is destroyed, the images kept by ImgFileManager under the "TEMP"
        // name are removed.
        ImgFileManager fileManager = new ImgFileManager(this, "TEMP");
        fileManager.removeAllImages();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSearch:
                query = etTarget.getText().toString();
                NaverMovieAsyncTask task = new NaverMovieAsyncTask();
                task.execute();
                break;
            case R.id.btnMemoList:
                Intent intent = new Intent(this, MyMovieMemoList.class);
                // The list screen receives the fixed text "toList" under the "title" key rather
                // than a movie title.
                intent.putExtra("title", "toList");
                startActivity(intent);
                break;
        }
    }

    class ResultListListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes resultListMovie, which onPostExecute replaced with the same
            // list it passed to the adapter.
            String selectedTitle = resultListMovie.get(position).getTitle();
            Toast.makeText(MyMovieActivity.this, selectedTitle, Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(MyMovieActivity.this, MyMovieMemo.class);
            intent.putExtra("title", selectedTitle);
            startActivity(intent);
        }
    }

    class NaverMovieAsyncTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the download, and the dialog stays up until
            // onPostExecute dismisses it.
            progressDlg = ProgressDialog.show(MyMovieActivity.this, "Wait", "Downloading...");
        }

        @Override
        protected String doInBackground(String... strings) {
            // Stays empty on a non-200 reply or on any exception, so the parser then receives an
            // empty string.
            StringBuffer sb = new StringBuffer();

            String clientId = getResources().getString(R.string.client_id_movie);
            String clientSecret = getResources().getString(R.string.client_secret_movie);

            try {
                // The query is URL-encoded as UTF-8 and appended to the configured address, so "a
                // b" is sent as "a+b".
                String text = URLEncoder.encode(query, "UTF-8");
                String apiURL = apiAddressMovie + text;

                URL url = new URL(apiURL);
                // The connection is wrapped by Firebase Performance Monitoring, and the client id
                // and secret read from string resources go out as request headers.
                HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn.setRequestMethod("GET");
                conn.setRequestProperty("X-Naver-Client-Id", clientId);
                conn.setRequestProperty("X-Naver-Client-Secret", clientSecret);

                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    // Lines are appended with no separator, so any line breaks in the response are
                    // dropped before parsing.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                } else {
                    Log.e(TAG, "MOVIE API 호출 에러 발생 : 에러코드=" + responseCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            // Back on the main thread, the parsed list replaces the field and is given to the
            // adapter before the view is refreshed.
            resultListMovie = parserMovie.parse(s);

            adapterMovie.setList(resultListMovie);
            adapterMovie.notifyDataSetChanged();

            progressDlg.dismiss();
        }
    }
}
