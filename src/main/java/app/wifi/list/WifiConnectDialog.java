/*
 * Dialog that asks for a password for the network named at construction and lets PasswordWatcher
 * toggle its confirm button as the password changes. On confirm it adds that network through
 * WifiManager and switches to it, closing itself only when connect returns without throwing.
 * onCreate must run before connect or onClick, since it inflates the views and fetches the
 * WifiManager they use.
 */
package app.wifi.list;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norbefen.wifimeter.R;
import com.norbefen.wifimeter.WiFiListActivity;

public final class WifiConnectDialog extends Dialog implements View.OnClickListener{
    /**
     * Security description tested with contains for WEP, WPA, WPA2 and WPS, so matching is
     * case-sensitive.
     */
    public final String security;
    public TextView titleView;
    public EditText passwordEdit;
    public Button cancelButton;
    public Button confirmButton;
     public WifiManager wifiManager;
     public String ssid=null;
     public final Context context;
    public WifiConnectDialog(WiFiListActivity context, String deviceName, String security) {
        super(context, R.style.dialog_download);
        this.ssid= deviceName;
        this.security= security;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Inflated with a null parent because setContentView places the view in the dialog's own
        // window.
        View view = LayoutInflater.from(context).inflate(R.layout.setting_wifi_link_dialog, null);
        setContentView(view);
        titleView = view.findViewById(R.id.wifi_title);
        passwordEdit = view.findViewById(R.id.password_edit);
        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton=view.findViewById(R.id.cofirm_button);
        wifiManager = (WifiManager) this.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        titleView.setText(ssid);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(new PasswordWatcher(this));
        // setOnClickListener made confirm clickable; the empty password puts it under the rule at once.
        passwordEdit.setText("");




    }
    public void connect(String ssidN,String passwordN) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        WifiConfiguration wifiConfig = new WifiConfiguration();
        // The platform expects text SSIDs and keys inside double quotes, so MyNet is stored as
        // "MyNet" with the quotes included.
        wifiConfig.SSID = String.format("\"%s\"", ssidN);
        // WEP takes the password as its first key; other networks take it as a WPA pre-shared key.
        if (security.contains("WEP")) {
            wifiConfig.wepKeys[0] = String.format("\"%s\"", passwordN);
            // KeyMgmt.NONE together with wepKeys[0] is how the platform describes a WEP network.
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            wifiConfig.preSharedKey = String.format("\"%s\"", passwordN);
        }

        // netId is -1 when the system rejects the configuration; the link stays and the dialog open.
        int netId = wifiManager.addNetwork(wifiConfig);
        if (netId == -1) {
            throw new IllegalStateException("Network configuration rejected");
        }
        // Dropping the current link, enabling netId with disableOthers set to true and then
        // reconnecting moves the device onto the new network.
        wifiManager.disconnect();
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_button) {
                this.dismiss();
        } else if (id == R.id.cofirm_button) {
                // A failing connect only prints its trace here, and dismiss is skipped because it
                // comes after connect inside the try.
                try {
                    connect(ssid,passwordEdit.getText().toString());

                    this.dismiss();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
    }
}
