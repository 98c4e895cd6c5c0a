package com.zenlator.jtgj;

import com.zenlator.jtgj.account.AppConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend of a test: a MockWebServer on 127.0.0.1 that the app's server setting points at.
 * Each path (without query) answers the JSON the test gave it; other paths answer 404. Every
 * request is recorded.
 */
public final class LocalServer {

    public final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new HashMap<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public LocalServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath();
                int q = path.indexOf('?');
                if (q >= 0) {
                    path = path.substring(0, q);
                }
                synchronized (answers) {
                    MockResponse r = answers.get(path);
                    return r != null ? r : new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppConfig.setServer("http://127.0.0.1:" + server.getPort());
    }

    /** Answers requests to this path (e.g. "/v3/Sms/send") with the JSON text. */
    public LocalServer answer(String path, String json) {
        synchronized (answers) {
            answers.put(path, new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
        }
        return this;
    }

    public LocalServer answer(String path, MockResponse response) {
        synchronized (answers) {
            answers.put(path, response);
        }
        return this;
    }

    /** The recorded requests to this path (without query). */
    public List<RecordedRequest> requestsTo(String path) {
        List<RecordedRequest> out = new CopyOnWriteArrayList<>();
        for (RecordedRequest r : requests) {
            String p = r.getPath();
            int q = p.indexOf('?');
            if ((q >= 0 ? p.substring(0, q) : p).equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
