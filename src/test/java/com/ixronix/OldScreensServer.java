package com.ixronix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixronix.ContactsPlus.AppConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local server on 127.0.0.1 for the older screens' tests: it answers each request whose path
 * contains a given text with the JSON the test gave, and keeps every request it got. Starting it
 * points the older screens' server settings (AppConfig) at it.
 */
public class OldScreensServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new LinkedHashMap<>();
    public final List<RecordedRequest> requests = new ArrayList<>();

    public OldScreensServer start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppConfig.serverHost = "127.0.0.1";
        AppConfig.serverPort = ":" + server.getPort();
        AppConfig.httpsScheme = "http://";
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Answers requests whose path contains pathPart with json. */
    public OldScreensServer answer(String pathPart, String json) {
        answers.put(pathPart, json);
        return this;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        for (Map.Entry<String, String> e : answers.entrySet()) {
            String body = request.getBody().clone().readUtf8();
            if (request.getPath().contains(e.getKey()) || body.contains(e.getKey())) {
                return new MockResponse().setBody(e.getValue());
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The first request whose path or form body contains part, or null. */
    public synchronized RecordedRequest find(String part) {
        for (RecordedRequest r : requests) {
            if (r.getPath().contains(part) || r.getBody().clone().readUtf8().contains(part)) {
                return r;
            }
        }
        return null;
    }

    /** Runs the main looper until condition holds (requests run on background threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 10 s");
    }
}
