/*
 * A concrete network failure with a message and a cause; it adds nothing to
 * NetworkRelatedException.
 */
package com.anchorfree.hydrasdk.exceptions;

public class NetworkException extends NetworkRelatedException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
