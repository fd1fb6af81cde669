package app.gallery.model;

import java.io.Serializable;

/**
 * user has no getter, so this profile is not read through this class.
 */
public class UserDetail implements Serializable {
    @e.g.d.w.b("user")
    private UserProfile user;
}
