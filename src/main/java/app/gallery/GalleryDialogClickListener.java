/*
 * Adds nothing of its own; HouseAdClickListener handles the tap with the gallery fragment's
 * activity and prefs.
 */
package app.gallery;

import app.ui.HouseAdClickListener;

/**
 * A tap on the house-ad image opens its link in a Chrome custom tab.
 */
public class GalleryDialogClickListener extends HouseAdClickListener {

    public GalleryDialogClickListener(GalleryFragment fragment) {
        super(fragment.activity, fragment.prefs);
    }
}
