/*
 * Immutable pair of auth method and token. The one-argument constructor sets the token to an empty
 * string rather than null, so a login built that way never has a null accessToken.
 */
package app.vpn.api;

/**
 * How to log in at the VPN backend: the auth method (e.g. "anonymous") and its token.
 */
public class LoginCredentials {
    public final String authMethod;
    public final String accessToken;

    public LoginCredentials(String authMethod, String accessToken) {
        this.authMethod = authMethod;
        this.accessToken = accessToken;
    }

    /** A login that needs no token, such as "anonymous". */
    public LoginCredentials(String authMethod) {
        this(authMethod, "");
    }
}
