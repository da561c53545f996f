/*
 * Callback that receives an exchange id which may be null, so implementations must handle null.
 */
package com.projects.fixtrade.controller.Adapters.RVOnItemClickListener

interface VPMarketChangeListener {
    fun onMarketChange(exchangeId: String?)
}
