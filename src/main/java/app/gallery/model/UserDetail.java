/*
 * Wraps a user's profile under the "user" key; nothing reads it back.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class UserDetail implements Serializable {
    @SerializedName("user")
    private UserProfile user;
}
