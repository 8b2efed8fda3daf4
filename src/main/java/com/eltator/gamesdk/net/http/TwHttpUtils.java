/*
 * Posts form-encoded requests on a cached thread pool and delivers each reply to a Callback on the
 * main thread. Every Request starts with appid, channel and, when logged in, sessionid, then
 * callers add do and their own parameters. execute builds the form on the calling thread, sends
 * it, and reads the whole body. A missing body goes to onFailure; a body goes to Callback.deliver,
 * which splits success from error by ret.
 */
package com.eltator.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form requests to the SDK's server off the main thread and hands the reply to a Callback on
 * the main thread. Every request carries the game's ids, its channel and the session.
 */
public class TwHttpUtils {
	private static final TwHttpUtils INSTANCE = new TwHttpUtils();
	/**
	 * A cached pool gives each request its own thread, so replies can arrive in any order.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Callbacks run through this handler, so they may touch views.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());

	public static TwHttpUtils getInstance() {
		return INSTANCE;
	}

	public Request post() {
		return new Request();
	}

	public Request postBASE_URL() {
		return post().url(BaseService.BASE_URL);
	}

	public Request postURL_ORDER_URL() {
		return post().url(BaseService.ORDER_URL);
	}

	public Request postDATAS_URL() {
		return post().url(BaseService.DATAS_URL);
	}

	public class Request {
		private String url;
		private final Map<String, String> params = new LinkedHashMap<>();

		Request() {
			// The ids and session are read when the Request is created, not when it is executed. A
			// login finished in between is not picked up.
			params.put("appid", TwBaseInfo.gAppId);
			params.put("channel", TwBaseInfo.gChannelId);
			if (TwBaseInfo.gSessionObj != null) {
				params.put("sessionid", TwBaseInfo.gSessionObj.getSessionid());
			}
		}

		public Request url(String url) {
			this.url = url;
			return this;
		}

		public Request addDo(String action) {
			return addParams("do", action);
		}

		public Request addParams(String key, String value) {
			// LinkedHashMap keeps insertion order, so appid, channel and sessionid come first.
			// Adding a key again replaces its value but keeps its place.
			params.put(key, value);
			return this;
		}

		public Request build() {
			// Returns the same Request; nothing is copied or frozen.
			return this;
		}

		public <T> void execute(final Callback<T> callback) {
			// The form is built on the calling thread, so later changes to params do not affect
			// this send.
			final StringBuilder form = new StringBuilder();
			try {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					// A null value is sent as an empty string, for example key= with nothing after
					// it.
					form.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "utf-8"));
				}
			} catch (Exception ignored) {
			}
			executor.execute(new Runnable() {
				@Override
				public void run() {
					String body = null;
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setDoOutput(true);
						// The connect timeout and read timeout are each 10000 ms (10 s).
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(10000);
						try (OutputStream out = conn.getOutputStream()) {
							out.write(form.toString().getBytes("utf-8"));
						}
						ByteArrayOutputStream buf = new ByteArrayOutputStream();
						// getInputStream throws for HTTP error statuses, so those land in the
						// catch as a null body.
						try (InputStream in = conn.getInputStream()) {
							byte[] b = new byte[4096];
							// read returns -1 at the end of the stream, which ends the loop.
							for (int n; (n = in.read(b)) > 0; ) {
								buf.write(b, 0, n);
							}
						}
						body = buf.toString("utf-8");
					} catch (Exception e) {
						// Any failure, such as timeout, no route or an error status, is reported
						// the same way as network error.
						body = null;
					}
					final String reply = body;
					main.post(new Runnable() {
						@Override
						public void run() {
							if (reply == null) {
								// Callback.onFailure forwards to onError unless a subclass
								// overrides it.
								callback.onFailure(-1, "network error");
							} else {
								// The url and the encoded form go along so onErrorData can report
								// which request failed.
								callback.deliver(reply, url, form.toString());
							}
						}
					});
				}
			});
		}
	}
}
