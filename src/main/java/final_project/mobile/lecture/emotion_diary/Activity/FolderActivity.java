/*
 * Acts as the diary's home menu. Its options menu has a lock item that opens LockActivity in SET
 * mode, and onCreate opens LockActivity in UNLOCK mode when LockManager reports a lock. onCreate
 * also places an adaptive banner ad in a frame container: it builds the AdView, then loadBanner
 * sizes it from the screen width through getAdSize and starts the request, and onDestroy releases
 * it. A shared onClick handler, wired from the layout, maps each button id to the screen it opens
 * and passes a feeling label for the emotion folders.
 */
package final_project.mobile.lecture.emotion_diary.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import final_project.mobile.lecture.emotion_diary.R;
import final_project.mobile.lecture.emotion_diary.lockmanager.LockManager;

public class FolderActivity extends AppCompatActivity {

    /**
     * Reused by each emotion-folder branch and the full-list branch of onClick; it only holds the
     * most recent intent built there.
     */
    Intent intent;

    /**
     * Request code passed with both recording permission requests in onClick, so a permission
     * result can be matched to them.
     */
    private static final int PERMISSIONS_REQUEST_RECORD = 100;

    /**
     * Created in onCreate and destroyed in onDestroy; loadBanner must run after it has been added
     * to the container.
     */
    private AdView mAdView;
    // 광고를 넣을 레이아웃
    private FrameLayout adContainerView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.diary_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_lock) { // 비밀번호 설정
            startActivity(new Intent(this, LockActivity.class).putExtra(LockActivity.EXTRA_MODE, LockActivity.Mode.SET));
            return true;
        }
        // Any other item, such as the home button, falls back to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        // 비밀번호가 있고 아직 잠겨 있으면 잠금 화면부터
        if (LockManager.getInstance().isLocked()) {
            // The lock screen is started on top, but the setup below still runs, so this activity
            // is ready underneath once the lock screen is dismissed.
            startActivity(new Intent(this, LockActivity.class).putExtra(LockActivity.EXTRA_MODE, LockActivity.Mode.UNLOCK));
        }

        // Initialize the Mobile Ads SDK
        MobileAds.initialize( this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        adContainerView = findViewById( R.id.ll_folder_ad);

        // The AdView is built in code rather than inflated, so its unit id is set here before it
        // goes into the container; its size is set later in loadBanner, before loadAd.
        mAdView = new AdView( this );
        mAdView.setAdUnitId(getString( R.string.adaptive_banner_ad_unit_id ) );
        adContainerView.addView( mAdView );

        loadBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources; mAdView is always set in onCreate, so it is non-null
        // here.
        mAdView.destroy();
    }

    /**
     * Sets the size before calling loadAd, because the ad view needs a size when loading starts.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        AdSize adSize = getAdSize();
        // Set the adSize for the AdView.
        mAdView.setAdSize(adSize);

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    /**
     * Measures the default display of the window manager and asks the SDK for an anchored adaptive
     * banner as wide as the screen in the current orientation.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the window width from pixels to density-independent units and truncates it;
        // e.g. 1080 px at density 2.625 gives 411.43, cast to 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Return the AdSize to load the ad
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Handles taps on the menu buttons. The nine emotion buttons all open ListActivity with the
     * "feeling" extra set to that emotion's label. The other buttons open their own screen with no
     * extras, and an id that is not listed does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnJoyF:
                intent = new Intent(this, ListActivity.class);
                intent.putExtra("feeling", "기쁨");
                startActivity(intent);
                break;
            case R.id.btnHappyF:
                intent = new Intent(this, ListActivity.class);
                intent.putExtra("feeling", "행복");
                startActivity(intent);
                break;
            case R.id.btnLoveF:
                intent = new Intent(this, ListActivity.class);
                intent.putExtra("feeling", "설렘");
                startActivity(intent);
                break;
            case R.id.btnGloomF:
                intent = new Intent(this, ListActivity.class);
                intent.putExtra("feeling", "우울");
                startActivity(intent);
                break;
            case R.id.btnSadF:
                intent = new Intent(this, ListActivity.class);
                intent.putExtra("feeling", "슬픔");
                startActivity(intent);
                break;
            case R.id.btnAnnoyF:
                intent = new Intent(this, ListActivity.class);
                intent.putExtra("feeling", "짜증");
                startActivity(intent);
                break;
            case R.id.btnRegretF:
                intent = new Intent(this, ListActivity.class);
                intent.putExtra("feeling", "후회");
                startActivity(intent);
                break;
            case R.id.btnAngryF:
                intent = new Intent(this, ListActivity.class);
                intent.putExtra("feeling", "분노");
                startActivity(intent);
                break;
            case R.id.btnSosoF:
                intent = new Intent(this, ListActivity.class);
                intent.putExtra("feeling", "무난");
                startActivity(intent);
                break;
            // The whole-list button opens FullActivity with no feeling extra.
            case R.id.btnAll:
                 intent = new Intent(this, FullActivity.class);
                startActivity(intent);
                break;

            case R.id.btnRecord:
                // Asks for microphone and storage permissions. requestPermissions returns at once,
                // so RecActivity below is started without waiting for the user's answer, and the
                // toast appears only if one of these calls throws.
                try {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_RECORD);
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=  PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED ) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_RECORD );
                    }} catch (Exception e){
                    Toast.makeText(this, "녹음 권한이 허가되지 않았습니다.\n허가시 사용 가능합니다.",Toast.LENGTH_SHORT).show();
                }
                startActivity(new Intent(this, RecActivity.class));
                break;
            case R.id.btnCalendar:
                startActivity(new Intent(this, CalendarActivity.class));
                break;
            case R.id.btnMap:
                startActivity(new Intent(this, MapActivity.class));
                break;
            case R.id.btnMovie:
                startActivity(new Intent(this, MyMovieActivity.class));
                break;
            case R.id.btnChart:
                startActivity(new Intent(this, ChartActivity.class));
                break;
        }
    }
}
