// Stand-in for the search engine's Java client (see README): the error a request throws when an
// answer from the engine breaks off.
package com.seldatix.ir.common.exception;

public class IRException extends Exception {

	public IRException(String message) {
		super(message);
	}
}
