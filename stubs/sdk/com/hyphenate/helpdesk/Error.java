// Stand-in for the Hyphenate kefu (helpdesk) SDK (not served by any registry): the error codes a
// connection listener is told.
package com.hyphenate.helpdesk;

public class Error {
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
}
