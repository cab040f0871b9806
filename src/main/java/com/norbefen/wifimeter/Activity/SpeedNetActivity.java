/*
 * Runs a network speed test screen: onCreate loads an adaptive banner ad, loops a fade on the rate
 * button, starts a SpeedTestTask, gives the labels a bundled font and shows the active network
 * type. The start button hands this activity to a SpeedTestRunnable on a new thread, and the rate
 * button builds a three-entry drop-down menu. speedToGaugeAngle turns a speed into a needle angle
 * piece by piece. The ripple switch starts or stops the FloatingWindow overlay service and asks
 * for the overlay permission when it is missing.
 */
package com.norbefen.wifimeter.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.norbefen.wifimeter.FloatingWindow;
import com.norbefen.wifimeter.R;
import com.jtv7.rippleswitchlib.RippleSwitch;

import settings.BannerAdListener;
import handlers.SpeedTestRunnable;
import popup.DropDownMenu;
import popup.MenuEntry;
import popup.MenuEntryClickListener;
import speedtest.SpeedTestTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Fields are public because the speed test classes are handed this activity and can reach its
 * views and formatters through it.
 */
public class SpeedNetActivity extends androidx.appcompat.app.AppCompatActivity
        implements RippleSwitch.OnCheckedChangeListener {

    /**
     * Holds the most recently started task; onCreate and onResume each start a new one, and the
     * start button rebuilds it only when the field is null.
     */
    public SpeedTestTask speedTestTask = null;
    public TextView hostText;
    /**
     * Created empty in onCreate; nothing in this class adds to it, so it is filled, if at all, by
     * code that receives the activity.
     */
    public HashSet<String> uniqueHosts;

    /**
     * "#.##" prints at most two decimals and drops trailing zeros, so 12.3456 becomes "12.35" and
     * 5.0 becomes "5"; the three-digit format works the same with three places.
     */
    public DecimalFormat twoDigitFormat;
    public DecimalFormat threeDigitFormat;

    public TextView pingText;
    public TextView downloadText;
    public TextView uploadText;
    public TextView networkTypeText;
    public Button startButton;
    public RippleSwitch rippleSwitch;
    public TextView headerText;
    public TextView dataMeterTypeText;
    public Typeface typeface;
    public TextView footerHostText;
    public TextView footerPingText;
    public TextView footerLocationText;
    public TextView locationText;
    public TextView label2Text;
    public TextView label3Text;
    public Button rateButton;
    public ImageView speedImage;

    public Bitmap screenBitmap;
    public static int gaugeAngle;
    public static int previousGaugeAngle;

    public LinearLayout adViewshow;
    public Animation push;

    // Banner
    public AdView adView_banner;

    public DropDownMenu popupMenu;
    public final ArrayList<MenuEntry> menuItems = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is sized without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_speed_net);

        //// admob

        // Banner
        adViewshow = findViewById(R.id.adsmultyViews);
        // Create a banner ad. The ad size and ad unit ID must be set before loading the ad.
        adView_banner = new AdView(getApplicationContext());
        adView_banner.setAdUnitId(getString(R.string.AdMob_Banner));
        adViewshow.addView(adView_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        // The adaptive size wants dp, so pixels are divided by density: a 1080 px wide screen at
        // density 2.625 gives an ad width of 411 dp.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // Set the adaptive ad size on the ad view.
        adView_banner.setAdSize(adSize);
        adView_banner.loadAd(adRequest);
        // Set an ad listener on the banner view.
        adView_banner.setAdListener(new BannerAdListener());

        //Little animation initialization
        push = AnimationUtils.loadAnimation(this, R.anim.view_push);
        ImageView backbtn = findViewById(R.id.back_btn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The push animation runs on the tapped view while onBackPressed closes the
                // screen.
                view.startAnimation(push);
                onBackPressed();
            }
        });

        // init view
        startButton = findViewById(R.id.startButton);

        // Get the Thisapp button by ID
        rateButton = findViewById(R.id.thisapprating);
// Create an ObjectAnimator to flicker the alpha of the Thisapp button
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(rateButton, "alpha", 1f, 0.3f);
        // Each half lasts 1600 ms, so one fade down to 0.3 alpha and back up takes 3.2 seconds
        // before the listener restarts it.
        alphaAnimation.setDuration(1600);

// Create an ObjectAnimator to restore the alpha of the Thisapp button
        ObjectAnimator alphaRestoreAnimation = ObjectAnimator.ofFloat(rateButton, "alpha", 0.3f, 1f);
        alphaRestoreAnimation.setDuration(1600);

// Create an AnimatorSet to play the alpha flicker animation and restore the alpha
        final AnimatorSet animatorSet = new AnimatorSet();
        // after() makes the restore play only once the fade has finished, so the two steps never
        // overlap.
        animatorSet.play(alphaRestoreAnimation).after(alphaAnimation);


// Set an AnimatorListener to restart the animation repeatedly
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Restarting the set from onAnimationEnd makes the flicker loop until the screen is
                // destroyed. The set is final so this listener can reach it.
                if (!isDestroyed()) {
                    animatorSet.start();
                }
            }
        });

// Start the animation
        animatorSet.start();

        speedImage = findViewById(R.id.imageView);

        // init speed test variables
        twoDigitFormat = new DecimalFormat("#.##");
        threeDigitFormat = new DecimalFormat("#.###");
        uniqueHosts = new HashSet<>();

        // start speedtest
        speedTestTask = new SpeedTestTask(this);
        // This first task is replaced by the one onResume starts, since onResume always follows
        // onCreate.
        speedTestTask.start();

        // init view
        hostText = findViewById(R.id.host);
        locationText = findViewById(R.id.location);
        pingText = findViewById(R.id.pingTextView);
        networkTypeText = findViewById(R.id.type);
        headerText = findViewById(R.id.heder);
        dataMeterTypeText = findViewById(R.id.datametartype);
        downloadText = findViewById(R.id.downloadTextView);
        uploadText = findViewById(R.id.uploadTextView);

        footerHostText = findViewById(R.id.fhost);
        footerPingText = findViewById(R.id.fping);
        footerLocationText = findViewById(R.id.flocation);

        label2Text = findViewById(R.id.textView2);
        label3Text = findViewById(R.id.textView3);

        // The font is loaded from the app's assets once and shared by every label and the start
        // button below.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Sans.ttf");
        footerHostText.setTypeface(typeface);
        footerPingText.setTypeface(typeface);
        footerLocationText.setTypeface(typeface);
        label2Text.setTypeface(typeface);
        label3Text.setTypeface(typeface);
        networkTypeText.setTypeface(typeface);
        headerText.setTypeface(typeface);
        dataMeterTypeText.setTypeface(typeface);
        downloadText.setTypeface(typeface);
        uploadText.setTypeface(typeface);
        hostText.setTypeface(typeface);
        locationText.setTypeface(typeface);
        pingText.setTypeface(typeface);

        startButton.setTypeface(typeface);


        rippleSwitch = findViewById(R.id.rippleSwitch);
        // The activity itself is the listener, so toggling the switch calls onCheckChanged.
        rippleSwitch.setOnCheckedChangeListener(this);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A fresh menu is built on every tap, so its item list and views start over each
                // time.
                popupMenu = new DropDownMenu(SpeedNetActivity.this);

                // Clearing first keeps repeated taps from stacking duplicate entries in the shared
                // menuItems list.
                menuItems.clear();
                menuItems.add(new MenuEntry(R.drawable.ic_like,"Rate Me!"));
                menuItems.add(new MenuEntry(R.drawable.ic_policeman, "Privacy Policy"));
                menuItems.add(new MenuEntry(R.drawable.ic_baseline_history_24, "History"));
                popupMenu.backgroundAlpha = 0.5f;
                if (popupMenu.popupWindow.isShowing()) {
                    popupMenu.backgroundAnim(0.5f);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                popupMenu.contentLayout.setLayoutParams(params);
                ArrayList<MenuEntry> items = popupMenu.items;
                // The entries are appended to the menu's own list, which item clicks are read
                // against by position.
                items.addAll(menuItems);
                popupMenu.itemClickListener = new DropDownMenu.OnItemClickListener() {
                    @Override
                    public final void onItemClick(int position) {
                        // Position 2 (History) shows stored results, 0 (Rate Me!) opens this app's
                        // store page and 1 (Privacy Policy) opens the configured policy URL.
                        if (position == 2) {
                            SpeedTestRunnable.showResult(SpeedNetActivity.this);
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(position == 0
                                    ? "market://details?id=" + getPackageName() : getString(R.string.privacy_policy_url))));
                        }
                    }
                };
                popupMenu.configured = true;


                ////////////Show Pop menu
                if (items != null && items.size() > 0) {
                    // The container is emptied before the rows are inflated so a rebuilt menu
                    // shows each entry once.
                    popupMenu.itemContainer.removeAllViews();
                    for (int i = 0; i <= items.size() - 1; i++) {
                        MenuEntry entry = items.get(i);
                        View itemView = LayoutInflater.from(popupMenu.context)
                                .inflate(R.layout.item_popup_menu, null);
                        ImageView iconView = itemView.findViewById(R.id.iv_icon);
                        TextView textView = itemView.findViewById(R.id.tv_text);
                        textView.setText(entry.text);
                        textView.setTextColor(Color.BLACK);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                        int iconRes = entry.iconRes;
                        // A negative icon id is clamped to 0 before it is passed to
                        // setImageResource.
                        if (iconRes < 0) {
                            iconRes = 0;
                        }
                        iconView.setImageResource(iconRes);
                        // First and last items get their own backgrounds, a single item the middle one
                        int background;
                        if (items.size() != 1) {
                            // With three entries, index 0 gets the first background, 1 the middle
                            // one and 2 the last one.
                            if (i == 0) {
                                background = popupMenu.firstItemBackground;
                            } else if (i >= items.size() - 1) {
                                background = popupMenu.lastItemBackground;
                            } else {
                                background = popupMenu.middleItemBackground;
                            }
                        } else {
                            background = popupMenu.middleItemBackground;
                        }
                        itemView.setBackgroundResource(background);
                        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        itemView.setClickable(true);
                        // Each row's listener carries its index i, which reaches onItemClick as
                        // the position.
                        itemView.setOnClickListener(new MenuEntryClickListener(popupMenu, i));
                        popupMenu.itemContainer.addView(itemView);
                    }
                }
                if (!popupMenu.popupWindow.isShowing()) {
                    // The menu drops below the rate button, shifted 200 px to the left, and the
                    // dim animation runs only when it is newly shown.
                    popupMenu.popupWindow.showAsDropDown(rateButton, -200, 0);
                    popupMenu.backgroundAnim(popupMenu.backgroundAlpha);
                }
            }
        });

        // network type to be displayed
        ConnectivityManager cmManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, netInfo is null and the type label keeps its layout text.
        NetworkInfo netInfo = cmManager.getActiveNetworkInfo();
        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkTypeText.setText("WIFI");
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkTypeText.setText("MOBILE");
            } else {
                networkTypeText.setText("OFF");
            }
        }
// Implement the speed testing logic when it starts.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Disabling the button while it reads "Running" blocks a second tap from starting
                // another test thread.
                startButton.setText("Running");
                startButton.setEnabled(false);
                if (speedTestTask == null) {
                    speedTestTask = new SpeedTestTask(SpeedNetActivity.this);
                    speedTestTask.start();
                }
                // The test runs on its own thread so the UI thread stays free.
                new Thread(new SpeedTestRunnable(SpeedNetActivity.this)).start();
            }
        });

    }

    /**
     * Each band is linear and joins the next at its edge: 1 gives 30, 10 gives 90, 30 gives 150,
     * 50 gives 180 and 100 gives 240. Inside a band, 5 gives 5*6+30 = 60, 20 gives 90+10*3 = 120
     * and 40 gives 150+10*1.5 = 165. The int cast truncates, so 0.5 gives 15 and 0.04 gives 1.
     */
    public static int speedToGaugeAngle(double speed) {
        // Gauge marks
        // 0, 1, 10, 30, 50, 100

        int angle = 0;



        // Speeds above 100 pin the needle at 240, NaN gives 0. Negative speeds give a negative
        // angle.
        if (speed <= 1) {
            angle = (int) (speed * 30);
        } else if (speed <= 10) {
            angle = (int) (speed * 6) + 30;
        } else if (speed <= 30) {
            angle = (int) (90 + ((speed - 10) * 3));
        } else if (speed <= 50) {
            angle = (int) (150 + ((speed - 30) * 1.5));
        } else {
            // Math.min caps the speed at 100, so for example 75 gives 180+25*1.2 = 210, and any
            // higher speed gives 240.
            angle = (int) (180 + ((Math.min(speed, 100) - 50) * 1.2));
        }


        return angle;


    }

    @Override

    public final void onResume() {
        super.onResume();
        // A new task is created and started on every resume, including the first one after
        // onCreate.
        speedTestTask = new SpeedTestTask(this);
        speedTestTask.start();
    }

    @Override
    public final void onCheckChanged(RippleSwitch rippleSwitch, boolean isChecked) {
        Intent overlay = new Intent(this, FloatingWindow.class);
        // A meter left running from an earlier visit is stopped first, so at most one overlay shows.
        stopService(overlay);
        // The service starts only when the overlay permission is already granted.
        if (isChecked && Settings.canDrawOverlays(this)) {
            startService(overlay);
        } else if (isChecked) {
            // Without the permission, the system settings page for this package is opened, and the
            // switch is turned back off so the user must toggle it again after granting.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            rippleSwitch.setChecked(false);
        }
    }
}
