/*
 * One portfolio slice: name, percentage text and an optional color.
 */
package com.projects.fixtrade.model

class Portfolio(
		var id: Int?,
		var name: String?,
		var percentage: String?,
		var color: Int?) {
	/**
	 * Leaves color null.
	 */
	constructor(id: Int?, name: String?, percentage: String?) : this(id, name, percentage, null)
}
