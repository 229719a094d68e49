// Stand-in for the Hyphenate (Easemob) IM SDK: the error codes the app tests.
package com.hyphenate;

public class EMError {
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int SERVER_SERVICE_RESTRICTED = 305;
}
