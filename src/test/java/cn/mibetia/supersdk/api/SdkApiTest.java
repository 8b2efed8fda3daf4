/*
 * Unit tests of SdkApi.login and getAccount: one checks that the stored account matches the login
 * result, the other that an empty app id fails with code 1 and a message.
 */
package cn.mibetia.supersdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import cn.mibetia.supersdk.bean.Account;
import cn.mibetia.supersdk.bean.LoginResult;
import cn.mibetia.supersdk.callback.Callback;

// The stand-in needs no Context, so plain JUnit with a null Context.
public class SdkApiTest {
	/**
	 * Keeps what the callback last received; assertions run right after login, so they rely on the
	 * callback having run before login returns.
	 */
	static class Answer<T> implements Callback<T> {
		T value;
		int code;
		String text;

		public void success(T v) {
			value = v;
		}

		public void failure(int c, String t) {
			code = c;
			text = t;
		}
	}

	@Test
	public void loginThenGetAccount() {
		Answer<LoginResult> a = new Answer<>();
		SdkApi.login(null, "app1", "key1", "", a);
		assertNotNull(a.value.userId);
		Account acc = SdkApi.getAccount();
		assertEquals(a.value.userId, acc.userId);
		assertEquals(a.value.token, acc.token);
	}

	@Test
	public void emptyAppIdFails() {
		Answer<LoginResult> a = new Answer<>();
		SdkApi.login(null, "", "key1", "", a);
		assertNull(a.value);
		assertEquals(1, a.code);
		assertNotNull(a.text);
	}
}
