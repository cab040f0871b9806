/*
 * Listener handed to the ads initialization in MyApplication; its completion callback does
 * nothing.
 */
package com.norbefen.wifimeter;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdsInitCallback implements OnInitializationCompleteListener {

    @Override
    public void onInitializationComplete() {

    }
}
