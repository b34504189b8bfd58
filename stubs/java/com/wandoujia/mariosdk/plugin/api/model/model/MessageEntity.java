/* Stand-in for the Wandoujia (mario) game SDK's message entity (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.model;

public class MessageEntity {
	private final String content;

	public MessageEntity(String content) { this.content = content; }

	public String getMessageContent() { return content; }
}
