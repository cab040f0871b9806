package listener;

import android.view.View;

/** Brings a view to a state; returns whether the request was taken. */
public interface ViewStateListener {
    boolean settle(View view);
}
