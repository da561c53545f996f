/*
 * Selecting a portfolio page reloads the account summary through getAccountSummary.
 */
package com.projects.fixtrade.controller.Fragments

internal suspend fun FragmentPortfolio.selectPage() {
    getAccountSummary()
}
