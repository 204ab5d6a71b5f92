package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the app's backend server, which cannot be had here. An HTTPS server on 127.0.0.1
 * (JDK com.sun.net.httpserver, Gson for JSON) with the self-signed certificate stubs/server.p12,
 * answering the eight paths the app posts to from its own state: users, locations, areas, work
 * types and seed tickets read from stubs/data.json, tickets kept as they are created and changed,
 * and uploaded files stored and served back at the https:// address it returns. It runs in the
 * same JVM as the app; the system property ws.url points the app at it.
 */
public class BackendStub
{
	public static final String BASE_PATH = "/public/index.php";
	public static final String PASSWORD = "changeit";

	private static BackendStub instance;

	public final HttpsServer server;
	public final String baseUrl;

	public final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	public final Map<String, Map<String, Item>> lists = new HashMap<String, Map<String, Item>>();
	public final Map<String, Item> tickets = new LinkedHashMap<String, Item>();
	public final Map<String, Long> deletedTickets = new LinkedHashMap<String, Long>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	public int nextTicketId;

	/** One row of a list or a ticket, with the times at which it was created and last changed. */
	public static class Item
	{
		public final JsonObject data;
		public long created;
		public long changed;

		Item(JsonObject data, long time)
		{
			this.data = data;
			this.created = time;
			this.changed = time;
		}
	}

	/**
	 * Starts the server once per JVM, on the port of ws.url when it is set, else on a free port
	 * that ws.url is then set to, and reloads the data file.
	 */
	public static synchronized BackendStub start() throws Exception
	{
		if (instance == null)
		{
			String url = System.getProperty("ws.url");
			int port = url == null ? 0 : new java.net.URL(url).getPort();
			instance = new BackendStub(port);
			System.setProperty("ws.url", instance.baseUrl);
		}
		instance.reset();
		return instance;
	}

	public BackendStub(int port) throws Exception
	{
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(stubFile("server.p12").toFile()))
		{
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		server.start();
		baseUrl = "https://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
	}

	public static Path stubFile(String name)
	{
		Path path = Paths.get("stubs", name);
		return Files.exists(path) ? path : Paths.get("..", "stubs", name);
	}

	/** Forgets all changes and reads stubs/data.json again. */
	public synchronized void reset() throws IOException
	{
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(stubFile("data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		long now = System.currentTimeMillis();
		users.clear();
		for (JsonElement user : data.getAsJsonArray("users"))
		{
			users.put(user.getAsJsonObject().get("id").getAsString(), user.getAsJsonObject());
		}
		for (String list : new String[] { "locations", "areas", "work_types" })
		{
			Map<String, Item> items = new LinkedHashMap<String, Item>();
			for (JsonElement item : data.getAsJsonArray(list))
			{
				items.put(item.getAsJsonObject().get("id").getAsString(), new Item(item.getAsJsonObject(), now));
			}
			lists.put(list, items);
		}
		tickets.clear();
		deletedTickets.clear();
		files.clear();
		nextTicketId = 1000;
		for (JsonElement element : data.getAsJsonArray("tickets"))
		{
			JsonObject ticket = element.getAsJsonObject();
			if (!ticket.has("reported_on"))
			{
				ticket.addProperty("reported_on", chicagoTime(now));
			}
			if (!ticket.has("upadate_on"))
			{
				ticket.addProperty("upadate_on", chicagoTime(now));
			}
			ticket.addProperty("file_name", "No file available");
			tickets.put(ticket.get("maintenance_id").getAsString(), new Item(ticket, now));
		}
	}

	/** Stops the server, as when the backend is down; start() brings it back on the same port. */
	public static synchronized void stop()
	{
		if (instance != null)
		{
			instance.server.stop(0);
			instance = null;
		}
	}

	/** Renames a location, area or work type, as an administrator would. */
	public synchronized void rename(String list, String id, String name)
	{
		Item item = lists.get(list).get(id);
		item.data.addProperty("name", name);
		item.changed = System.currentTimeMillis();
	}

	/** Changes a ticket's status, as the maintenance staff would. */
	public synchronized void setStatus(String maintenanceId, int status)
	{
		Item ticket = tickets.get(maintenanceId);
		ticket.data.addProperty("status", status);
		ticket.data.addProperty("upadate_on", chicagoTime(System.currentTimeMillis()));
		ticket.changed = System.currentTimeMillis();
	}

	/** Deletes a ticket, as the maintenance staff would. */
	public synchronized void delete(String maintenanceId)
	{
		tickets.remove(maintenanceId);
		deletedTickets.put(maintenanceId, System.currentTimeMillis());
	}

	public static String chicagoTime(long time)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
		return format.format(new Date(time));
	}

	private static long since(JsonObject request)
	{
		String syncDate = request.has("sync_date") ? request.get("sync_date").getAsString() : "";
		if (syncDate.isEmpty())
		{
			return Long.MIN_VALUE;
		}
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(syncDate).getTime();
		}
		catch (ParseException e)
		{
			return Long.MIN_VALUE;
		}
	}

	private static JsonObject reply(String status, String message)
	{
		JsonObject reply = new JsonObject();
		reply.addProperty("sStatus", status);
		reply.addProperty("sMessage", message);
		return reply;
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String path = exchange.getRequestURI().getPath();
			path = path.startsWith(BASE_PATH) ? path.substring(BASE_PATH.length()) : path;
			byte[] body = readAll(exchange.getRequestBody());
			if (path.startsWith("/files/") && files.containsKey(path.substring(7)))
			{
				String name = path.substring(7);
				exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
				send(exchange, 200, files.get(name));
				return;
			}
			JsonObject answer;
			synchronized (this)
			{
				answer = answer(path, exchange.getRequestHeaders().getFirst("Content-Type"), body);
			}
			if (answer == null)
			{
				send(exchange, 404, new byte[0]);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
		}
		catch (RuntimeException e)
		{
			send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject answer(String path, String contentType, byte[] body)
	{
		if (path.equals("/maintenances/create_ticket"))
		{
			return createTicket(contentType, body);
		}
		JsonObject request = body.length == 0 ? new JsonObject()
				: JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
		switch (path)
		{
			case "/user/login":
				return login(request);
			case "/user/forgot_password":
				return forgotPassword(request);
			case "/maintenances/history":
				return history(request);
			case "/maintenances/change_status":
				return changeStatus(request);
			case "/locations/index":
				return list("locations", request);
			case "/areas/index":
				return list("areas", request);
			case "/work_types/index":
				return list("work_types", request);
			default:
				return null;
		}
	}

	private JsonObject userByEmail(String email)
	{
		for (JsonObject user : users.values())
		{
			if (user.get("email").getAsString().equalsIgnoreCase(email.trim()))
			{
				return user;
			}
		}
		return null;
	}

	private JsonObject login(JsonObject request)
	{
		JsonObject user = userByEmail(request.get("email").getAsString());
		if (user == null || !user.get("password").getAsString().equals(request.get("password").getAsString()))
		{
			return reply("0", "Invalid e-mail or password.");
		}
		JsonObject data = new JsonObject();
		for (String key : new String[] { "id", "email", "username", "display_name" })
		{
			data.add(key, user.get(key));
		}
		data.addProperty("last_login", chicagoTime(System.currentTimeMillis()));
		JsonObject reply = reply("1", "Login successful.");
		reply.add("sData", data);
		return reply;
	}

	private JsonObject forgotPassword(JsonObject request)
	{
		JsonObject user = userByEmail(request.get("email").getAsString());
		if (user == null)
		{
			return reply("0", "No user is registered with this e-mail.");
		}
		JsonObject data = new JsonObject();
		data.add("sUserPassword", user.get("password"));
		JsonObject reply = reply("1", "Your password has been found.");
		reply.add("sData", data);
		return reply;
	}

	/** A sync date that the next request sends back: the server time, to the millisecond. */
	private static String syncDate(long now)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(now));
	}

	private JsonObject changes(Map<String, Item> items, long since, JsonObject reply, long now)
	{
		JsonArray newData = new JsonArray();
		JsonArray modifiedData = new JsonArray();
		for (Item item : items.values())
		{
			if (item.created >= since)
			{
				newData.add(item.data);
			}
			else if (item.changed >= since)
			{
				modifiedData.add(item.data);
			}
		}
		JsonObject data = new JsonObject();
		data.add("new_data", newData);
		data.add("modified_data", modifiedData);
		reply.addProperty("sync_date", syncDate(now));
		reply.add("sData", data);
		return data;
	}

	private JsonObject list(String list, JsonObject request)
	{
		long now = System.currentTimeMillis();
		JsonObject reply = reply("1", "");
		changes(lists.get(list), since(request), reply, now);
		return reply;
	}

	private JsonObject history(JsonObject request)
	{
		if (!users.containsKey(request.get("id").getAsString()))
		{
			return reply("-1", "User does not exist.");
		}
		long now = System.currentTimeMillis();
		long since = since(request);
		JsonObject reply = reply("1", "");
		JsonObject data = changes(tickets, since, reply, now);
		JsonArray deletedData = new JsonArray();
		for (Map.Entry<String, Long> deleted : deletedTickets.entrySet())
		{
			if (deleted.getValue() >= since)
			{
				JsonObject ticket = new JsonObject();
				ticket.addProperty("maintenance_id", deleted.getKey());
				deletedData.add(ticket);
			}
		}
		data.add("deleted_data", deletedData);
		return reply;
	}

	private JsonObject changeStatus(JsonObject request)
	{
		if (!users.containsKey(request.get("user_id").getAsString()))
		{
			return reply("-1", "User does not exist.");
		}
		String id = request.get("maintenance_id").getAsString();
		if (!tickets.containsKey(id))
		{
			return reply("0", "Ticket not found.");
		}
		setStatus(id, Integer.parseInt(request.get("status").getAsString()));
		return reply("1", "Status updated.");
	}

	private static String name(Map<String, Item> items, String id)
	{
		Item item = items.get(id);
		return item == null ? "" : item.data.get("name").getAsString();
	}

	private JsonObject createTicket(String contentType, byte[] body)
	{
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		Map<String, String> fileNames = new HashMap<String, String>();
		parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), body, parts, fileNames);
		JsonObject webData = JsonParser.parseString(new String(parts.get("webdata"), StandardCharsets.UTF_8))
				.getAsJsonObject();
		String userId = webData.get("user_id").getAsString();
		if (!users.containsKey(userId))
		{
			return reply("-1", "User does not exist.");
		}
		long now = System.currentTimeMillis();
		String id = String.valueOf(nextTicketId++);
		JsonObject ticket = new JsonObject();
		ticket.addProperty("maintenance_id", id);
		ticket.addProperty("user_id", userId);
		ticket.addProperty("status", 0);
		for (String key : new String[] { "latitude", "longitude", "description", "room_number", "urgency_level",
				"captured_adress", "device_id", "asset_type", "reported_on", "maintenance_unique_id" })
		{
			ticket.add(key, webData.get(key));
		}
		ticket.addProperty("location", name(lists.get("locations"), webData.get("location").getAsString()));
		ticket.addProperty("area", name(lists.get("areas"), webData.get("area").getAsString()));
		ticket.addProperty("work_type", name(lists.get("work_types"), webData.get("work_type").getAsString()));
		ticket.addProperty("upadate_on", chicagoTime(now));
		String fileName = "No file available";
		if ("1".equals(webData.get("is_mediafile").getAsString()) && parts.containsKey("file_name"))
		{
			String stored = id + "_" + fileNames.get("file_name");
			files.put(stored, parts.get("file_name"));
			fileName = baseUrl + "/files/" + stored;
		}
		ticket.addProperty("file_name", fileName);
		tickets.put(id, new Item(ticket, now));

		JsonObject data = new JsonObject();
		data.addProperty("maintenance_id", Integer.parseInt(id));
		data.add("maintenance_unique_id", webData.get("maintenance_unique_id"));
		data.addProperty("file_name", fileName);
		JsonObject reply = reply("1", "Ticket created.");
		reply.add("sData", data);
		return reply;
	}

	/**
	 * Splits a multipart/form-data body into its parts by name, and the file names they carry; a
	 * body that lacks the close delimiter (--boundary--) is malformed and refused.
	 */
	public static void parseMultipart(String boundary, byte[] body, Map<String, byte[]> parts,
			Map<String, String> fileNames)
	{
		byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int close = indexOf(body, ("--" + boundary + "--").getBytes(StandardCharsets.ISO_8859_1), 0);
		if (close < 0)
		{
			throw new IllegalArgumentException("multipart body without its close delimiter");
		}
		List<Integer> starts = new ArrayList<Integer>();
		for (int i = indexOf(body, marker, 0); i >= 0 && i < close; i = indexOf(body, marker, i + marker.length))
		{
			starts.add(i);
		}
		starts.add(close);
		for (int p = 0; p + 1 < starts.size(); p++)
		{
			int start = starts.get(p) + marker.length + 2;
			int end = starts.get(p + 1);
			if (start >= end)
			{
				continue;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
			int contentStart = headerEnd + 4;
			int contentEnd = end >= contentStart + 2 && body[end - 2] == '\r' && body[end - 1] == '\n' ? end - 2 : end;
			String name = headerValue(headers, "name");
			byte[] content = new byte[contentEnd - contentStart];
			System.arraycopy(body, contentStart, content, 0, content.length);
			parts.put(name, content);
			String fileName = headerValue(headers, "filename");
			if (fileName != null)
			{
				fileNames.put(name, fileName);
			}
		}
	}

	private static String headerValue(String headers, String key)
	{
		for (String field : headers.split("[;\r\n]"))
		{
			String[] pair = field.trim().split("=", 2);
			if (pair.length == 2 && pair[0].trim().equals(key))
			{
				return pair[1].trim().replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from)
	{
		outer: for (int i = from; i <= data.length - pattern.length; i++)
		{
			for (int j = 0; j < pattern.length; j++)
			{
				if (data[i + j] != pattern[j])
				{
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
		{
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
