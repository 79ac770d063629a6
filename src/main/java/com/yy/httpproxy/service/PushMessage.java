package com.yy.httpproxy.service;

public class PushMessage {
	public PushMessage(String id, h.a.d_2 body) {
		this.id = id;
		title = body.a("title", "");
		message = body.a("message", "");
		payload = body.a("payload", "");
	}

	public String id;
	public String title;
	public String message;
	public String payload;

	@Override
	public int hashCode() {
		return id.hashCode() + message.hashCode() + title.hashCode() + payload.hashCode();
	}
}
