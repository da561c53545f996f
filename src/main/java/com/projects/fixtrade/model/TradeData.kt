/*
 * Non-null title and value strings with an optional numeric id.
 */
package com.projects.fixtrade.model

class TradeData(var id: Int?, var title: String, var value: String) {
}
