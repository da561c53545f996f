/*
 * Depth row with bid and ask quantity and price, but no counts.
 */
package com.projects.fixtrade.model

class MarketDepthOrder(var id: Int?,
					   var bidQty: String?,
					   var bid: String?,
                       var ask: String?,
					   var askQty: String?) {
	/**
	 * bidNbr is not stored; ask and askQty become null.
	 */
	constructor(id: Int?,
				bidQty: String?,
				bid: String?,
				bidNbr: String?) : this(id, bidQty, bid, null, null)
}
