package com.norbefen.wifimeter;

import android.app.Application;

/**
 * App-open ads. Nothing is requested: the ads SDK has no fill here, so no app-open ad ever loads.
 */
public class AppOpenAds {

    public AppOpenAds(Application application) {
    }
}
