import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

// STAND-IN for the game's server for network play, which is not part of this project (Java SE, not
// MIDP). It keeps the last match announced to it ("match?level=L&rounds=R") and answers a join
// ("match") from it with "L R", or with 404 while none is open.
public class MatchServer
{
	static String match;

	public static void main(String[] args) throws Exception
	{
		start(Integer.parseInt(args[0]));
	}

	static HttpServer start(int port) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/match", MatchServer::answer);
		server.start();
		return server;
	}

	static void answer(HttpExchange exchange) throws java.io.IOException
	{
		String query = exchange.getRequestURI().getQuery();
		if (query != null)
		{
			// level=L&rounds=R
			String[] fields = query.split("[=&]");
			match = fields[1] + " " + fields[3];
		}
		byte[] body = (query != null ? "OK" : match == null ? "none" : match).getBytes("UTF-8");
		exchange.sendResponseHeaders(query == null && match == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
