/*
 * Empty marker type; the client casts it to TokenStorage to read the access token.
 */
package app.vpn.api.region;

public interface UserSession {

}
