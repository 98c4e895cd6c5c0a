package app.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A tiny XMPP server on 127.0.0.1:5222 (the port the chat code dials) for the chat tests: it opens
 * the stream (pre-1.0, so no features), accepts any user with the plain jabber:iq:auth login,
 * answers the roster, the offline-message count (number_of_messages), the fetch (handing over the
 * offline messages the test gave, then the result) and the purge, lets the user into any room it
 * joins, and keeps every message stanza and presence the client sends. send() pushes a stanza to the client.
 */
public class XmppTestPeer implements Runnable {
	private final ServerSocket server;
	private final List<String> offline = new ArrayList<String>();
	public final List<String> received = new ArrayList<String>();
	private final List<String> presences = new ArrayList<String>();
	private Writer out;
	private Socket socket;
	private Thread thread;

	public XmppTestPeer() throws IOException {
		server = new ServerSocket(5222, 5, InetAddress.getByName("127.0.0.1"));
	}

	/** An offline message from user (its body is the JSON the chat code sends, none when null) with a delay stamp. */
	public XmppTestPeer offlineMessage(String fromUser, String body, String utcStamp) {
		offline.add("<message from=\"" + fromUser + "@127.0.0.1/Smack\" type=\"chat\">" + (body == null ? "" : "<body>" + escape(body) + "</body>")
				+ "<x xmlns=\"jabber:x:delay\" stamp=\"" + utcStamp + "\"/>"
				+ "<offline xmlns=\"http://jabber.org/protocol/offline\"><item node=\"" + offline.size() + "\"/></offline></message>");
		return this;
	}

	public XmppTestPeer start() {
		thread = new Thread(this, "xmpp-test-peer");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public void stop() throws IOException {
		server.close();
	}

	public synchronized void send(String stanza) throws IOException {
		out.write(stanza);
		out.flush();
	}

	public synchronized List<String> messages() {
		return new ArrayList<String>(received);
	}

	/** The presence stanzas the client sent outside rooms. */
	public synchronized List<String> presences() {
		return new ArrayList<String>(presences);
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String id(String stanza) {
		Matcher m = Pattern.compile("id=[\"']([^\"']*)[\"']").matcher(stanza);
		return m.find() ? m.group(1) : "";
	}

	@Override
	public void run() {
		try {
			socket = server.accept();
			Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
			synchronized (this) {
				out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			}
			StringBuilder buf = new StringBuilder();
			char[] chunk = new char[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buf.append(chunk, 0, n);
				String stanza;
				while ((stanza = next(buf)) != null) {
					handle(stanza);
				}
			}
		} catch (IOException e) {
			// closed by stop()
		}
	}

	/**
	 * The client signs off as it disconnects. Smack 3.1's writer thread can miss the wake-up that makes it
	 * end the stream, and its disconnect then waits on the open socket for good, so the peer closes it a
	 * moment later, as a server does with a client that has gone.
	 */
	private void endSoon() {
		Thread closer = new Thread(() -> {
			try {
				Thread.sleep(1000);
				socket.close();
			} catch (Exception e) {
				// already closed
			}
		}, "xmpp-test-peer-close");
		closer.setDaemon(true);
		closer.start();
	}

	private static boolean at(StringBuilder buf, String text, int start) {
		return buf.length() >= start + text.length() && buf.substring(start, start + text.length()).equals(text);
	}

	/** Takes the next complete top-level element (or the stream header) off buf. */
	private static String next(StringBuilder buf) {
		int start = buf.indexOf("<");
		if (start < 0) {
			return null;
		}
		if (at(buf, "<?", start)) {
			int end = buf.indexOf("?>", start);
			if (end < 0) return null;
			buf.delete(0, end + 2);
			return next(buf);
		}
		if (at(buf, "<stream:stream", start)) {
			int end = buf.indexOf(">", start);
			if (end < 0) return null;
			String s = buf.substring(start, end + 1);
			buf.delete(0, end + 1);
			return s;
		}
		if (at(buf, "</stream:stream>", start)) {
			buf.delete(0, start + 16);
			return "</stream:stream>";
		}
		int nameEnd = start + 1;
		while (nameEnd < buf.length() && !Character.isWhitespace(buf.charAt(nameEnd)) && buf.charAt(nameEnd) != '>' && buf.charAt(nameEnd) != '/') {
			nameEnd++;
		}
		String name = buf.substring(start + 1, nameEnd);
		int open = buf.indexOf(">", start);
		if (open < 0) return null;
		if (buf.charAt(open - 1) == '/') {
			String s = buf.substring(start, open + 1);
			buf.delete(0, open + 1);
			return s;
		}
		int close = buf.indexOf("</" + name + ">", open);
		if (close < 0) return null;
		String s = buf.substring(start, close + name.length() + 3);
		buf.delete(0, close + name.length() + 3);
		return s;
	}

	private void handle(String stanza) throws IOException {
		if (stanza.startsWith("<stream:stream")) {
			send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns=\"jabber:client\" "
					+ "xmlns:stream=\"http://etherx.jabber.org/streams\" id=\"s1\" from=\"127.0.0.1\">");
		} else if (stanza.startsWith("</stream:stream")) {
			send("</stream:stream>");
		} else if (stanza.startsWith("<iq")) {
			String id = id(stanza);
			if (stanza.contains("jabber:iq:auth") && stanza.contains("type=\"get\"")) {
				send("<iq type=\"result\" id=\"" + id + "\"><query xmlns=\"jabber:iq:auth\"><username/><password/><resource/></query></iq>");
			} else if (stanza.contains("http://jabber.org/protocol/disco#info") && stanza.contains("offline")) {
				send("<iq type=\"result\" id=\"" + id + "\" from=\"127.0.0.1\"><query xmlns=\"http://jabber.org/protocol/disco#info\" node=\"http://jabber.org/protocol/offline\">"
						+ "<identity category=\"automation\" type=\"message-list\"/><feature var=\"http://jabber.org/protocol/offline\"/>"
						+ "<x xmlns=\"jabber:x:data\" type=\"result\"><field var=\"FORM_TYPE\" type=\"hidden\"><value>http://jabber.org/protocol/offline</value></field>"
						+ "<field var=\"number_of_messages\"><value>" + offline.size() + "</value></field></x></query></iq>");
			} else if (stanza.contains("<fetch")) {
				for (String m : offline) {
					send(m);
				}
				send("<iq type=\"result\" id=\"" + id + "\"/>");
			} else if (stanza.contains("<purge")) {
				offline.clear();
				send("<iq type=\"result\" id=\"" + id + "\"/>");
			} else if (stanza.contains("jabber:iq:roster")) {
				send("<iq type=\"result\" id=\"" + id + "\"><query xmlns=\"jabber:iq:roster\"/></iq>");
			} else if (stanza.contains("type=\"get\"") || stanza.contains("type=\"set\"")) {
				send("<iq type=\"result\" id=\"" + id + "\"/>");
			}
		} else if (stanza.startsWith("<presence") && stanza.contains("http://jabber.org/protocol/muc")) {
			// Joining a room: the room answers with the user's own presence in it.
			Matcher to = Pattern.compile("to=\"([^\"]*)\"").matcher(stanza);
			if (to.find()) {
				send("<presence from=\"" + to.group(1) + "\"><x xmlns=\"http://jabber.org/protocol/muc#user\">"
						+ "<item affiliation=\"member\" role=\"participant\"/></x></presence>");
			}
		} else if (stanza.startsWith("<presence")) {
			synchronized (this) {
				presences.add(stanza);
			}
			if (stanza.contains("type=\"unavailable\"") && !stanza.contains(" to=")) {
				endSoon();
			}
		} else if (stanza.startsWith("<message")) {
			synchronized (this) {
				received.add(stanza);
			}
		}
	}
}
