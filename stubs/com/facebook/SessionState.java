/* Stand-in for the Facebook SDK's session state: created, opened (signed in) or closed. */
package com.facebook;

public enum SessionState {
    /**
     * The SDK has more states, such as OPENING and CLOSED_LOGIN_FAILED.
     */
    CREATED, OPENED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
