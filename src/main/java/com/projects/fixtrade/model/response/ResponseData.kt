package com.projects.fixtrade.model.response

/**
 * One title/value row of the account summary, built by the app.
 */
class ResponseData(var id: Int?, var title: String?, var value: String?) {
}
