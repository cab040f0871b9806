/*
 * Abstract RecyclerView adapter that shows one row per Wi-Fi scan result: its name, BSSID,
 * frequency, dBm value, a signal bar, and an icon chosen by signal level and security type.
 * results drives both the row count and the binding, while beans is read at the same position, so
 * the two lists must keep the same length and order. Row clicks go through ItemClickListener to
 * the subclass's onItemClick.
 */
package app.wifi.list;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.internal.ads.x;
import com.norbefen.wifimeter.R;

import java.util.ArrayList;
import java.util.List;

public abstract class WifiListAdapter extends RecyclerView.Adapter {
      public final Context context;
      public final    List<ScanResult> results;
      public final List<WifiBean> beans;



    /**
     * The lists are held by reference, so changes the caller makes appear at the next bind once
     * the adapter is notified.
     */
    public WifiListAdapter(Context context, List<ScanResult> results,ArrayList<WifiBean> beans) {
        Volley.newRequestQueue(context);
        this.context = context;
        this.results = results;
        this.beans=beans;
    }



    
    /**
     * Subclasses decide what a row click does; position is the one captured at bind time, and v is
     * the top_view layout that was clicked.
     */
    public abstract void onItemClick(int position, View v);




    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Assumes every holder is a WifiViewHolder, which is what onCreateViewHolder returns.
        WifiViewHolder pvh = (WifiViewHolder) holder;
        // Any failure while binding, such as a beans list shorter than results or a null
        // capabilities string, is printed, and the row keeps whatever was set before it.
        try {
            pvh.ssidView.setText((results.get(position)).SSID);
            pvh.macView.setText((results.get(position)).BSSID);
            pvh.channelView.setText((results.get(position)).frequency + "MHz");
            // setSelected(true) is what starts a TextView marquee when the layout sets ellipsize
            // to marquee.
            pvh.routerView.setSelected(true);

            // the vendor lookup request is built but never queued
            String url = "http://www.macvendorlookup.com/api/v2/"+results.get(position).BSSID;
            JsonArrayRequest request = new JsonArrayRequest(url, new VendorCallback(pvh.routerView), new x());
            request.setRetryPolicy(new DefaultRetryPolicy(5000));

            pvh.strengthView.setText((results.get(position)).level + "dBm");

            // calculateSignalLevel maps the dBm value onto 5 buckets, 0 to 4, so 4 is the
            // strongest bucket.
            int level = WifiManager.calculateSignalLevel((results.get(position)).level, 5);
            // item is the scan result's capabilities text, for example [WPA2-PSK-CCMP][ESS], which
            // is tested upper-cased below.
            final String item = results.get(position).capabilities;

            final WifiBean wifiInfo = beans.get(position);

            // A new listener is built on every bind, so a recycled row reports its current
            // position.
            final ItemClickListener itemClickListener = new ItemClickListener(this,
                    position, wifiInfo);

            pvh.topView.setOnClickListener(itemClickListener);

            // Each level range picks a plain or a locked icon. WEP always gets the locked one, WPA
            // or WPA2 also get it, and anything else, such as an open network, gets the plain
            // icon.
            if (level >= 4) {
                if (!item.toUpperCase().contains("WEP")) {
                    if (item.toUpperCase().contains("WPA") || item.toUpperCase().contains("WPA2")) {
                        pvh.thumbView.setImageResource(R.drawable.wifi_excelent_locked);
                    } else {
                        pvh.thumbView.setImageResource(R.drawable.wifi_excelent);
                    }
                } else {
                    pvh.thumbView.setImageResource(R.drawable.wifi_excelent_locked);
                }
            } else if (level < 4 && level >= 3) {
                if (!item.toUpperCase().contains("WEP")) {
                    if (item.toUpperCase().contains("WPA") || item.toUpperCase().contains("WPA2")) {
                        pvh.thumbView.setImageResource(R.drawable.wifi_high_locked);
                    } else {
                        pvh.thumbView.setImageResource(R.drawable.wifi_high);
                    }
                } else {
                    pvh.thumbView.setImageResource(R.drawable.wifi_high_locked);
                }
            } else if (level < 3 && level >= 2) {
                if (!item.toUpperCase().contains("WEP")) {
                    if (item.toUpperCase().contains("WPA") || item.toUpperCase().contains("WPA2")) {
                        pvh.thumbView.setImageResource(R.drawable.wifi_med_locked);
                    } else {
                        pvh.thumbView.setImageResource(R.drawable.wifi_med);
                    }
                } else {
                    pvh.thumbView.setImageResource(R.drawable.wifi_med_locked);
                }
            } else if (level < 2 && level >= 1) {
                if (!item.toUpperCase().contains("WEP")) {
                    if (item.toUpperCase().contains("WPA") || item.toUpperCase().contains("WPA2")) {
                        pvh.thumbView.setImageResource(R.drawable.wifi_low_locked);
                    } else {
                        pvh.thumbView.setImageResource(R.drawable.wifi_low);
                    }
                } else {
                    pvh.thumbView.setImageResource(R.drawable.wifi_low_locked);
                }
            } else if (level <1 && level >= 0) {
                if (!item.toUpperCase().contains("WEP")) {
                    if (item.toUpperCase().contains("WPA") || item.toUpperCase().contains("WPA2")) {
                        pvh.thumbView.setImageResource(R.drawable.wifi_disabled_locker);
                    } else {
                        pvh.thumbView.setImageResource(R.drawable.wifi_disabled);
                    }
                } else {
                    pvh.thumbView.setImageResource(R.drawable.wifi_disabled_locker);
                }
            } else {
                pvh.thumbView.setImageResource(R.drawable.wifi_low);
            }

            int count = (results.get(position)).level;
            // -100 dBm gives an empty bar and -40 a full one: -70 dBm gives 30*100/60 = 50.
            int level_progress = (count + 100) * 100 / 60;
            // Values are not clamped, so -30 dBm gives 116 and -110 gives -16, leaving ProgressBar
            // to limit them to its range.
            pvh.signalBar.setProgress(level_progress);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows results, not beans.
        return results.size();
    }


    /**
     * Looks up each row view once when the holder is created, so binding reuses the references
     * instead of searching the view tree.
     */
    public final class WifiViewHolder extends RecyclerView.ViewHolder {
        public final  TextView ssidView;
        public final TextView macView;
        public final    TextView channelView;
        public final    TextView routerView;
        public final    TextView strengthView;
        public final    LinearLayout topView;
        public final    ImageView thumbView;
        public final    ProgressBar signalBar;
        public final   View itemView;

        public WifiViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            this.ssidView = itemView.findViewById(R.id.ssid);
            this.macView = itemView.findViewById(R.id.mac_address);
            this.channelView = itemView.findViewById(R.id.channel);
            this.routerView = itemView.findViewById(R.id.router);
            this.strengthView = itemView.findViewById(R.id.strength);
            this.topView = itemView.findViewById(R.id.top_view);
            this.thumbView = itemView.findViewById(R.id.product_thumb);
            this.signalBar = itemView.findViewById(R.id.dbm_strength);


        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent) {
        // Inflated with the parent for its layout params but with attachToRoot false, since
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.wifi_list_item, parent, false);
        return new WifiViewHolder(view);
    }


}
