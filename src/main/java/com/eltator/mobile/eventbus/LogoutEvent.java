/*
 * Empty marker event: posting it is the whole signal, with no data.
 */
package com.eltator.mobile.eventbus;

public class LogoutEvent {
}
