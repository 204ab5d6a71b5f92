/*
 * Tests the HTTP and HTTPS helpers against servers run inside the test: a raw socket that echoes
 * POST bodies, a raw TLS socket that records each request's Cookie header, the backend stub, and
 * an HttpsServer whose certificate the app does not trust. The helpers keep cookies in static
 * m_cookieList fields, so each test clears them first. The assertions then follow how cookies from
 * one reply reach the next request. Plain sockets are used where the exact spelling of the headers
 * matters.
 */
package com.torvivel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.http.HttpConnection;
import com.torvivel.framework.http.HttpsConnection;
import com.torvivel.framework.io.WSParserListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class HttpTest
{
	private ServerSocket server;
	private String url;
	/**
	 * The Cookie header of the latest request, written by the server thread and null when that
	 * request had none.
	 */
	private String lastCookie;

	@Before
	public void setUp() throws Exception
	{
		AppConstant.m_appContext = RuntimeEnvironment.getApplication();
		// The message the helpers put in their CustomException on failure, checked in the
		// untrusted-certificate test.
		AppConstant.UNABLE_TO_CONNECT_SERVER = "unable to connect";
		// Drops cookies kept by an earlier test.
		HttpConnection.m_cookieList = null;
		// answers a POST with its body and a GET with "hello", and sets a session cookie; a plain
		// socket, so that the header is spelled Set-Cookie as servers send it
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread serving = new Thread(() -> {
			// Loops until tearDown closes the socket; accept then throws, and the catch lets the
			// loop see isClosed.
			while (!server.isClosed())
			{
				try (Socket client = server.accept())
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
					// The first token of the request line, such as "POST".
					String method = in.readLine().split(" ")[0];
					int length = 0;
					lastCookie = null;
					// The headers end at the first empty line.
					for (String line; !(line = in.readLine()).isEmpty();)
					{
						String lower = line.toLowerCase();
						// "content-length:" is 15 characters, so substring(15) is the number.
						length = lower.startsWith("content-length:") ? Integer.parseInt(line.substring(15).trim()) : length;
						// Likewise "cookie:" is 7 characters long.
						lastCookie = lower.startsWith("cookie:") ? line.substring(7).trim() : lastCookie;
					}
					char[] body = new char[length];
					// read may return fewer characters than asked, so it repeats until the whole
					// body is in.
					for (int read = 0; read < length;)
					{
						read += in.read(body, read, length - read);
					}
					// A POST gets its own body back; any other method gets "hello".
					byte[] reply = (method.equals("POST") ? new String(body) : "hello").getBytes(StandardCharsets.UTF_8);
					OutputStream out = client.getOutputStream();
					// Every reply sets the session cookie and closes the connection, so each
					// helper call opens a new one.
					out.write(("HTTP/1.1 200 OK\r\nSet-Cookie: session=abc; Path=/\r\nConnection: close\r\nContent-Length: "
							+ reply.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
					out.write(reply);
					out.flush();
				}
				catch (IOException | RuntimeException closed)
				{
					// the test is over
				}
			}
		});
		serving.setDaemon(true);
		serving.start();
		url = "http://127.0.0.1:" + server.getLocalPort() + "/echo";
	}

	@After
	public void tearDown() throws IOException
	{
		server.close();
	}

	@Test
	public void getAndPostKeepTheCookieAndFeedAListener() throws Exception
	{
		// A null body and type make a GET; as the first request, it carries no cookie.
		assertEquals("hello", HttpConnection.getData(url, null, null));
		assertNull(lastCookie);
		// The echoed body shows that the helper escaped the apostrophe with a backslash before
		// sending, and the cookie from the GET's reply comes back as "session=abc;".
		assertEquals("{\"a\":\"it\\'s\"}", HttpConnection.getData(url, "{\"a\":\"it's\"}", "application/json"));
		assertEquals("session=abc;", lastCookie);

		StringBuilder read = new StringBuilder();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Each callback copies what it is given so the test can compare after the call.
		WSParserListener listener = new WSParserListener()
		{
			public void parseJsonResponse(Reader reader)
			{
				try
				{
					read.append(new BufferedReader(reader).readLine());
				}
				catch (IOException e)
				{
					throw new AssertionError(e);
				}
			}

			public void parseJsonResponse(InputStream stream)
			{
				try
				{
					bytes.write(stream.readAllBytes());
				}
				catch (IOException e)
				{
					throw new AssertionError(e);
				}
			}
		};
		// With a listener, both calls hand the body to it and return null.
		assertNull(HttpConnection.getResponse(url, "one", "text/plain", listener));
		assertNull(HttpConnection.getResponseInInputStream(url, "two", "text/plain", listener));
		assertEquals("one", read.toString());
		assertEquals("two", bytes.toString("UTF-8"));
	}

	/** A TLS context with the key in the given PKCS12 file (password changeit). */
	private static SSLContext serverContext(InputStream p12) throws Exception
	{
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = p12)
		{
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(factory.getKeyManagers(), null, null);
		return ssl;
	}

	@Test
	public void httpsKeepsEachCookieUntilAReplySetsItAgain() throws Exception
	{
		HttpsConnection.m_cookieList = null;
		List<String> sent = new ArrayList<String>();
		// The first reply sets one cookie, the second sets one whose value holds "=" and one with
		// an empty value, and the third sets none.
		String[] replies = { "Set-Cookie: session=abc; Path=/\r\n", "Set-Cookie: token=a=b\r\nSet-Cookie: empty=\r\n", "" };
		// a plain TLS socket with the stand-in's trusted key, so that the header is spelled
		// Set-Cookie as servers send it
		try (ServerSocket tls = serverContext(Files.newInputStream(BackendStub.stubFile("server.p12")))
				.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName("127.0.0.1")))
		{
			Thread serving = new Thread(() -> {
				for (String reply : replies)
				{
					// One connection per reply, in order; after the third the thread ends.
					try (Socket client = tls.accept())
					{
						BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
						String cookie = null;
						int length = 0;
						for (String line = in.readLine(); !line.isEmpty(); line = in.readLine())
						{
							String lower = line.toLowerCase();
							length = lower.startsWith("content-length:") ? Integer.parseInt(line.substring(15).trim()) : length;
							cookie = lower.startsWith("cookie:") ? line.substring(7).trim() : cookie;
						}
						// The "{}" body is read so that the request is consumed before the reply
						// goes out.
						in.read(new char[length]);
						// sent gets each request's Cookie header, or null when there was none.
						sent.add(cookie);
						client.getOutputStream().write(("HTTP/1.1 200 OK\r\n" + reply + "Connection: close\r\nContent-Length: 2\r\n\r\nok")
								.getBytes(StandardCharsets.ISO_8859_1));
					}
					catch (IOException | RuntimeException closed)
					{
						return;
					}
				}
			});
			serving.setDaemon(true);
			serving.start();
			for (int i = 0; i < replies.length; i++)
			{
				// Each of the three calls must get the "ok" body.
				assertEquals("ok", HttpsConnection.getData(RuntimeEnvironment.getApplication(),
						"https://127.0.0.1:" + tls.getLocalPort() + "/", "{}"));
			}
		}
		// The third request carried all three cookies, each kept whole, and comparing as sets
		// ignores their order.
		assertEquals(Set.of("session=abc", "token=a=b", "empty="), Set.of(sent.get(2).split(";")));
	}

	@Test
	public void httpsAcceptsATrustedCertificateAndRefusesAnUntrustedOne() throws Exception
	{
		// The stub's certificate is one the HTTPS helper accepts, so its areas list comes back.
		BackendStub trusted = BackendStub.start();
		String reply = HttpsConnection.getData(RuntimeEnvironment.getApplication(), trusted.baseUrl + "/areas/index",
				"{\"sync_date\":\"\"}");
		assertTrue(reply, reply.contains("\"Kitchen\""));

		HttpsServer untrusted = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		untrusted.setHttpsConfigurator(new HttpsConfigurator(serverContext(getClass().getResourceAsStream("/untrusted.p12"))));
		untrusted.createContext("/", exchange -> {
			// A length of -1 sends headers with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		untrusted.start();
		try
		{
			HttpsConnection.getData(RuntimeEnvironment.getApplication(),
					"https://127.0.0.1:" + untrusted.getAddress().getPort() + "/", "{}");
			fail("an untrusted certificate was accepted");
		}
		catch (Exception refused)
		{
			// The TLS failure comes out as the helper's CustomException carrying the message set
			// in setUp.
			assertTrue(refused instanceof CustomException);
			assertEquals("unable to connect", ((CustomException) refused).getErrorMessage());
		}
		finally
		{
			untrusted.stop(0);
		}
	}
}
