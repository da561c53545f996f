package com.projects.fixtrade.model.response

/**
 * One executive or board member, built by the app from CompInfoInMgt / CompInfoInMgtB rows.
 */
class ResponseExecutive(
    var desigId: String?,
    var name: String?,
    var position: String?,
    var image: String?) {
}
