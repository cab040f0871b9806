/*
 * Re-evaluates the dialog's password after each edit and sets whether its confirm button is
 * clickable. It reads the dialog's security string, password field and button directly; the before
 * and on callbacks do nothing.
 */
package app.wifi.list;

import android.text.Editable;
import android.text.TextWatcher;

public final class PasswordWatcher implements TextWatcher{
    public PasswordWatcher(WifiConnectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public final WifiConnectDialog dialog;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // WPA networks need a password of at least 8 characters, WEP ones a key of at least 5; open ones are left as they are
        if (this.dialog.security.contains("WPA") || this.dialog.security.contains("WPA2") || this.dialog.security.contains("WPS")) {
            // Length counts the characters of the current text: 7 leaves confirm unclickable and 8
            // makes it clickable. A null text counts as too short.
            if (this.dialog.passwordEdit.getText() != null && this.dialog.passwordEdit.getText().toString().length() >= 8) {
                this.dialog.confirmButton.setClickable(true);
            } else {
                this.dialog.confirmButton.setClickable(false);
            }
        } else if (this.dialog.security.contains("WEP")) {
            // Reached only when none of WPA, WPA2 or WPS appears. Because contains is
            // case-sensitive, a lowercase wep matches neither branch.
            if (this.dialog.passwordEdit.getText() != null && this.dialog.passwordEdit.getText().toString().length() >= 5) {
                this.dialog.confirmButton.setClickable(true);
            } else {
                this.dialog.confirmButton.setClickable(false);
            }
        }
    }
}
