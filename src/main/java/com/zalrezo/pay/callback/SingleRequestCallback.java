/*
 * Lets only the latest callback for a tag count. A static map holds, for each tag, the sequence
 * number of the newest instance, and each constructor takes the next number under the map's lock.
 * checkNewest tells whether this instance still holds its tag, so an answer handler can drop stale
 * results. stopRequest removes the tag only while this instance is the newest, so it never cancels
 * a later one.
 */
package com.zalrezo.pay.callback;

import com.beltato.supersdk.utils.net.NetUtil;

import java.util.HashMap;

/**
 * A callback of which only the newest instance per tag is answered: each new instance supersedes
 * the earlier ones of its tag, and stopRequest supersedes this one.
 */
public abstract class SingleRequestCallback implements NetUtil.HttpCallback {
	private static final HashMap<String, Long> newest = new HashMap<String, Long>();
	/**
	 * The counter is only changed under the lock on newest, so numbers are unique and increasing
	 * across threads.
	 */
	private static long counter = 0;
	protected String tag;
	protected String classTag = "";
	protected long nowTag;

	public SingleRequestCallback(String tag) {
		this.tag = tag;
		synchronized (newest) {
			// A first callback for tag "v" gets 1 and a second gets 2, after which only the second
			// passes checkNewest.
			nowTag = ++counter;
			newest.put(tag, nowTag);
		}
	}

	public SingleRequestCallback(String tag, String classTag) {
		this(tag);
		this.classTag = classTag;
	}

	protected boolean checkNewest() {
		synchronized (newest) {
			Long n = newest.get(tag);
			// n == nowTag compares by value, since the Long is unboxed against the primitive. A
			// removed tag gives null and fails.
			return n != null && n == nowTag;
		}
	}

	public void stopRequest() {
		synchronized (newest) {
			// The nested synchronized block is allowed because Java locks are reentrant. After the
			// newest instance stops, every instance of that tag fails checkNewest.
			if (checkNewest()) {
				newest.remove(tag);
			}
		}
	}
}
