/*
 * Shows a live Wi-Fi meter: the signal as a 0–100 arc and number plus the network name, RSSI,
 * speed, IP, MAC, gateway, mask, BSSID, hidden flag, frequency, channel and DNS. onCreate builds
 * the screen and an adaptive banner ad, then asks for coarse location with request code 1.
 * onRequestPermissionsResult checks the permission, that Wi-Fi is on, that it is connected and
 * that GPS is on, showing dialogs or a toast where needed. Then it starts a CountDownTimer that
 * calls updateWifiInfo on each tick. The timer restarts itself until onBackPressed or onDestroy
 * cancels it. updateWifiInfo turns RSSI into a percent and level and fills the views through the
 * channel and subnet-mask helpers.
 */
package com.norbefen.wifimeter.Activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.norbefen.wifimeter.ArcSeekBar;
import com.norbefen.wifimeter.R;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class WiFiStrengthActivity extends AppCompatActivity {

    /**
     * Passed to startRefreshTimer as the tick interval, so the readings refresh about every 700
     * ms.
     */
    public final int TIEMPO_BARRIDO_INICIAL = 700; //En milisegundos
    public ArcSeekBar progressArc;
    public TextView strengthValue;
    public TextView networkNameView;
    public TextView subnetMaskView;
    public TextView ipAddressView;
    public TextView linkSpeedView;
    public TextView rssiView;
    public TextView bssidView;
    public TextView channelView;
    /**
     * Null until startRefreshTimer runs, which is why both cancel sites check for null first.
     */
    public CountDownTimer refreshTimer;
    public WifiManager wifiManager;
    public WifiInfo wifiInfo;
    /**
     * Set by calculateSignalPercent in updateWifiInfo before the view-filling try block, so the
     * arc can still use it when that block fails.
     */
    public int signalPercent;
    public int signalLevel;
    public TextView signalLabelView;
    public TextView macAddressView;
    public DhcpInfo dhcpInfo;
    public TextView gatewayView;
    public TextView hiddenNetworkView;
    public TextView frequencyView;
    public TextView dnsView;
    public LinearLayout adContainer;
    public AdView adView;
    public Animation pushAnimation;


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (refreshTimer != null){
            refreshTimer.cancel();
        }

        finish();
        // Reverses the slide used on entry in onCreate, so the screen leaves to the right.
        overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
        setContentView(R.layout.activity_wifi_strength);

        adContainer= findViewById(R.id.adsmultyViews);
        adView= new AdView(getApplicationContext());
        adView.setAdUnitId(getString(R.string.AdMob_Banner));
        adContainer.addView(adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()  // default AdRequest.Builder
                .build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp, which the adaptive banner size expects; for
        // example, 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });
        PreferenceManager.getDefaultSharedPreferences(this);
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        ImageView back_btn=findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the push animation on the button itself before leaving through the same
                // path as the system back key.
                v.startAnimation(pushAnimation);
                onBackPressed();
            }
        });

        strengthValue = findViewById(R.id.strength_val);
        progressArc = findViewById(R.id.circleProgress);

        networkNameView = findViewById(R.id.txtNombreRed);
        rssiView = findViewById(R.id.txtRssi);
        signalLabelView = findViewById(R.id.txtIntensidadSignal);
        linkSpeedView = findViewById(R.id.txtVelocidad);
        ipAddressView = findViewById(R.id.txtDireccionIP);
        macAddressView = findViewById(R.id.txtDireccionMAC);
        gatewayView = findViewById(R.id.txtPuertoEnlace);
        subnetMaskView = findViewById(R.id.txtMascaraSubred);
        bssidView = findViewById(R.id.txtBSSID);
        hiddenNetworkView = findViewById(R.id.txtRedOculta);
        frequencyView = findViewById(R.id.txtFrecuencia);
        channelView = findViewById(R.id.txtCanal);
        dnsView = findViewById(R.id.txtDNS);

        LinearLayout layoutFrecuencia = findViewById(R.id.layoutFrecuencia);
        LinearLayout layoutCanal = findViewById(R.id.layoutCanal);

        String[] permisos = new String[]{ACCESS_COARSE_LOCATION};
        // Request code 1 is the only case onRequestPermissionsResult handles, and it is what
        // starts the readings.
        ActivityCompat.requestPermissions(WiFiStrengthActivity.this, permisos, 1);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1: {
                // The length check covers the empty array Android delivers when the request is
                // interrupted; a denial skips every check and falls through to start the timer.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                    if (!wifi.isWifiEnabled()) {
                        final Dialog alert = new Dialog(WiFiStrengthActivity.this, R.style.TransparentBackground);
                        alert.setContentView(R.layout.alerta);

                        TextView txtTitulo = alert.findViewById(R.id.txtTituloAlerta);
                        txtTitulo.setText(getResources().getString(R.string.app_name));

                        TextView txtCuerpo = alert.findViewById(R.id.txtResumenAlerta);
                        txtCuerpo.setText(getResources().getString(R.string.conexion_wifi));

                        final TextView btnOk = alert.findViewById(R.id.ok_btn);
                        btnOk.setOnClickListener(new Button.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Opens the system Wi-Fi picker; this activity stays underneath
                                // and keeps refreshing.
                                Intent wifiIntent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                                startActivity(wifiIntent);
                                // The readings start here, so they run when the user comes back.
                                startRefreshTimer(TIEMPO_BARRIDO_INICIAL);

                                alert.dismiss();
                            }
                        });

                        final TextView btnCancel = alert.findViewById(R.id.cancel_btn);
                        btnCancel.setOnClickListener(new Button.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                                // Cancel leaves the screen, and the back handler cancels a timer
                                // if one exists.
                                onBackPressed();
                            }
                        });

                        alert.show();
                        // Returns before the refresh timer starts; the dialog's OK starts it.
                        return;
                    } else {
                        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                        // When Wi-Fi is on but not connected, only a toast is shown and the method
                        // returns, so no refresh timer is started on this path.
                        if (!networkInfo.isConnected()) {
                            Toast.makeText(WiFiStrengthActivity.this,
                                    "" + getResources().getString(R.string.no_conectado), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            // Unlike the Wi-Fi dialog, this one does not return: the timer below
                            // still starts, so readings update behind the dialog.
                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                final Dialog alert = new Dialog(WiFiStrengthActivity.this, R.style.TransparentBackground);
                                alert.setContentView(R.layout.alerta);

                                LottieAnimationView animacionLottie = alert.findViewById(R.id.animacionLottie);
                                animacionLottie.setAnimation("gps.json");

                                TextView txtTitulo = alert.findViewById(R.id.txtTituloAlerta);
                                txtTitulo.setText(getResources().getString(R.string.app_name));

                                TextView txtCuerpo = alert.findViewById(R.id.txtResumenAlerta);
                                txtCuerpo.setText(getResources().getString(R.string.activar_gps));

                                final TextView btnOk = alert.findViewById(R.id.ok_btn);
                                btnOk.setOnClickListener(new Button.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(gpsOptionsIntent);

                                        alert.dismiss();
                                    }
                                });

                                final TextView btnCancel = alert.findViewById(R.id.cancel_btn);
                                btnCancel.setOnClickListener(new Button.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        onBackPressed();
                                    }
                                });

                                alert.show();
                            }
                        }
                    }
                }

                // Reached when permission was denied or Wi-Fi is connected, whether or not GPS is
                // on; the disabled and unconnected branches return before this.
                startRefreshTimer(TIEMPO_BARRIDO_INICIAL);
            }
        }
    }

    /**
     * Called on every timer tick. It re-reads the connection and DHCP info each time instead of
     * keeping the earlier objects.
     */
    public final void updateWifiInfo() {
        Context context = getApplicationContext();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();

        // Obtener el nivel de señal como un numero desde 0 a 100
        signalPercent = calculateSignalPercent(this.wifiInfo.getRssi());
        // Obtener el nivel de señal como un numero desde 0 a 4
        signalLevel = calculateSignalLevel(this.wifiInfo.getRssi());

        dhcpInfo = wifiManager.getDhcpInfo();

        try {
            // Removes the double quotes Android puts around SSIDs that decode as UTF-8.
            networkNameView.setText(wifiInfo.getSSID().replace("\"", ""));
            rssiView.setText(wifiInfo.getRssi() + " dBm");

            // signalLevel holds 0 to 4 here, so each case picks one of five quality labels.
            switch (signalLevel) {
                case 0: {
                    signalLabelView.setText(getResources().getString(R.string.sin_cobertura));
                    break;
                }
                case 1: {
                    signalLabelView.setText(getResources().getString(R.string.baja_cobertura));
                    break;
                }
                case 2: {
                    signalLabelView.setText(getResources().getString(R.string.buena));
                    break;
                }
                case 3: {
                    signalLabelView.setText(getResources().getString(R.string.muy_buena));
                    break;
                }
                case 4: {
                    signalLabelView.setText(getResources().getString(R.string.excelente));
                    break;
                }
                default: {
                    signalLabelView.setText(getResources().getString(R.string.desconocido));
                    break;
                }
            }

            linkSpeedView.setText(wifiInfo.getLinkSpeed() + " Mbps");
            // formatIpAddress turns the packed int address from WifiInfo into dotted text.
            ipAddressView.setText(Formatter.formatIpAddress(wifiInfo.getIpAddress()));
            //Obtiene la direccion MAC de forma segura
            String macAddress = "";
            // This lookup has its own catch, so a failure only leaves the MAC blank and does not
            // clear the other fields.
            try {
                macAddress = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                        .getConnectionInfo().getMacAddress();
            } catch (Exception e) {}

            macAddressView.setText(macAddress);

            gatewayView.setText(Formatter.formatIpAddress(dhcpInfo.gateway));
            subnetMaskView.setText(getSubnetMask());
            bssidView.setText(wifiInfo.getBSSID().toUpperCase());

            if (wifiInfo.getHiddenSSID()) {
                hiddenNetworkView.setText(getResources().getString(R.string.si));
            } else {
                hiddenNetworkView.setText(getResources().getString(R.string.no));
            }

            frequencyView.setText(wifiInfo.getFrequency() + " MHz");
            // The channel is derived from the frequency; for example, 2437 MHz maps to channel 6.
            channelView.setText(String.valueOf(channelFromFrequency(wifiInfo.getFrequency())));
            dnsView.setText(Formatter.formatIpAddress(dhcpInfo.dns1) + "\n" + Formatter.formatIpAddress(dhcpInfo.dns2));
        } catch (NullPointerException ex) {
            networkNameView.setText("");
            rssiView.setText("");
            signalLabelView.setText("");
            linkSpeedView.setText("");
            ipAddressView.setText("");
            macAddressView.setText("");
            gatewayView.setText("");
            subnetMaskView.setText("");
            bssidView.setText("");
            hiddenNetworkView.setText("");
            frequencyView.setText("");
            channelView.setText("");
            dnsView.setText("");
        }

        // Runs after the try/catch, so the arc and number still show the computed percent when the
        // fields were blanked.
        progressArc.setProgress(signalPercent);
        strengthValue.setText(signalPercent + "");
    }

    /**
     * Obtiene el nivel de senal dentro de un intervalo expresado en dBm
     * @param rssi Indicador de intensidad de signal (RSSI)
     * @return   Un numero entero de 0 a 4 el cual corresponde con el nivel de intensidad de senal
     */
    private int calculateSignalLevel(int rssi) {
        // Maps the open range -100 to -50 dBm linearly onto 0–4 and truncates. For example, -70
        // gives 30 × 4 / 50 = 2.4, so 2; -51 gives 3.92, so 3. Level 4 therefore needs -50 or
        // stronger.
        int signalLevel;

        if (rssi <= -100) {
            // Sin cobertura
            signalLevel = 0;
        } else if (rssi >= -50) {
            // Excelente
            signalLevel = 4;
        } else {
            float inputRange = 100.0f - 50.0f;
            float outputRange = 4.0f - 0.0f;

            // rssi - (-100) is the distance above the -100 floor, from 1 to 49 in this branch.
            float multiplicationResult = (rssi - (-100)) * outputRange;
            float additionResult = multiplicationResult / inputRange;

            // The float-to-int cast truncates toward zero rather than rounding.
            signalLevel = (int) additionResult;
        }

        return signalLevel;
    }
    /**
     * Obtiene el nivel de senal expresado en forma de porcentaje  dentro de un intervalo expresado en dBm
     * @param rssi Indicador de intensidad de signal (RSSI)
     * @return   Un valor en porcentaje 0 a 100 el cual corresponde con el nivel de intensidad de senal
     */
    private int calculateSignalPercent(int rssi) {
        // Same linear mapping onto 0–100, which works out to 2 × (rssi + 100). For example, -75
        // dBm gives 25 × 100 / 50 = 50, and -51 gives 98.
        int signalPercent;

        if (rssi <= -100) {
            // Sin cobertura
            signalPercent = 0;
        } else if (rssi >= -50) {
            // Excelente
            signalPercent = 100;
        } else {
            float inputRange = 100.0f - 50.0f;
            float outputRange = 100.0f - 0.0f;

            float multiplicationResult = (rssi - (-100)) * outputRange;
            float additionResult = multiplicationResult / inputRange;

            signalPercent = (int) additionResult;
        }

        return signalPercent;
    }

    /**
     * Obtiene el canal en el cual se desempena la conexion WiFi
     * @param frequency La frecuencia de la red WiFi a la cual se desea obtener el canal
     * @return   El identificador del canal en el cual se desempena la conexion WiFi
     */
    private int channelFromFrequency(int frequency) {
        // 2484 MHz is handled first because it lies off the 5 MHz step of channels 1–13.
        if (frequency == 2484) // El canal 14 es unico
            return 14;
        else if (frequency < 2484) // Canales 1 al 13
            return (frequency - 2407) / 5;
        else
            // Canales de las bandas de 5 G
            return frequency / 5 - 1000;
    }

    /**
     * Convierte el numero de la longitud del prefijo de una mascara de subred a su valor en texto
     * Por ejemplo, un numero de longitud de prefijo de valor 8 significa que esta asignado para la
     * primera parte de la IP, la cual representa el valor 8 (255)
     * @param prefixLength Indica la cantidad de bits que ocupa la parte de la red de la IP
     * @return   La representacion textual de la longitud de subred asignada a la IP
     */
    public static String prefixLengthToMask(int prefixLength) {
        // The shift is done on a long so prefix 0 (a shift of 32) yields 0 after the int cast
        // rather than wrapping. For example, prefix 24 gives 0xffffff00.
        int prefix = (int) (0xffffffffL << (32 - prefixLength));
        int value = prefix;
        // Splits the mask into four octets from high to low; the byte cast sign-extends values of
        // 128 and above, so each octet is masked with 0xff when printed.
        int[] bytes = new int[]{
                (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};

        // For prefix 24, the octets print as 255.255.255.0.
        String mask = Integer.toString(bytes[0] & 0xff);

        for (int i = 1; i < bytes.length; i++) {
            mask += "." + Integer.toString(bytes[i] & 0xff);
        }

        return mask;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null){
            refreshTimer.cancel();
        }
    }

    public final void startRefreshTimer(int duracion){
        // Counts down 60 s, ticking every duracion ms, so at 700 ms updateWifiInfo runs about 85
        // times per cycle.
        refreshTimer = new CountDownTimer(60000, duracion) {
            @Override
            public void onTick(long arg0) {
                updateWifiInfo();
            }

            @Override
            public void onFinish() {
                updateWifiInfo();
                // Restarting the same timer from onFinish makes the refresh loop run until a
                // cancel call.
                refreshTimer.start();
            }
        }.start();
    }

    /**
     * Scans every up interface and returns the mask of the last non-loopback IPv4 address it
     * finds. It falls back to the desconocido string when none matches.
     */
    public final String getSubnetMask() {
        String mask = getResources().getString(R.string.desconocido);
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();

                if (intf.isUp()) {
                    for (InterfaceAddress address : intf.getInterfaceAddresses()) {
                        InetAddress inetAddr = address.getAddress();
                        // IPv6 host strings contain a colon, so indexOf returning -1 selects IPv4
                        // addresses.
                        if (!inetAddr.isLoopbackAddress() && (inetAddr.getHostAddress().indexOf(":")<= 0)) {
                            mask = prefixLengthToMask(address.getNetworkPrefixLength());
                        }
                    }
                }
            }
        } catch (Exception ex) {}

        return mask;
    }

}
