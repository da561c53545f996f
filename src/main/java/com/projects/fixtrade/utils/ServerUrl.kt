package com.projects.fixtrade.utils

/**
 * Java system property naming a server on this machine, e.g. -Dfixtrade.server=http://127.0.0.1:8080/
 * When it is set, every server URL the app calls goes to that server instead.
 */
const val SERVER_PROPERTY = "fixtrade.server"

/**
 * Returns url unchanged, or, when the fixtrade.server property is set, the same path and query on
 * that server: "https://api.broker.example/NewEtradeService/" becomes
 * "http://127.0.0.1:8080/NewEtradeService/". Applying it twice gives the same result.
 */
fun serverUrl(url: String): String {
    val server = System.getProperty(SERVER_PROPERTY) ?: return url
    return server.trimEnd('/') + url.replaceFirst(Regex("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*"), "")
}
