/*
 * Holds one push message; title, message and payload are read from JSON, and each defaults to an
 * empty string when missing.
 */
package com.yy.httpproxy.service;

import org.json.JSONObject;

public class PushMessage {
	public PushMessage(String id, JSONObject body) {
		this.id = id;
		title = body.optString("title", "");
		message = body.optString("message", "");
		payload = body.optString("payload", "");
	}

	public String id;
	public String title;
	public String message;
	public String payload;

	@Override
	public int hashCode() {
		// Sums the four field hashes. The constructor never leaves title, message or payload null,
		// but id must be non-null.
		return id.hashCode() + message.hashCode() + title.hashCode() + payload.hashCode();
	}
}
