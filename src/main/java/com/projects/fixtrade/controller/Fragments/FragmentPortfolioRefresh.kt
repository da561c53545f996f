/*
 * Recomputes FragmentPortfolio's totals first, then redraws its pie chart with argument 1.
 */
package com.projects.fixtrade.controller.Fragments

internal suspend fun FragmentPortfolio.refreshTotalsAndPieChart() {
    setTotals()
    setPieChart(1)
}
