package com.global.sdk.ui.dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK dialogs that are shown, in the order they were shown.
 */
public class DialogStackManager {

    private static final DialogStackManager mInstance = new DialogStackManager();
    /**
     * There is no locking, so all calls must come from one thread, normally the main thread where
     * dialogs live.
     */
    private final List<Dialog> dialogs = new ArrayList<>();

    public static DialogStackManager getInstance() {
        return mInstance;
    }

    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
    }

    public void removeDialog(Dialog dialog) {
        // Removing a dialog that is not listed does nothing. A dialog added twice needs two
        // removals.
        dialogs.remove(dialog);
    }
}
