// Stand-in for AndroidX RecyclerView: a scrolling list that creates and binds one row per adapter item
// (no recycling); the adapter creates each row in onCreateViewHolder.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    public final LinearLayout rows;
    public Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        rows.setOrientation(layoutManager.orientation);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        rows.removeAllViews();
        // Binds every item at once and never recycles rows, unlike the library, which binds only
        // the rows in view and reuses their holders.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, i);
            rows.addView(holder.itemView);
        }
    }

    public abstract static class Adapter {
        public abstract ViewHolder onCreateViewHolder(RecyclerView parent);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
