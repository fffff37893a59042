// Stand-in for the search engine's Java client (see README): sends one FeedbackLog to the engine at
// ip:port over a TCP socket, as CommandSearchRequest sends queries.
package com.seldatix.ir.client.command.feedback;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.database.entity.feedback.FeedbackLog;
import com.seldatix.ir.common.exception.IRException;

public class CommandFeedbackLog {

	private static int timeoutMs = 5000;

	// the timeout is the socket's connect and read timeout; the other settings are not used
	public static void setProps(String ip, int port, int timeoutMs, int unused1, int unused2) {
		CommandFeedbackLog.timeoutMs = timeoutMs;
	}

	public static void request(String ip, int port, FeedbackLog feedbackLog) throws IRException {
		if (CommandSearchRequest.exchange(ip, port, timeoutMs, feedbackLog) == null) {
			throw new IRException("no search engine answers at " + ip + ":" + port);
		}
	}
}
