/*
 * Lists nearby named Wi-Fi networks and acts on taps. onCreate registers ScanResultReceiver for
 * scan-result broadcasts, requests a scan and fills the lists once from cached results. Each
 * broadcast calls refreshWifiList, which refills scanResults and wifiItems, and then installs a
 * fresh ItemClickHandler adapter. A tap shows a dialog leading to system Wi-Fi settings above API
 * 28. On older releases it opens a password dialog for secured networks or passes open ones to
 * OpenNetworkConnector.connect. onPause unregisters the receiver, onRestart registers it again,
 * and onCreate places a banner ad.
 */
package com.norbefen.wifimeter;


import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.wifi.list.WifiBean;
import app.wifi.list.WifiConnectDialog;
import app.wifi.list.WifiListAdapter;

/**
 * Displays the WiFi list
 */
public class WiFiListActivity extends androidx.appcompat.app.AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    public List<ScanResult> scanResults;
    public WifiManager wifiManager;
    public ScanResultReceiver receiver;
    public RecyclerView recyclerView;
    public ImageView backImage;
    public LinearLayout animationView;
    public SwipeRefreshLayout swipeRefresh;
    public Animation animation;
    /**
     * Holds one WifiBean per entry of scanResults; refreshWifiList clears and refills this same
     * object, so every adapter built from it sees the same list.
     */
    public final ArrayList wifiItems = new ArrayList();
    public WifiListAdapter adapter;
    public LinearLayout adContainer;
    public AdView adView;
    /**
     * Assigned only by ItemClickHandler above API 28, and read back by DialogOkListener and
     * DialogCancelListener to dismiss it.
     */
    public Dialog dialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Slides the screen out to the right, the reverse of the slide-in started in onCreate.
        overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A Resources.NotFoundException ends setup at the failing step and is only printed, so the
        // activity stays open with whatever was set up before it.
        try {
            super.onCreate(savedInstanceState);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
            setContentView(R.layout.activity_wifi_list);

            setupBannerAd();

            // Taken from the application context; refreshWifiList looks up its own manager from
            // the activity instead.
            wifiManager = (WifiManager) getApplicationContext().getSystemService(this.WIFI_SERVICE);

            animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

            recyclerView = findViewById(R.id.wifi_list);
            backImage = findViewById(R.id.img_back);
            animationView = findViewById(R.id.animation_view);

            swipeRefresh = findViewById( R.id.swipe_container );
            swipeRefresh.setOnRefreshListener(this);
            swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                    R.color.holo_green_light,
                    R.color.holo_orange_light,
                    R.color.holo_red_light);

            receiver = new ScanResultReceiver();
            // Registered before startScan so the broadcast for this scan is not missed; onReceive
            // is the only place an adapter is attached to the list.
            registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            wifiManager.startScan();
            Toast.makeText(this, "Start Scanning!", Toast.LENGTH_SHORT).show();

            // delegate the task to separate method
            refreshWifiList();
            scanResults = wifiManager.getScanResults();
            adapter = new DefaultWifiListAdapter(this, scanResults, wifiItems);

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(animation);
                    onBackPressed();
                }
            });
        } catch (Resources.NotFoundException e) { e.printStackTrace(); }
    }

    /**
     * Adds an AdView to the adsmultyViews container, sizes it to the screen width through
     * getAdSize and starts loading; the BannerAdListener attached afterwards ignores load
     * failures.
     */
    public void setupBannerAd() {
        adContainer = findViewById(R.id.adsmultyViews);

        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getString(R.string.AdMob_Banner));
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);

        adView.setAdListener(new BannerAdListener());
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent pixels and truncates the result: 1080 px at
        // density 2.75 gives 392.7, which becomes 392.
        int adWidth = (int) (widthPixels / density);

        // Get the banner ad size for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Rebuilds wifiItems and the rows (scanResults) from the last cached scan results, not from a scan started here.
     */
    public void refreshWifiList() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiManager.getScanResults();

        List<ScanResult> filteredResults = new ArrayList<>();
        // Drops results with a null or empty SSID and keeps only the first result seen for each
        // SSID in scan order, whatever its level, so two access points named Home give one row.
        for (ScanResult scanResult : scanResults) {
            if (!TextUtils.isEmpty(scanResult.SSID)) {
                String wifiSsid = scanResult.SSID;
                boolean found = false;
                for (ScanResult filteredResult : filteredResults) {
                    if (!TextUtils.isEmpty(filteredResult.SSID) && filteredResult.SSID.equals(wifiSsid)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    filteredResults.add(scanResult);
                }
            }
        }

        // Strongest first, so the rows and the bucket-sorted wifiItems share each position.
        filteredResults.sort((a, b) -> b.level - a.level);
        // Publishes the filtered list into the field; the local scanResults and wifiManager above
        // shadow the fields of the same names.
        this.scanResults = filteredResults;
        wifiItems.clear();

        // With no named networks, both lists are left empty and no beans are built.
        if (filteredResults.isEmpty()) {
            return;
        } else {
            for (int i = 0; i < filteredResults.size(); i++) {
                WifiBean wifiBean = new WifiBean();
                wifiBean.wifiName = filteredResults.get(i).SSID;
                // Every entry starts in this state, and ItemClickHandler acts only on this state
                // or "connected".
                wifiBean.state = "not connected";
                wifiBean.capabilities = filteredResults.get(i).capabilities;

                int wifiLevel = filteredResults.get(i).level;
                int number = 0;
                // Buckets the dBm level by magnitude: -45 gives 1, -60 gives 2, -80 gives 3, and
                // -95 or weaker gives 4. The bucket is stored as a String.
                if (Math.abs(wifiLevel) < 50) {
                    number = 1;
                } else if (Math.abs(wifiLevel) < 75) {
                    number = 2;
                } else if (Math.abs(wifiLevel) < 90) {
                    number = 3;
                } else {
                    number = 4;
                }
                wifiBean.level = number + "";
                wifiItems.add(wifiBean);
                // Re-sorts the whole list after each add using WifiBean's own ordering; only the
                // order left by the last pass matters.
                Collections.sort(wifiItems);
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from another screen: listen again for the results that onPause stopped hearing.
        registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    public void onPause() {
        try {
            // Registration happens in onCreate and onRestart, so a pause that resumes without a
            // stop unregisters again at the next onPause. The catch absorbs the
            // IllegalArgumentException that call throws.
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Only stops the spinner; no scan is started and no list is rebuilt here, so the rows
        // change only when ScanResultReceiver gets a broadcast.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing( false );
        }
    }

    /**
     * Receiver for scan-result broadcasts; it also encloses ItemClickHandler, which reaches the
     * activity through it.
     */
    public final class ScanResultReceiver extends BroadcastReceiver {
        /**
         * Adapter whose row clicks act on the activity's wifiItems by position; onReceive creates
         * a new one for each broadcast.
         */
        final class ItemClickHandler extends WifiListAdapter{

            public ItemClickHandler(Context mContext, List<ScanResult> scanResults, ArrayList wifiItems) {
                super(mContext, scanResults, wifiItems);
            }

            @Override
            public void onItemClick(int position, View v) {
                // Only taps on the view with id top_view are handled; any other view falls to the
                // default branch and nothing happens.
                switch (v.getId()) {
                    case R.id.top_view:
                        // Above API 28 no connection is attempted here; the dialog offers the
                        // system Wi-Fi settings and is kept in the activity's dialog field so its
                        // buttons can dismiss it.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            dialog = new Dialog(getOuterActivity(), R.style.TransparentBackground);
                            dialog.setContentView(R.layout.dialog_wifi);
                            LinearLayout dialogOk = dialog.findViewById(R.id.dialog_ok);
                            dialogOk.setOnClickListener(new DialogOkListener(this));
                            LinearLayout dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                            dialogCancel.setOnClickListener(new DialogCancelListener(this));
                            dialog.show();
                        } else {
                            // The position indexes wifiItems, so that list's order must match the
                            // row order of the adapter built from scanResults.
                            WifiBean wifiBean = (WifiBean) getOuterActivity().wifiItems.get(position);
                            if (wifiBean.state.equals("not connected") || wifiBean.state.equals("connected")) {
                                WiFiListActivity parentActivity = getOuterActivity();
                                String capabilities = ((WifiBean) parentActivity.wifiItems.get(position)).capabilities;
                                // 1: WEP, 2: WPA/WPA2/WPS, 3: open, 4: no capabilities listed
                                int securityType = capabilities.isEmpty() ? 4
                                        : capabilities.contains("WEP") ? 1
                                        : !capabilities.contains("WPA") && !capabilities.contains("WPA2") && !capabilities.contains("WPS") ? 3 : 2;
                                // "[WPA2-PSK-CCMP][ESS]" gives 2, "[WEP][ESS]" gives 1, "[ESS]"
                                // gives 3, and an empty string gives 4. Every type except 3,
                                // including 4, opens WifiConnectDialog with the network's name and
                                // capabilities.
                                if (securityType != 3) {
                                    Dialog passwordDialog = new WifiConnectDialog(parentActivity,
                                            ((WifiBean) parentActivity.wifiItems.get(position)).wifiName,
                                            ((WifiBean) parentActivity.wifiItems.get(position)).capabilities);
                                    if (!passwordDialog.isShowing()) {
                                        passwordDialog.show();
                                    }
                                } else {
                                    String nameOfwifi = wifiBean.wifiName;
                                    WifiManager wifiManager = (WifiManager) parentActivity.getSystemService(WIFI_SERVICE);
                                    WifiConfiguration wc = null;
                                    List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
                                    // Older devices answer null while Wi-Fi is off.
                                    if (wifiConfigurationList == null) {
                                        wifiConfigurationList = Collections.emptyList();
                                    }
                                    for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
                                        // Saved SSIDs are compared in quoted form, so a network
                                        // named MyNet matches the stored value "MyNet" with its
                                        // quotes.
                                        if (wifiConfiguration.SSID.equals("\"" + nameOfwifi + "\"")) {
                                            wc = wifiConfiguration;
                                            break;
                                        }
                                    }
                                    // When no saved entry exists, a new configuration is built.
                                    // Clearing every bit set first leaves KeyMgmt.NONE, meaning no
                                    // key management, as the only allowed scheme.
                                    if (wc == null) {
                                        String newNetworkSSID = wifiBean.wifiName;
                                        WifiConfiguration wifiConfiguration = new WifiConfiguration();
                                        wifiConfiguration.allowedAuthAlgorithms.clear();
                                        wifiConfiguration.allowedGroupCiphers.clear();
                                        wifiConfiguration.allowedKeyManagement.clear();
                                        wifiConfiguration.allowedPairwiseCiphers.clear();
                                        wifiConfiguration.allowedProtocols.clear();
                                        wifiConfiguration.SSID = "\"" + newNetworkSSID + "\"";
                                        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                        OpenNetworkConnector.connect( wifiConfiguration, parentActivity );
                                    } else {
                                        OpenNetworkConnector.connect(wc, parentActivity );
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            /**
             * Delegates to the receiver's private accessor; DialogOkListener and
             * DialogCancelListener use this method too.
             */
            WiFiListActivity getOuterActivity() {
                return ScanResultReceiver.this.getOuterActivity();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The new results rebuild the rows and wifiItems together, one row per named network.
            if ( intent.getAction().equals( WifiManager.SCAN_RESULTS_AVAILABLE_ACTION )) {
                // Runs before the adapter is built, so the new adapter receives the freshly filled
                // scanResults field and the same wifiItems object.
                refreshWifiList();
                adapter = new ItemClickHandler( WiFiListActivity.this, scanResults, wifiItems);
                recyclerView.setLayoutManager( new LinearLayoutManager( 1 ));
                // Each broadcast replaces the previous ItemClickHandler, and then the progress
                // animation view is hidden.
                recyclerView.setAdapter( adapter );
                //========Show/hide animation
                animationView.setVisibility(View.GONE);
            }
        }
        /**
         * Lets ItemClickHandler reach the enclosing activity through the receiver.
         */
        private WiFiListActivity getOuterActivity() {
            return WiFiListActivity.this;
        }
    }

}
