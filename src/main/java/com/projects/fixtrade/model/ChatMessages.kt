package com.projects.fixtrade.model

/**
 * One chat message. idSender 0 marks the user's own messages.
 */
class ChatMessages(
	var id: Int?,
	var idReceiver: Int?,
	var idSender: Int?,
	var text: String?,
	var date: String?) {
}
