/*
 * One market depth row: bid and ask quantity, price and number, all as nullable strings.
 */
package com.projects.fixtrade.model

class MarketDepth(var id: Int?,
				  var bidQty: String?,
				  var bid: String?,
				  var bidNbr: String?,
                  var ask: String?,
				  var askQty: String?,
				  var askNbr: String?) {
	/**
	 * Builds a bid-only row; all three ask fields stay null.
	 */
	constructor(id: Int?,
				bidQty: String?,
				bid: String?,
				bidNbr: String?) : this(id, bidQty, bid, bidNbr, null, null, null)
}
