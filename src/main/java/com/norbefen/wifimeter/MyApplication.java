/*
 * Application entry point that binds the shared preferences, queries the Audience Network SDK,
 * runs the Mobile Ads initialization inline with a no-op completion listener, and finally
 * constructs AppOpenAds with itself. attachBaseContext installs MultiDex, and it runs before
 * onCreate.
 */
package com.norbefen.wifimeter;

import android.content.Context;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.internal.ads.el;
import com.google.android.gms.internal.ads.mm;
import com.google.android.gms.internal.ads.n30;
import com.google.android.gms.internal.ads.nu;
import com.google.android.gms.internal.ads.u30;

import j3.o2_2;
import j3.p2_2;
import j3.q2_2;
import j3.r2_2;
import j3.r_2;

import prefs.AppPreferences;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // The static field is shared app-wide and holds the application context's default
        // preferences rather than an activity's.
        AppPreferences.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        AudienceNetworkAds.isInitialized(this);

        AdsInitCallback initCallback = new AdsInitCallback();
        r2_2 settingManager = r2_2.c();
        // Only the first caller starts the initialization; later callers are queued or notified.
        boolean startInitialization = false;
        // The decision is made under the lock on settingManager.a, so of two concurrent callers
        // only one sets startInitialization; the work itself then runs under a second lock,
        // settingManager.e.
        synchronized (settingManager.a) {
            if (settingManager.c) {
                settingManager.b.add(initCallback);
            } else if (!settingManager.d) {
                settingManager.c = true;
                settingManager.b.add(initCallback);
                startInitialization = true;
            } else {
                settingManager.b();
            }
        }
        if (startInitialization) {
            synchronized (settingManager.e) {
                // A RemoteException here is only logged, and the code still goes on to the thread
                // choice below.
                try {
                    settingManager.a(this);
                    settingManager.f.u1(new q2_2(settingManager));
                    settingManager.f.v0(new nu());
                } catch (RemoteException e) {
                    u30.h("MobileAdsSettingManager initialization failed", e);
                }
                el.a(this);
                // Both background branches need the same flag from r_2.d.c and differ in mm.a
                // versus mm.b; if neither holds, settingManager.e(this) runs on the calling
                // thread, which during Application.onCreate is the main thread.
                if ((Boolean) mm.a.d() && (Boolean) r_2.d.c.a(el.w9)) {
                    u30.b("Initializing on bg thread");
                    n30.a.execute(new o2_2(settingManager, this));
                } else if ((Boolean) mm.b.d() && (Boolean) r_2.d.c.a(el.w9)) {
                    n30.b.execute(new p2_2(settingManager, this));
                } else {
                    u30.b("Initializing on calling thread");
                    settingManager.e(this);
                }
            }
        }

        new AppOpenAds(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
