/*
 * Forwards a click on a list row to the adapter's onItemClick, passing the clicked view and the
 * position captured when the row was bound.
 */
package app.wifi.list;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final WifiListAdapter adapter;
    public final int position;


    public ItemClickListener(WifiListAdapter adapter, int position, WifiBean wifiBean) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(this.position, v);
    }
}
