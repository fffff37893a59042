// Stand-in for the search engine's Java client (see README): one click feedback, sent to the
// engine as it is.
package com.seldatix.ir.common.database.entity.feedback;

import java.io.Serializable;

public class FeedbackLog implements Serializable {

	public final String collection;
	public final String keyword;
	public final String docId;

	public FeedbackLog(String collection, String keyword, String docId) {
		this.collection = collection;
		this.keyword = keyword;
		this.docId = docId;
	}
}
