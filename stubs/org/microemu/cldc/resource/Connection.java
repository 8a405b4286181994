/*
 * Stand-in for the phone's resource: protocol, which MicroEmulator does not have: its Connector
 * looks a protocol up as org.microemu.cldc.<protocol>.Connection. It opens a class-path resource.
 */
package org.microemu.cldc.resource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.InputConnection;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, InputConnection
{
	private InputStream stream;

	/** Opens resource:PATH, backslashes read as '/'. */
	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException
	{
		String path = name.substring(name.indexOf(':') + 1).replace('\\', '/');
		Connection connection = new Connection();
		connection.stream = Connection.class.getResourceAsStream("/" + path);
		if (connection.stream == null)
			throw new IOException("no resource " + path);
		return connection;
	}

	public InputStream openInputStream()
	{
		return stream;
	}

	public DataInputStream openDataInputStream()
	{
		return new DataInputStream(stream);
	}

	public void close() throws IOException
	{
		stream.close();
	}
}
