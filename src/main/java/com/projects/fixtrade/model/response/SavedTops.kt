/*
 * Pairs a ResponseTops record with an exchange id and a position.
 */
package com.projects.fixtrade.model.response

class SavedTops(
    var exchangeId: String?,
    var responseTops: ResponseTops?,
    var position: Int?,
)
