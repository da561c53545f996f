/*
 * Carries an integer result code paired with a string result value.
 */
package com.projects.fixtrade.model

class IntentServiceResult(
		var result: Int,
		var resultValue: String) {
}
