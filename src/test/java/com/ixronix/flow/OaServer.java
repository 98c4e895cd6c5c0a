package com.ixronix.flow;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixronix.ContactsPlus.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local server on 127.0.0.1 for the OA flow and form screens: answers each path (the first
 * registered prefix that matches) with the JSON a test gives, records every request, and points
 * the app's server settings at itself.
 */
public class OaServer extends Dispatcher {
    public final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new LinkedHashMap<>();
    public final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<String> bodies = Collections.synchronizedList(new ArrayList<>());

    public OaServer answer(String pathPrefix, String json) {
        answers.put(pathPrefix, json);
        return this;
    }

    public OaServer start() throws Exception {
        server.setDispatcher(this);
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        AppConfig.serverHost = "127.0.0.1:" + server.getPort();
        AppConfig.serverPort = "";
        AppConfig.httpsScheme = "http://";
        return this;
    }

    public void stop() throws Exception {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        bodies.add(request.getBody().readUtf8());
        for (Map.Entry<String, String> e : answers.entrySet()) {
            if (request.getPath().startsWith(e.getKey())) {
                return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                        .setBody(e.getValue());
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The body of the first request whose path starts with the prefix, or null. */
    public String bodyOf(String pathPrefix) {
        synchronized (requests) {
            for (int i = 0; i < requests.size(); i++) {
                if (requests.get(i).getPath().startsWith(pathPrefix)) {
                    return bodies.get(i);
                }
            }
        }
        return null;
    }

    public RecordedRequest requestTo(String pathPrefix) {
        synchronized (requests) {
            for (RecordedRequest r : requests) {
                if (r.getPath().startsWith(pathPrefix)) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** The signed-in user as the older screens read it (preferences file "params2"). */
    public static void signIn(Context context, String phone, String groupCode) {
        context.getSharedPreferences("params2", 0).edit()
                .putString("phoneNumber", phone).putString("jtbm", groupCode).commit();
    }
}
