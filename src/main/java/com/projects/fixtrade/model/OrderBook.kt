/*
 * Holds market depth rows for one id and type.
 */
package com.projects.fixtrade.model

import java.util.ArrayList

class OrderBook(var id: Int?,
				var type: String?,
				var arrayMarketDepth: ArrayList<MarketDepth>) {
	/**
	 * Not a constructor argument; it starts as an empty list.
	 */
	var arrayMarketDepthOrder: ArrayList<MarketDepthOrder> = ArrayList<MarketDepthOrder>()
}
