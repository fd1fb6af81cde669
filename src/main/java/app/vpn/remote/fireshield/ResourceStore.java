/*
 * Only holds the Resources object and the package name it is given; no lookup happens in this
 * class.
 */
package app.vpn.remote.fireshield;

import android.content.res.Resources;

/**
 * Reads bundled files from the app's resources, looked up by name in the given package.
 */
public class ResourceStore {
    public final Resources resources;
    public final String packageName;

    public ResourceStore(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }
}
