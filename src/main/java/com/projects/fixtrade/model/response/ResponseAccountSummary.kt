/*
 * Holds an account summary that Gson decodes from JSON, with every amount kept as a nullable
 * string rather than a number. Properties default to the empty string, so a key missing from the
 * response leaves "" while an explicit JSON null still sets null, and readers must handle both.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseAccountSummary {

    @SerializedName("QtyInHand")
    @Expose
    var QtyInHand: String? = ""

    @SerializedName("Balance")
    @Expose
    var balance: String? = ""

    @SerializedName("BlockedBalance")
    @Expose
    var blockedBalance: String? = ""

    @SerializedName("BuyPower")
    @Expose
    var buyPower: String? = ""

    @SerializedName("CurrentMarginLimit")
    @Expose
    var currentMarginLimit: String? = ""

    @SerializedName("ExpectedProfitLoss")
    @Expose
    var expectedProfitLoss: String? = ""

    @SerializedName("FacilityAmount")
    @Expose
    var facilityAmount: String? = ""

    @SerializedName("HoldingCost")
    @Expose
    var holdingCost: String? = ""

    @SerializedName("InterestRatePerc")
    @Expose
    var interestRatePerc: String? = ""

    /**
     * MaintMArgin and MaintenanceMargin are separate keys mapped independently, and keys are
     * matched exactly and case-sensitively, so these strings must stay as the server sends them.
     */
    @SerializedName("MaintMArgin")
    @Expose
    var maintMArgin: String? = ""

    @SerializedName("MaintenanceMargin")
    @Expose
    var maintenanceMargin: String? = ""

    @SerializedName("MarginAmount")
    @Expose
    var marginAmount: String? = ""

    @SerializedName("MarketValue")
    @Expose
    var marketValue: String? = ""

    @SerializedName("NetProfitLoss")
    @Expose
    var netProfitLoss: String? = ""

    @SerializedName("RealisedProfitLoss")
    @Expose
    var realisedProfitLoss: String? = ""

    @SerializedName("RemainingBalance")
    @Expose
    var remainingBalance: String? = ""

    @SerializedName("UnUtlizedMarginAmount")
    @Expose
    var unUtlizedMarginAmount: String? = ""

    @SerializedName("UnpaidInterset")
    @Expose
    var unpaidInterset: String? = ""

    @SerializedName("UnsettledBalance")
    @Expose
    var unsettledBalance: String? = ""

    @SerializedName("Withdrowal")
    @Expose
    var withdrowal: String? = ""
}
