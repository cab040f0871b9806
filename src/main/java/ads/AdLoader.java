/*
 * Loads an interstitial ad after rejecting a null context or ad unit id and any call made off the
 * main thread. When both flag checks pass, the whole load goes to a b_2 run on the n30.b executor.
 * Otherwise it runs here: the request parcel and the callback, wrapped in b10 with the loader, go
 * to the loader's remote manager. Subclasses supply attach and getRequestOptions.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import c3.o_2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.a10;
import com.google.android.gms.internal.ads.b10;
import com.google.android.gms.internal.ads.el;
import com.google.android.gms.internal.ads.mm;
import com.google.android.gms.internal.ads.n30;
import com.google.android.gms.internal.ads.r00;
import com.google.android.gms.internal.ads.u30;

import j3.a4_2;
import j3.j2_2;
import j3.r_2;

import r3.b_2;

public abstract class AdLoader {

    /**
     * Load an ad.
     *
     * @param context   the app {@link Context}
     * @param adUnitId  the ad unit id for the ad
     * @param adRequest the request used to load the ad
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        }
        if (adUnitId == null) {
            throw new NullPointerException("AdUnitId cannot be null.");
        }
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        el.a(context);
        // Both conditions must be true for the executor path; if either is false, the load falls
        // through to the UI-thread path.
        if ((Boolean) mm.k.d() && (Boolean) r_2.d.c.a(el.x9)) {
            n30.b.execute(new b_2(context, adUnitId, adRequest, callback, 2));
            return;
        }
        u30.b("Loading on UI thread");
        a10 loader = new a10(context, adUnitId);
        j2_2 requestParcel = adRequest.a;
        try {
            r00 adManager = loader.a;
            // With no manager the method returns without sending a request, and the callback is
            // never invoked.
            if (adManager != null) {
                adManager.Y0(a4_2.a(loader.b, requestParcel), new b10(callback, loader));
            }
        } catch (RemoteException e) {
            u30.i("#007 Could not call remote method.", e);
        }
    }

    public abstract void attach(Activity activity);

    public abstract o_2 getRequestOptions();
}
