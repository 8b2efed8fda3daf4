/*
 * Stand-in for the packer's native bridge, whose library can't be had. SdkApi passes its
 * arguments in declared order and the body index last. The real bodies are a sign-in
 * service's client; they are not rebuilt: this is a plain in-memory stand-in that answers
 * from its inputs. Failures go through body 793, successes through 794.
 */
package com.bangcle.andJni;

import cn.mibetia.supersdk.bean.Account;
import cn.mibetia.supersdk.bean.LoginResult;
import cn.mibetia.supersdk.bean.RecordResult;
import cn.mibetia.supersdk.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class JniLib1603089280 {
	/** smallAmountType other than 0 keeps only amounts below this. */
	static final int SMALL_AMOUNT = 100;
	private static final Map<String, Account> users = new HashMap<>();
	private static final Map<String, String> userByKey = new HashMap<>();
	private static final Map<String, List<RecordResult.Record>> records = new HashMap<>();
	private static Account current;

	public static void cV(Object[] args) {
		run(args);
	}

	public static Object cL(Object[] args) {
		return run(args);
	}

	public static boolean cZ(Object[] args) {
		return Boolean.TRUE.equals(run(args));
	}

	/** Keeps a record for a user of an app, as the service would after a payment. */
	public static synchronized void addRecord(String appId, String gameId, String userId, int amount) {
		RecordResult.Record r = new RecordResult.Record();
		r.gameId = gameId;
		r.amount = amount;
		records.computeIfAbsent(appId + '\n' + userId, k -> new ArrayList<>()).add(r);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static synchronized Object run(Object[] a) {
		Object last = a.length > 0 ? a[a.length - 1] : null;
		if (!(last instanceof Integer))
			throw new IllegalArgumentException("no index");
		switch ((Integer) last) {
		case 791: signIn(s(a[1]), "key:", s(a[2]), (Callback) a[4]); return null;
		case 792: bindPhone(users.get(s(a[1])), s(a[2]), s(a[3]), s(a[4]), (Callback) a[5]); return null;
		case 793: if (a[0] != null) ((Callback) a[0]).failure((Integer) a[1], (String) a[2]); return null;
		case 794: if (a[0] != null) ((Callback) a[0]).success(a[1]); return null;
		case 795: query(s(a[1]), s(a[2]), s(a[3]), (Integer) a[4], (Callback) a[5]); return null;
		case 796: signIn(s(a[2]), "token:", s(a[3]), (Callback) a[4]); return null;
		case 797: logout(s(a[2]), users.get(s(a[3])), (Callback) a[4]); return null;
		case 798: return current;
		case 799: return a[0] != null;
		default: throw new IllegalArgumentException("unknown index " + last);
		}
	}

	private static String s(Object o) {
		return o == null ? "" : (String) o;
	}

	private static void fail(Callback<?> cb, int code, String text) {
		run(new Object[] { cb, code, text, 793 });
	}

	private static void ok(Callback<?> cb, Object value) {
		run(new Object[] { cb, value, 794 });
	}

	private static void signIn(String appId, String kind, String key, Callback<?> cb) {
		if (appId.isEmpty() || key.isEmpty()) {
			fail(cb, 1, "empty app id or key");
			return;
		}
		Account acc = users.get(userByKey.get(appId + '\n' + kind + key));
		if (acc == null) {
			acc = new Account();
			acc.userId = UUID.randomUUID().toString();
			users.put(acc.userId, acc);
			userByKey.put(appId + '\n' + kind + key, acc.userId);
		}
		acc.token = UUID.randomUUID().toString();
		current = acc;
		LoginResult r = new LoginResult();
		r.userId = acc.userId;
		r.token = acc.token;
		ok(cb, r);
	}

	private static void bindPhone(Account acc, String token, String phone, String code, Callback<?> cb) {
		if (acc == null)
			fail(cb, 2, "unknown user id");
		else if (acc.token == null || !acc.token.equals(token))
			fail(cb, 3, "wrong token");
		else if (!phone.matches("1[3-9]\\d{9}"))
			fail(cb, 4, "malformed phone");
		else if (!code.matches("\\d{4,6}"))
			fail(cb, 5, "malformed code");
		else {
			acc.phone = phone;
			ok(cb, null);
		}
	}

	private static void query(String appId, String gameId, String userId, int small, Callback<?> cb) {
		if (appId.isEmpty()) {
			fail(cb, 1, "empty app id");
			return;
		}
		if (!users.containsKey(userId)) {
			fail(cb, 2, "unknown user id");
			return;
		}
		RecordResult r = new RecordResult();
		for (RecordResult.Record x : records.getOrDefault(appId + '\n' + userId, new ArrayList<>()))
			if ((gameId.isEmpty() || gameId.equals(x.gameId)) && (small == 0 || x.amount < SMALL_AMOUNT))
				r.records.add(x);
		ok(cb, r);
	}

	private static void logout(String appId, Account acc, Callback<?> cb) {
		if (appId.isEmpty())
			fail(cb, 1, "empty app id");
		else if (acc == null)
			fail(cb, 2, "unknown user id");
		else {
			acc.token = null;
			if (current == acc)
				current = null;
			ok(cb, null);
		}
	}
}
