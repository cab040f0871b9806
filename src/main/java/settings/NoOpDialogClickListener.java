/*
 * Dialog click handler whose onClick ignores both the dialog and the button index and does
 * nothing.
 */
package settings;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener{

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
