/*
 * A subclass, so it shows no phone login and skips token prefetch.
 */
package com.eltator.gamesdk.dialog;

public class TwLoginDialog_qudao extends TwLoginDialog {
}
