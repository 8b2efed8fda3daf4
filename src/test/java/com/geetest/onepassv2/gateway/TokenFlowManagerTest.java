/*
 * One local HTTP handler plays both the pre-gateway, at path /pregate, and the carrier's token
 * endpoint, at any other path. The pre-gateway hands out id key k1, a masked number and process id
 * p1. The token endpoint answers token t1 only for the exact form built from those values, so a
 * test passes only when they flow from the first request into the second or come from preset
 * config. Listener outcomes are queued as text and read back by next().
 */
package com.geetest.onepassv2.gateway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import com.geetest.onelogin.constants.ErrorCode;
import com.geetest.onepassv2.bean.GopBean;
import com.geetest.onepassv2.listener.OnePassListener;
import com.geetest.onepassv2.manager.OnePassManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** getToken's branches against a tiny pre-gateway (blocks until gate opens) and carrier. */
@RunWith(RobolectricTestRunner.class)
public class TokenFlowManagerTest {
    private final AtomicInteger pregates = new AtomicInteger();
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    /**
     * volatile because a test replaces the latch while handler threads read it. A count of zero
     * lets the pre-gateway answer at once.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    private HttpServer server;
    private Context context;
    private TokenFlowManager flow;
    private final GopBean bean = new GopBean();
    private final OnePassListener listener = new OnePassListener() {
        // number stays null when no pre-gateway call ran, so the text then ends in "null".
        public void onTokenSuccess(GopBean b) { heard.add(b.token + " " + b.number); }
        public void onTokenFail(int code, String msg) { heard.add("fail " + code); }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes());
            String answer = "{\"ret\":1,\"token\":\"t1\"}";
            if (ex.getRequestURI().getPath().equals("/pregate")) {
                pregates.incrementAndGet();
                try { gate.await(); } catch (InterruptedException e) { }
                // Only a form with an empty app_id, operator CM and a non-empty sign gets the key.
                // Any other form gets {} with no ret.
                answer = form.matches("app_id=&operator=CM&sign=[^&]+")
                        ? "{\"ret\":1,\"id_key\":\"k1\",\"number\":\"138****1234\",\"process_id\":\"p1\"}" : "{}";
            } else if (!form.matches("process_id=p1&operator=CM&id_key=k1")) {
                answer = "{\"ret\":0,\"msg\":\"unknown id key\"}";
            }
            // A length of 0 makes the reply chunked, so the body can be written without knowing
            // its size.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(answer.getBytes());
            ex.close();
        });
        // A pool is needed because the pregate handler can block on gate. With the default
        // executor, which runs handlers on the server's dispatcher thread, that block would also
        // hold up the token request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // OnePassManager is a singleton that outlives each test. Its URL and key are set, and the
        // operator and id key cleared, so k1 from idKeyHeldSendsToCarrierAtOnce cannot reach a
        // later test.
        OnePassManager.getInstance().baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        OnePassManager.getInstance().appKey = "0123456789abcdef";
        OnePassManager.getInstance().getOperatorConfig().setOperator("");
        OnePassManager.getInstance().getOperatorConfig().setIdKey(null);
        context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{new Signature("0102")};
        // SIM 46000 is what makes the forms carry operator=CM, which both handler branches
        // require.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        flow = new TokenFlowManager(context);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String next() throws InterruptedException {
        // Gives null after 5 seconds with nothing heard, which then fails the comparison.
        return heard.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void idKeyHeldSendsToCarrierAtOnce() throws Exception {
        // With k1 and p1 already present, getToken can go straight to the token endpoint.
        OnePassManager.getInstance().getOperatorConfig().setIdKey("k1");
        bean.processId = "p1";
        flow.getToken(bean, listener);
        assertEquals("t1 null", next());
        assertEquals(0, pregates.get());
    }

    @Test
    public void runningPreGateIsWaitedFor() throws Exception {
        // A count of 1 holds the pre-gateway request that preGetConfig starts, so getToken is
        // called while it is still running. A single pregate afterwards shows getToken waited for
        // that call instead of starting its own.
        gate = new CountDownLatch(1);
        flow.preGetConfig(bean);
        flow.getToken(bean, listener);
        gate.countDown();
        assertEquals("t1 138****1234", next());
        assertEquals(1, pregates.get());
    }

    @Test
    public void noIdKeyStartsPreGate() throws Exception {
        flow.getToken(bean, listener);
        assertEquals("t1 138****1234", next());
        assertEquals(1, pregates.get());
    }

    @Test
    public void operatorErrorReachesListener() throws Exception {
        // 99999 stands for a SIM whose operator getToken cannot resolve, so it fails before
        // sending anything.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator("99999");
        flow.getToken(bean, listener);
        assertEquals("fail " + ErrorCode.OPERATOR_ERROR, next());
        assertEquals(0, pregates.get());
    }
}
