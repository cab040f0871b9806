/*
 * Supplies an ActivityResultHandler whose reset, cancel and close overrides have empty bodies, for
 * callers needing a handler without reactions.
 */
package com.norbefen.wifimeter.Activity;

import androidx.activity.result.ActivityResultHandler;

// Ignores every event it receives.
public final class NoOpActivityResultCallback extends ActivityResultHandler {
    @Override
    public final void onReset() {

    }

    @Override
    public final void onCancelled() {

    }

    @Override
    public final void onClose() {

    }
}
