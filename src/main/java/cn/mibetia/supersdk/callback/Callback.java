/*
 * Delivers a result either as a value or as a failure code and text.
 */
package cn.mibetia.supersdk.callback;

public interface Callback<T> {
	void success(T value);

	void failure(int code, String text);
}
