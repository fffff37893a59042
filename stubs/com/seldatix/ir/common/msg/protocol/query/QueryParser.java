// Stand-in for the search engine's Java client (see README): the callers only create it.
package com.seldatix.ir.common.msg.protocol.query;

public class QueryParser {
}
