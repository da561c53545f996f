/*
 * Maps one company or symbol lookup entry from JSON through Gson, and each property takes the
 * value of its annotated key.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("unused")
class ResponseCompaniesLookup {
    /**
     * Defaults are empty strings rather than null. Gson creates the object through its no-argument
     * constructor, so a missing key keeps the empty string. A key sent as JSON null still sets the
     * property to null, which is why the type stays nullable.
     */
    @SerializedName("CompanyA")
    @Expose
    var companyA: String? = ""

    @SerializedName("CompanyE")
    @Expose
    var companyE: String? = ""

    @SerializedName("CurrCode")
    @Expose
    var currCode: String? = ""

    @SerializedName("Exchange")
    @Expose
    var exchange: String? = ""

    /**
     * The property name drops the underscore of IS_DERIVATIVE, but only the annotation decides
     * which key is read.
     */
    @SerializedName("IS_DERIVATIVE")
    @Expose
    var isderivative: String? = ""

    @SerializedName("IsFund")
    @Expose
    var isFund: String? = ""

    @SerializedName("IsinCode")
    @Expose
    var isinCode: String? = ""

    @SerializedName("MarketType")
    @Expose
    var marketType: String? = ""

    /**
     * Precision arrives as text and has to be parsed before any numeric use.
     */
    @SerializedName("Precision")
    @Expose
    var precision: String? = ""

    @SerializedName("Symbol")
    @Expose
    var symbol: String? = ""

    @SerializedName("SymbolCompanyA")
    @Expose
    var symbolCompanyA: String? = ""

    @SerializedName("SymbolCompanyDesc")
    @Expose
    var symbolCompanyDesc: String? = ""

    @SerializedName("SymbolCompanyE")
    @Expose
    var symbolCompanyE: String? = ""

    @SerializedName("SymbolID")
    @Expose
    var symbolID: String? = ""

    @SerializedName("IsValidateMinMax")
    @Expose
    var isValidateMinMax: String? = ""

}
