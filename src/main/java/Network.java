import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// the client of the game server, whose address the JAD gives
class Network implements Runnable
{
	String url;
	HttpConnection connection;
	String response;
	String[] responseLines;
	boolean connecting;
	boolean connected;
	Thread thread;

	Network(String url)
	{
		this.url = url;
	}

	// asks the server for the open match
	public void run()
	{
		response = send("match");
		if (response != null)
		{
			int space = response.indexOf(' ');
			String text = new StringBuffer().append(GameState.texts[70]).append(" ")
					.append(response.substring(0, space)).append(", ").append(GameState.texts[69]).append(" ")
					.append(response.substring(space + 1).trim()).toString();
			responseLines = ResourceLoader.instance.wrapText(text, GameState.font, 330, true);
		}
		connecting = false;
	}

	// the answer's body, or null when the server cannot be reached or has nothing
	String send(String path)
	{
		try
		{
			connection = (HttpConnection) Connector.open(new StringBuffer().append(url).append(path).toString());
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
			{
				close();
				return null;
			}
			InputStream in = connection.openInputStream();
			StringBuffer body = new StringBuffer();
			for (int c = in.read(); c != -1; c = in.read())
			{
				body.append((char) c);
			}
			in.close();
			close();
			return body.toString();
		}
		catch (Exception e)
		{
			close();
			return null;
		}
	}

	void close()
	{
		try
		{
			connection.close();
		}
		catch (Exception e)
		{}
		connected = false;
	}
}
