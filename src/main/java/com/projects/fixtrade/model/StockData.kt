package com.projects.fixtrade.model

/**
 * One title/value row of the stock details grid. checkValue true colours the value by its sign.
 */
class StockData(
	var id: Int?,
	var title: String?,
	var value: String?,
	var checkValue: Boolean?) {
}
