package com.zenreren.cloudclassassitant.app;

import android.app.Activity;
import android.os.Looper;

import com.allen.library.RxHttpUtils;
import com.blankj.utilcode.util.SPUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.model.GroupHistoryBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.util.StringCodec;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import io.reactivex.Observable;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainApplication as Robolectric creates it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    public interface PingApi {
        @GET("ping")
        Observable<String> ping();
    }

    public static class Events {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            types.add(event.getMsgType());
        }
    }

    private HttpServer server;
    private final AtomicReference<Headers> received = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // SPUtils keeps its preferences object across the tests of one run
        SPUtils.getInstance().clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ping", exchange -> {
            received.set(exchange.getRequestHeaders());
            byte[] body = "pong".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private MainApplication app() {
        return (MainApplication) RuntimeEnvironment.getApplication();
    }

    private Headers ping() {
        ConstDefine.WebUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        app().initRxBaseUrl();
        assertEquals("pong", RxHttpUtils.createApi(PingApi.class).ping().blockingFirst());
        return received.get();
    }

    @Test
    public void onCreateRanWhole() {
        assertSame(app(), MainApplication.getInstance());
        assertSame(app(), MainApplication.getAppContext());
        // the LitePal store is open: an entity is kept and found again by its owner
        GroupHistoryBean history = new GroupHistoryBean();
        history.setUserID("t1");
        history.setClassRoom("301");
        assertTrue(history.save());
        List<GroupHistoryBean> found = LitePal.where("userID = ? ", "t1").find(GroupHistoryBean.class);
        assertEquals(1, found.size());
        assertEquals("301", found.get(0).getClassRoom());
    }

    @Test
    public void pushStartsOnlyOnceThePrivacyTermsAreAccepted() {
        // a new process: the flag is not stored yet
        JPushInterface.initialized = false;
        app().onCreate();
        assertFalse(JPushInterface.initialized);
        assertFalse(JCollectionAuth.auth);

        SPUtils.getInstance().put(ConstDefine.ALERT_PROTECT_SELF, true);
        app().onCreate();
        assertTrue(JPushInterface.initialized);
        assertTrue(JCollectionAuth.auth);
    }

    @Test
    public void requestsCarryTheClassHeadersAndAreSignedOnlyAfterConsent() {
        ConstDefine.classBasicInfoBean.setToken("class-token");
        ConstDefine.classBasicInfoBean.setTeacherId("t1");
        CurrentUser.Token = "";
        Headers headers = ping();
        assertEquals("class-token", headers.getFirst("Authorization"));
        assertEquals("t1", headers.getFirst("UserID"));
        assertEquals("class-token;null", headers.getFirst("x-token"));
        long seconds = Long.parseLong(headers.getFirst("Timestamp"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 60);
        assertNull(headers.getFirst("Sign"));

        SPUtils.getInstance().put(ConstDefine.ALERT_PROTECT_SELF, true);
        CurrentUser.Token = "user-token";
        CurrentUser.UserID = "u9";
        CurrentUser.UserType = 1;
        CurrentUser.SchoolID = "s3";
        headers = ping();
        assertEquals("user-token;u9;1;s3", headers.getFirst("x-token"));
        String requestId = headers.getFirst("RequestID");
        String sign = StringCodec.HMacSHA256("YOUR_APP_ID" + "t1" + requestId + headers.getFirst("Timestamp"), "YOUR_SIGN_KEY");
        assertEquals(sign, headers.getFirst("Sign"));
    }

    @Test
    public void leavingAndComingBackPostsBackgroundThenForeground() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            screen.pause().stop();
            shadowOf(Looper.getMainLooper()).idle();
            screen.start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            List<String> expected = new ArrayList<>();
            expected.add("APP_IS_BACKGROUND");
            expected.add("APP_IS_FOREGROUND");
            assertEquals(expected, events.types);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
