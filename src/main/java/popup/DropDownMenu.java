/*
 * Builds a popup menu around one vertical white LinearLayout; filling and showing it is up to the
 * caller. Dismissing the popup animates the activity window's alpha back to 1, which undoes any
 * dimming to backgroundAlpha. Tapped entries report their position through itemClickListener.
 */
package popup;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A drop-down menu in a PopupWindow. The caller fills itemContainer with the entries' views; while
 * the menu shows, the activity's window is dimmed to backgroundAlpha.
 */
public class DropDownMenu {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final Activity context;
    public final LinearLayout contentLayout;
    public final LinearLayout itemContainer;
    public final PopupWindow popupWindow;
    public final ArrayList<MenuEntry> items = new ArrayList<>();
    /**
     * Must be set before an entry is tapped, since MenuEntryClickListener calls it without a null
     * check.
     */
    public OnItemClickListener itemClickListener;
    /**
     * A value of 1 means no dimming.
     */
    public float backgroundAlpha = 1f;
    public boolean configured;
    public int firstItemBackground = android.R.drawable.list_selector_background;
    public int middleItemBackground = android.R.drawable.list_selector_background;
    public int lastItemBackground = android.R.drawable.list_selector_background;

    public DropDownMenu(Activity context) {
        this.context = context;
        // Content and item container are the same layout, so the entries' views make up the whole
        // popup.
        contentLayout = itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable, so it takes key input while shown.
        popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(() -> backgroundAnim(1f));
    }

    /** Animates the activity window's alpha to alpha. */
    public void backgroundAnim(float alpha) {
        final Window window = context.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // Starts from the window's current alpha rather than from a fixed value.
        ValueAnimator anim = ValueAnimator.ofFloat(params.alpha, alpha);
        anim.addUpdateListener(a -> {
            params.alpha = (float) a.getAnimatedValue();
            // The same params object is changed and set again on each frame, because setAttributes
            // is what applies it to the window.
            window.setAttributes(params);
        });
        anim.start();
    }
}
