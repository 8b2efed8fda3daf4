/*
 * Negative error codes passed to ListenerUtils.onError when a step fails.
 */
package com.geetest.onelogin.constants;

public class ErrorCode {
    public static final int NET_ERROR = -20001;
    public static final int GATEWAY_ERROR = -20002;
    public static final int OPERATOR_ERROR = -20003;
}
