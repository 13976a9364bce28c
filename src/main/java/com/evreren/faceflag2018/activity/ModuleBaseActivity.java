/*
 * Holds the ad unit ids: a static banner id read in BaseActivity.onStart and two interstitial ids,
 * one for each interstitial loader in BaseActivity.
 */
package com.evreren.faceflag2018.activity;

import android.support.v7.app.AppCompatActivity;

public abstract class ModuleBaseActivity extends AppCompatActivity {
    public static String banner_id = "YOUR_BANNER_AD_UNIT_ID";
    public String intersitialAdId ="YOUR_INTERSTITIAL_AD_UNIT_ID";
    public String intersitialAdId1 ="YOUR_INTERSTITIAL_AD_UNIT_ID";
}
