/*
 * Applies an account-summary response to FragmentPortfolio by setting the expected loss from the
 * body, then redrawing the pie chart with argument 1.
 */
package com.projects.fixtrade.controller.Fragments

import com.projects.fixtrade.model.response.ResponseAccountSummary

import retrofit2.Response

internal suspend fun FragmentPortfolio.applyAccountSummary(response: Response<ResponseAccountSummary>) {
    setExpectedLoss(response.body()!!)
    setPieChart(1)
}
