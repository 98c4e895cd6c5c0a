/*
 * Stand-in for the old LeanCloud push SDK, com.avos.avoscloud, which no registry serves. It holds
 * only the members the app calls. There is no push server: subscriptions and installation values
 * are kept in memory, and every save or send reports through its callback that no server is
 * there.
 */
package com.avos.avoscloud;

public class AVException extends Exception {
    /** Code used for "no push server in this build". */
    static final int CONNECTION_FAILED = 100;

    AVException(int code, String message) {
        super(code + ": " + message);
    }
}
