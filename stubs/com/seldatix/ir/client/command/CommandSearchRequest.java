// Stand-in for the search engine's Java client (see README): sends a QuerySet, Java-serialized,
// over a TCP socket to the engine at ip:port and reads back its ResultSet, or a negative code when
// the engine refused a query.
package com.seldatix.ir.client.command;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class CommandSearchRequest {

	// code returned when no engine answers at ip:port
	public static final int NO_ENGINE = -1;

	private static int timeoutMs = 5000;

	private final String ip;
	private final int port;
	private ResultSet resultSet;

	public CommandSearchRequest(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	// the timeout is the socket's connect and read timeout; the other settings are not used
	public static void setProps(String ip, int port, int timeoutMs, int unused1, int unused2) {
		CommandSearchRequest.timeoutMs = timeoutMs;
	}

	public int request(QuerySet querySet) throws IRException {
		Object answer = exchange(ip, port, timeoutMs, querySet);
		if (answer == null) {
			return NO_ENGINE;
		}
		if (answer instanceof ResultSet) {
			resultSet = (ResultSet)answer;
			return resultSet.getResultList().length;
		}
		return (Integer)answer;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	/**
	 * Sends message to the engine and returns its answer, or null when nothing answers at ip:port.
	 * Throws IRException when the answer breaks off.
	 */
	public static Object exchange(String ip, int port, int timeoutMs, Object message) throws IRException {
		try (Socket socket = new Socket()) {
			try {
				socket.connect(new InetSocketAddress(ip, port), timeoutMs);
			} catch (IOException e) {
				return null;
			}
			try {
				socket.setSoTimeout(timeoutMs);
				ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
				out.writeObject(message);
				out.flush();
				return new ObjectInputStream(socket.getInputStream()).readObject();
			} catch (IOException | ClassNotFoundException e) {
				throw new IRException("the engine's answer broke off: " + e);
			}
		} catch (IOException e) {
			throw new IRException(e.toString());
		}
	}
}
