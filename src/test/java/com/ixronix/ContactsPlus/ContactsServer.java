package com.ixronix.ContactsPlus;

import android.content.Context;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

/** The contacts server played on 127.0.0.1 for a test; AppConfig points at it while it runs. */
public final class ContactsServer {
	private final MockWebServer server = new MockWebServer();
	private final String host = AppConfig.serverHost, port = AppConfig.serverPort, scheme = AppConfig.httpsScheme;

	public ContactsServer start() throws Exception {
		server.start(InetAddress.getByName("127.0.0.1"), 0);
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.serverPort = ":" + server.getPort();
		AppConfig.httpsScheme = "http://";
		return this;
	}

	public ContactsServer answer(String body) {
		server.enqueue(new MockResponse().setBody(body));
		return this;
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
	}
}
