/*
 * Holds a chat's numeric id and name, both nullable and mutable.
 */
package com.projects.fixtrade.model

class ChatSupport(
	var id: Int?,
	var chatName: String?) {
}
