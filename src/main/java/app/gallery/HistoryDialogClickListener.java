/*
 * Adds nothing of its own; HouseAdClickListener handles the tap with the history fragment's
 * activity and prefs.
 */
package app.gallery;

import app.ui.HouseAdClickListener;

/**
 * A tap on the house-ad image opens its link in a Chrome custom tab.
 */
public class HistoryDialogClickListener extends HouseAdClickListener {

    public HistoryDialogClickListener(HistoryFragment fragment) {
        super(fragment.activity, fragment.prefs);
    }
}
