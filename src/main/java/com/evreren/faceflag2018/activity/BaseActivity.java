/*
 * Base for the app's screens. On each resume it writes the subclass's getToolbarTitle into a
 * tvTitle view if the layout has one. On create it loads an interstitial ad, and on each start it
 * places a fresh banner in lytAdmob when that container exists. Runtime permission results go to
 * the single listener stored by requestPermission. Static helpers open the developer's store page,
 * share or rate the app, and send feedback mail. Ad unit ids come from ModuleBaseActivity. ads()
 * runs in onCreate before a subclass sets its layout, so displayInterstitial works only after
 * onCreate.
 */
package com.evreren.faceflag2018.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evreren.faceflag2018.R;
import com.evreren.faceflag2018.interfaces.PermissionGrantListener;

public abstract class BaseActivity extends ModuleBaseActivity {
    /**
     * The only recipient put in the feedback mail by feedBack.
     */
    private static String FEED_BACK_EMAIL = "feedback@mail.example";
    /**
     * Request code used when checkForPermissioin asks for storage. Its result still reaches
     * onRequestPermissionsResult, which does not look at the code.
     */
    private static final int REQUEST_CODE = 12;
    private static final int REQUEST_CODE_EXTERNAL_PERMISSION = 100;
    private static final String DEVELOPER_ACCOUNT_NAME = "sampledeveloper";
    /**
     * Assigned in ads() during onCreate. displayInterstitial reads it, so it must not be called
     * earlier.
     */
    private InterstitialAd interstitial;
    public abstract String getToolbarTitle();
    /**
     * One slot only. A second requestPermission before the first result arrives replaces the first
     * listener, so only the latest one hears the outcome.
     */
    private PermissionGrantListener permissionGrantListener;


    /**
     * On Android 6 and above, the answer comes back later through onRequestPermissionsResult.
     * Below that, permissions are granted at install, so the listener is told true at once.
     */
    public void requestPermission(String[] permissions, PermissionGrantListener permissionGrantListener) {
        this.permissionGrantListener = permissionGrantListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_CODE_EXTERNAL_PERMISSION);
        } else if (permissionGrantListener != null) {
            permissionGrantListener.onPermissionGranted(true);
        }
    }

    protected String getToolBarTitle(int type) {
        if (type == 1) {
            return getString(R.string.select_shirt);
        } else if (type == 3) {
            return getString(R.string.select_sticker);
        }
        return getString(R.string.select_background);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean granted = true;
        // The loop stops at the first denial. An empty grantResults array leaves granted true.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // requestCode is not checked, so any permission result in this activity goes to the stored
        // listener.
        if (permissionGrantListener != null) {
            permissionGrantListener.onPermissionGranted(granted);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Layouts without tvTitle skip this step. The text shown comes from getToolbarTitle, not
        // from getTitle.
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        if (tvTitle != null && getTitle() != null) {
            tvTitle.setText(getToolbarTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first, so the interstitial starts loading before their
        // layout is set.
        ads();
    }

    /**
     * Asks only when write storage is not already held, and only on Android 6 and above.
     */
    private void checkForPermissioin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteSDCardPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteSDCardPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
        }
    }

    /**
     * Each onCreate builds a new interstitial with intersitialAdId and replaces the field. Showing
     * it is left to displayInterstitial.
     */
    public void ads() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(intersitialAdId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        Log.d("DEBUG_ADS", "Loading interstitial ......");
    }
    /**
     * Uses a separate ad and the second unit id. The listener shows it as soon as it loads, so the
     * user sees it whenever loading finishes. It is not kept in a field, so nothing else can show
     * it.
     */
    public void displayIntersitialEmadietly() {
        AdRequest adRequest = new AdRequest.Builder().build();
        final InterstitialAd interstitial1 = new InterstitialAd(this);
        interstitial1.setAdUnitId(intersitialAdId1);
        interstitial1.loadAd(adRequest);
        interstitial1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial1.show();
            }
        });
    }

    public void displayInterstitial() {
        // An ad that has not finished loading is skipped, with only a log line and no retry.
        if (interstitial.isLoaded()) {
            interstitial.show();
            Log.d("DEBUG_ADS", "interstitial loaded showing......");
        } else {
            Log.d("DEBUG_ADS", "interstitial not loaded .");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new AdView is made on each onStart; it replaces the banner of the previous start.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BaseActivity.banner_id);
        FrameLayout lytAdMob = (FrameLayout) findViewById(R.id.lytAdmob);
        if (lytAdMob != null) {
            lytAdMob.setVisibility(View.VISIBLE);
            Log.d("DEBUG_ADS", "banner found loading..........");
            // Clearing the container first keeps exactly one banner in it across repeated starts.
            lytAdMob.removeAllViews();
            lytAdMob.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            Log.d("DEBUG_ADS", "no banner found....");
        }
    }

    public static void moreApps(Activity activity) {
        // First try opens the developer page as a web link.
        Uri marketUri = Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper");
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no handler for the web link, the store app is tried instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SampleDeveloper")));
        }
    }

    /**
     * The subject is supplied by the caller. Both the shared text and the chooser title carry the
     * store link built from the package name.
     */
    public static void shareApp(Activity activity,String subject) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody ="http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share " + "http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
    }

    public static void rateApp(Activity activity) {
        // The market scheme is tried first. With no store app to handle it, the catch falls back
        // to the web page for the same package.
        Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    public static void feedBack(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The mail carries a fixed subject and greeting, and a chooser lets the user pick the app.
        intent.setType("text/email");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{FEED_BACK_EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
        context.startActivity(Intent.createChooser(intent, "Send Feedback:"));
    }
}
