package com.lafonapps.common.base;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's base screen (the SDK is not served): it takes each screen's banner
 * container and shows no ad in it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract ViewGroup getBannerViewContainer();

    @Override
    protected void onStart() {
        super.onStart();
        getBannerViewContainer();
    }
}
