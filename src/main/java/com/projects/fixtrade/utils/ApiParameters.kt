/*
 * Holds parameter names as compile-time string constants and contains no logic. Code reads only
 * the values, so each value must keep its exact spelling and letter case, and that case does not
 * always match the constant's name. Some constants share one value: Type and TYPE are both "type",
 * DATE_FROM and DATEFROM are both "DateFrom", and DATE_TO and DATETO are both "DateTo".
 */
package com.projects.fixtrade.utils

object ApiParameters {

    const val SYMBOL = "symbol"
    const val EXCHANGE_ID = "excangeID"
    const val USERNAME = "UserName"
    const val ACCOUNT_ID = "AccountID"
    const val MEMBER_ID = "MemberID"
    const val BrokerID = "BrokerID"
    const val IP_ADDRESS = "IPAddress"
    const val ORIGIN = "Origin"
    const val COMP_INIT = "CompInit"
    const val MAIN_CLIENT_ID = "MainClientID"
    const val WEB_USER_ID = "WebUserID"
    const val SECTOR_ID = "sectorID"
    const val Type = "type"
    const val ALERT_CONDITION = "AlertCondition"
    const val Period = "Period"
    const val ALERT_ID = "AlertID"
    const val NOTIFY_ID = "NotifyID"
    /**
     * CASH does not hold "CASH". It holds the same key as IS_DERIVATIVE, so both constants name
     * one parameter.
     */
    const val CASH = "IS_DERIVATIVE"
    /**
     * This value is snake case, unlike most keys here, and it differs from AppConstants.reqID,
     * which is "req_id".
     */
    const val REQ_ID = "request_id"
    const val DATE_FROM = "DateFrom"
    const val DATE_TO = "DateTo"
    const val FROM = "from"
    const val TO = "to"
    const val EXCHANGE = "exchange"
    const val WEBCODE = "WebCode"
    const val RESOLUTION = "resolution"
    const val PORT_MANG = "PortMang"
    const val CONDITION_NAME = "ConditionName"
    const val CONDITION_VALUE = "ConditionValue"
    const val CONDITION = "Condition"
    const val DATE = "Date"
    const val DATEFROM = "DateFrom"
    const val DATETO = "DateTo"
    const val TOTAL_VOLUME = "TotalVolume"
    const val CUSTODY_ID = "CustodyID"
    const val SETT_TYPE = "Sett_Type"
    const val PROFILE_ID = "ProfileID"
    const val CUSTODIAN_ID = "CustodianID"
    const val PROFILE_NAME = "ProfileName"
    const val IBANNO = "IBANNO"
    const val QTY = "Qty"
    const val PRICE = "price"
    const val DOC_TYPE = "DOC_TYPE"
    const val NIN = "NIN"
    const val CLIENTID = "CLIENTID"
    const val COMPID = "COMPID"
    const val ORDER_TYPE = "OrderType"
    const val STATUS = "Status"
    const val IS_NIN = "IS_NIN"
    const val SELLBUYFLAG = "SellBuyFlag"
    const val U_CODE = "U_Code"
    const val IS_DERIVATIVE = "IS_DERIVATIVE"
    const val REMAINING = "Remaining"
    const val BY_SMS = "BySMS"
    const val MESSAGE = "msg"
    const val EMAIL = "email"
    const val TYPE = "type"
    const val QUERY = "query"
    const val LIMIT = "limit"
    const val SLIDE = "slide"
    const val MARKET_TYPE = "market_type"
    const val HDNKEY = "HdnKey"
    const val GROUPCODE = "GROUPCODE"
    const val CUSTOM_MSG = "CustomMsg"
    const val REPORT_TYPE = "ReportType"
    const val IS_ALLOR_NONE = "IsAllorNone"
    const val NOTIFICATION_ACTION = "NotificationAction"
    const val VALIDITY = "Validity"
    const val ORDER_ID = "OrderID"
    const val VALIDITY_CODE = "ValidityCode"
    const val TYPE_CODE = "TypeCode"
    /**
     * UCODE ("UCode") and U_CODE ("U_Code") are different strings, so they are two separate keys.
     */
    const val UCODE = "UCode"
    const val USER_CAT = "UserCat"
    /**
     * This differs from CLIENTID ("CLIENTID") only in letter case, so a case-sensitive lookup
     * treats the two as separate keys.
     */
    const val CLIENT_ID = "ClientID"

}
