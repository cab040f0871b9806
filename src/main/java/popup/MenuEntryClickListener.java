package popup;

import android.view.View;

/** Dismisses the menu and hands the tapped entry's position to its item listener. */
public final class MenuEntryClickListener implements View.OnClickListener {

    final DropDownMenu menu;
    final int position;

    public MenuEntryClickListener(DropDownMenu menu, int position) {
        this.menu = menu;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        menu.popupWindow.dismiss();
        menu.itemClickListener.onItemClick(position);
    }
}
