/*
 * Adds nothing to ResourceStore beyond passing resources and package name up.
 */
package app.vpn.remote.fireshield;

import android.content.res.Resources;

public class FireshieldResourceStore extends ResourceStore {

    public FireshieldResourceStore(Resources res, String packageName) {
        super(res, packageName);
    }
}
