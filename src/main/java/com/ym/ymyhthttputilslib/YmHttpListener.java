/*
 * The contract for whoever waits on a task; because the body may be null, implementers must check
 * it before use.
 */
package com.ym.ymyhthttputilslib;

/**
 * Hears the end of one YhtHttpTask: the body of the answer (null when every try failed), or the
 * cancellation of the task.
 */
public interface YmHttpListener {
	void onResponse(String body);

	void onCancelled();
}
