/*
 * Drives the GDT splash and reward-video adapters end to end and checks what they report, and also
 * checks GdtAdAdapter as an OkHttp Authenticator. Each ad is built with a MediationAdLoader whose
 * listener writes outcomes to log. It also gets a Bridge that keeps every event array in events
 * and logs its code. The SDK classes post their callbacks to the main looper, so each test idles
 * the looper before asserting. Their static test switches are reset after every test.
 */
package mediation.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.Bridge;
import com.bytedance.msdk.api.MediationAd;
import com.bytedance.msdk.api.MediationAdLoader;
import com.bytedance.msdk.api.RewardSlot;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.Address;
import okhttp3.ConnectionSpec;
import okhttp3.Credentials;
import okhttp3.Dns;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GdtAdAdapter's listener roles through the adapter classes, and its OkHttp Authenticator role. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdAdapterTest {

    private final List<String> log = new ArrayList<>();
    private final List<SparseArray<Object>> events = new ArrayList<>();
    /**
     * Each event array is kept whole so tests can read its value keys, and its code under
     * KEY_EVENT is logged in the same list as the loader callbacks, which keeps their relative
     * order checkable.
     */
    private final Bridge bridge = values -> {
        events.add(values);
        log.add("event " + values.get(Bridge.KEY_EVENT));
        return null;
    };
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The SDK switches and the default Authenticator are static, so without this reset one test's
     * failure or credentials would leak into the next; the expiry goes back to SplashAD's
     * 30-minute default.
     */
    @After
    public void resetStandIns() {
        SplashAD.failWith = null;
        SplashAD.expiresInMillis = 30 * 60 * 1000L;
        RewardVideoAD.clickWhilePlaying = false;
        java.net.Authenticator.setDefault(null);
    }

    /**
     * onSuccess runs after "success" is logged, so a test can show the ad from inside the success
     * callback, as a host would.
     */
    private MediationAdLoader loader(int bidding, Runnable onSuccess) {
        return new MediationAdLoader(bidding, new MediationAdLoader.Listener() {
            @Override
            public void onAdSuccess(MediationAd ad, Bridge b) {
                log.add("success");
                onSuccess.run();
            }

            @Override
            public void onAdFailed(int code, String message) {
                log.add("failed " + code);
            }

            @Override
            public void onAdCache(Bridge b, int code, String message) {
                log.add("cache " + code);
            }
        });
    }

    /**
     * Runs every task already posted to the main looper; loads and shows report nothing until this
     * runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashShowsUntilDismissedRefusesAnAdExpiringWithin1sAndPasses4004ToTheBridgeOnly() {
        FrameLayout container = new FrameLayout(activity);
        // A one-element array lets the success lambda reach the splash built in the same
        // statement.
        GdtSplashAd[] splash = new GdtSplashAd[1];
        splash[0] = new GdtSplashAd(loader(MediationAdLoader.BIDDING_NONE, () -> splash[0].show(container)), bridge);
        splash[0].load(activity, "splash");
        idle();
        assertEquals(1, container.getChildCount());
        // Advancing 3 seconds runs the splash's 3000 ms countdown, so the dismissal event is
        // posted and delivered.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // 1008 exposure on show, 1011 dismissed when the countdown ends.
        assertEquals(List.of("success", "event 1008", "event 1011"), log);

        log.clear();
        // With an expiry of 800 ms, less than a second away, the adapter reports failure 80001 to
        // the loader and never reports success.
        SplashAD.expiresInMillis = 800;
        new GdtSplashAd(loader(MediationAdLoader.BIDDING_NONE, () -> { }), bridge).load(activity, "splash");
        idle();
        assertEquals(List.of("failed 80001"), log);

        log.clear();
        events.clear();
        // Error 4004 reaches neither loader callback: the log holds only bridge event 1017, which
        // carries the code under 8014 and the message under 8015.
        SplashAD.failWith = new AdError(4004, "no ad yet");
        new GdtSplashAd(loader(MediationAdLoader.BIDDING_NONE, () -> { }), bridge).load(activity, "splash");
        idle();
        assertEquals(List.of("event 1017"), log);
        assertEquals(4004, events.get(0).get(8014));
        assertEquals("no ad yet", events.get(0).get(8015));
    }

    @Test
    public void rewardFlowReportsItsEventsInOrder() {
        // Makes the reward video report a click between exposure and reward, so event 8115 appears
        // in the expected order.
        RewardVideoAD.clickWhilePlaying = true;
        GdtRewardVideoAd[] reward = new GdtRewardVideoAd[1];
        reward[0] = new GdtRewardVideoAd(loader(MediationAdLoader.BIDDING_CLIENT, () -> reward[0].show(activity)),
                bridge, new RewardSlot("coins", 10));
        reward[0].load(activity, "reward");
        idle();
        // show 8230, click 8115, reward 8231, video complete 8118, close 8116.
        assertEquals(List.of("success", "cache -1", "event 8230", "event 8115", "event 8231", "event 8118",
                "event 8116"), log);
        // Client bidding with the SDK's eCPM -1 reports a price of 0.
        assertEquals(0.0, reward[0].getCpm(), 0.0);
        // Index 2 is the reward event: 0 is show 8230 and 1 is click 8115. Its 8018 and 8019
        // values come from the RewardSlot ("coins", 10).
        SparseArray<Object> rewarded = events.get(2);
        assertEquals(true, rewarded.get(8017));
        assertEquals(10, rewarded.get(8018));
        assertEquals("coins", rewarded.get(8019));
    }

    @Test
    public void authenticateAnswersOnlyBasicChallengesForServerAndProxy() throws Exception {
        List<java.net.Authenticator.RequestorType> asked = new ArrayList<>();
        // Records which kind of requestor each lookup asks for, so the last assertion proves
        // server and proxy lookups happen in order.
        java.net.Authenticator.setDefault(new java.net.Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                asked.add(getRequestorType());
                return new PasswordAuthentication("user", "secret".toCharArray());
            }
        });
        GdtAdAdapter authenticator = new GdtAdAdapter(20);
        Request request = new Request.Builder().url("http://127.0.0.1:8080/page").build();
        String credential = Credentials.basic("user", "secret");

        // With no route and a 401 Basic challenge, the credentials go into Authorization as
        // Credentials.basic builds them.
        Request basic = authenticator.authenticate(null, response(request, 401, "WWW-Authenticate", "Basic realm=\"site\""));
        assertEquals(credential, basic.header("Authorization"));

        // A non-Basic challenge returns null, and asked gains no entry, so no credentials are
        // looked up for it.
        assertNull(authenticator.authenticate(null, response(request, 401, "WWW-Authenticate", "Bearer realm=\"site\"")));

        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 3128));
        // The route goes through an HTTP proxy on port 3128, which is what a 407
        // Proxy-Authenticate answer is checked against.
        Address address = new Address("127.0.0.1", 8080, Dns.SYSTEM, SocketFactory.getDefault(), null, null,
                null, okhttp3.Authenticator.NONE, proxy, List.of(Protocol.HTTP_1_1),
                List.of(ConnectionSpec.CLEARTEXT), java.net.ProxySelector.getDefault());
        Request proxied = authenticator.authenticate(new Route(address, proxy, new InetSocketAddress("127.0.0.1", 3128)),
                response(request, 407, "Proxy-Authenticate", "Basic realm=\"proxy\""));
        assertEquals(credential, proxied.header("Proxy-Authorization"));
        assertNull(proxied.header("Authorization"));
        assertEquals(List.of(java.net.Authenticator.RequestorType.SERVER, java.net.Authenticator.RequestorType.PROXY), asked);
    }

    /**
     * OkHttp's Response.Builder refuses to build without a request, protocol, code and message, so
     * each is set even though only the challenge header matters.
     */
    private static Response response(Request request, int code, String header, String challenge) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("auth")
                .header(header, challenge).build();
    }
}
