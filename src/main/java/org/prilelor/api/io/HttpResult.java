package org.prilelor.api.io;

/**
 * The status code and body of one HTTP answer.
 */
public class HttpResult {
	private final int status;
	private final String body;

	public HttpResult(int status, String body) {
		this.status = status;
		this.body = body;
	}

	public int getStatus() {
		return status;
	}

	public String getBody() {
		return body;
	}
}
