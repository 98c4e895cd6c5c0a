package com.ixronix.ContactsPlus;

import android.content.Context;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.net.InetAddress;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The contacts server played on 127.0.0.1 for a test; AppConfig points at it while it runs. */
public final class ContactsServer {
	private final MockWebServer server = new MockWebServer();
	private final String host = AppConfig.serverHost, port = AppConfig.serverPort, scheme = AppConfig.httpsScheme;

	private final Queue<MockResponse> answers = new ConcurrentLinkedQueue<>();
	private final Map<String, MockResponse> routes = new ConcurrentHashMap<>();
	private final LinkedBlockingQueue<RecordedRequest> routed = new LinkedBlockingQueue<>();

	public ContactsServer start() throws Exception {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				for (Map.Entry<String, MockResponse> r : routes.entrySet()) {
					if (request.getPath().startsWith(r.getKey())) {
						routed.add(request);
						return r.getValue();
					}
				}
				MockResponse next = answers.poll();
				return next != null ? next : new MockResponse().setBody("{}");
			}
		});
		server.start(InetAddress.getByName("127.0.0.1"), 0);
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.serverPort = ":" + server.getPort();
		AppConfig.httpsScheme = "http://";
		return this;
	}

	/** The next request that no route takes gets this answer (in order). */
	public ContactsServer answer(String body) {
		answers.add(new MockResponse().setBody(body));
		return this;
	}

	/** Requests whose path starts with prefix get this answer. */
	public ContactsServer route(String prefix, int code, String body) {
		routes.put(prefix, new MockResponse().setResponseCode(code).setBody(body));
		return this;
	}

	/** A request a route has taken and not yet been handed out, or null. */
	public RecordedRequest nextRoutedNow() {
		return routed.poll();
	}

	/** The next request a route took. */
	public RecordedRequest nextRouted() throws InterruptedException {
		return routed.poll(5, TimeUnit.SECONDS);
	}

	public RecordedRequest next() throws InterruptedException {
		return server.takeRequest(5, TimeUnit.SECONDS);
	}

	public void stop() throws Exception {
		server.shutdown();
		AppConfig.serverHost = host;
		AppConfig.serverPort = port;
		AppConfig.httpsScheme = scheme;
	}

	/** The signed-in user of the older screens. */
	public static void signIn(Context context, String phone, String groupCode) {
		AppPrefs prefs = new AppPrefs(context);
		prefs.initPrefs();
		prefs.setPhoneNumber(phone);
		prefs.setGroupCode(groupCode);
		// as the sign-in screens leave them
		AppConfig.sessionCookie = phone;
		AppConfig.currentUser = groupCode;
	}
}
