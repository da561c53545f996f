/*
 * Gathers fixed values in one object: string keys, fragment tags, integer screen and activity ids,
 * string service codes, login result codes, lookup codes and number-format patterns. Every member
 * is a const val, so Kotlin copies each value into the code that reads it. Constants are told
 * apart only by name. The same value often appears under several constants, both across groups and
 * within one, so a when or equals test on that value matches all of them.
 */
package com.projects.fixtrade.utils

object AppConstants {

    /** keys */
    const val CHANGE_TYPE_DECREASE = 3
    /**
     * The values are distinct, from 1 to 3: DEFAULT is 1, INCREASE is 2, and DECREASE, declared
     * above, is 3.
     */
    const val CHANGE_TYPE_INCREASE = 2
    const val CHANGE_TYPE_DEFAULT = 1

    const val SPINNER_POST_PRIVACY = 1

    const val SERVERTIME = "server_time"
    const val SERVERDATE = "server_date"

    const val ACCOUNT_STATEMENT_FRAG = "account_statement_frag"
    const val ACCOUNT_SUMMARY_FRAG = "account_summary_frag"
    const val ACCOUNT_OPENING_FRAG = "account_opening_frag"
    const val OTP_FRAG = "otp_frag"
    const val FORGET_FRAG = "forget_frag"
    const val FORGET_INSIDE_FRAG = "forget_inside_frag"
    /**
     * This holds "forget_frag", the same tag as FORGET_FRAG, so any lookup or comparison by tag
     * treats the two constants as one.
     */
    const val FORGET_All_FRAG = "forget_frag"
    const val CHANGE_PASSWORD_FRAG = "change_password_frag"
    const val CHANGE_PIN_FRAG = "change_pin_frag"
    const val CONTACT_US_FRAG = "contact_us_frag"
    const val UPLOAD_DOCUMENT_FRAG = "upload_document_frag"
    const val MARKET_INSIGHT_FRAG = "market_insight_frag"
    const val SHAE_TRANSFER_FRAG = "share_transfer_frag"
    const val TRANSFER_FRAG = "transfer_frag"
    const val ALERTS_FRAG = "alerts_frag"

    const val IS_LOGGED_IN = "is_logged_in"
    const val IS_REAL_LOGGED_IN = "is_real_logged_in"
    const val IS_DEMO_LOGGED_IN = "is_demo_logged_in"

    const val CASHED_USERNAME = "cashed_username"
    const val CASHED_PASSWORD = "cashed_password"
    const val CASHED_PIN = "cashed_pin"
    const val CASHED_USER_ID = "cashed_id"
    const val CASHED_SORTING = "cashed_sorting"
    const val CASHED_SESSION_TIME = "cashed_session_time"
    /**
     * Unlike the other CASHED_ constants, these two values have no "cashed_" prefix. Use them
     * exactly as written.
     */
    const val CASHED_FONT_SIZE = "font_size"
    const val CASHED_FONT_SIZE_SELECT = "font_size_select"
    const val CASHED_PROFILE_ID = "cashed_profile_id"
    const val REMEMBER_ME = "remember_me"
    const val SAVED_TOPS = "saved_tops"
    const val IS_LIVE = "isLive"
    const val APP_LINK = "app_link"
    const val APP_LINK_SIGNAL_R = "app_link_signal_r"

    /**
     * This is not the same string as ApiParameters.REQ_ID, which is "request_id".
     */
    const val reqID = "req_id"

    const val EDIT_TEXT_TYPE = 1
    const val DATE_TEXT_TYPE = 2

    const val SELECTED_LANGUAGE = "key_language_code"
    const val NORMAL_THEME = "normal_theme"
    const val BIOMETRIC_ENABLE = "biometric_enable"
    const val HOME_FRAG = "home_frag"

    const val REGISTRATION = 2

    const val CENTER_WHITE = 2

    /**
     * Tab ids are strings, so they match the text "1" or "2" and never the numbers 1 or 2.
     */
    const val TAB_ORDER_LIST = "1"
    const val TAB_TRADE_LIST = "2"

    // region types
    const val FILTER_TURNOVER = 1
    const val FILTER_VOLUME = 2
    const val FILTER_SORT_A_Z = 3
    const val FILTER_SORT_Z_A = 4
    const val FILTER_SORT_CHG_PER = 5
    // endregion

    const val FULL_SYMBOL = "1"
    /**
     * These sizes are strings, not numbers, so using one as a size needs a parse such as toInt().
     */
    const val HDPI = "24"
    const val MDPI = "32"
    const val XXHDPI = "72"
    const val XHDPI = "48"
    const val XXXHDPI = "96"

    /**
     * The alignment values overlap. START and LEFT_SECONDARY are 1, CENTER and CENTER_WHITE are 2,
     * and END, LEFT_WHITE and LEFT_DARK_GRAY are 3, so a when branch on 3 catches all three.
     */
    const val LEFT_WHITE = 3
    const val CENTER = 2
    const val END = 3
    const val START = 1
    const val LEFT_SECONDARY = 1
    const val LEFT_DARK_GRAY = 3

    const val HDPI_FOLDER = "hdpi"
    const val MDPI_FOLDER = "mdpi"
    const val XXHDPI_FOLDER = "xxhdpi"
    const val XHDPI_FOLDER = "xhdpi"
    const val LANG_ENGLISH = "en"
    const val LANG_ARABIC = "ar"

    const val USER_PAGE_FRAG = "user_page_frag"
    const val INVOICES_USER = "invoices_fraq"
    const val REQUEST_USER = "request_user_fraq"
    const val SUBSCRIPTION_USER = "subscription_user_fraq"
    const val TRADE_INSIDE_FRAG = "trade_inside_frag"
    const val FUNDAMENTAL_FRAG = "fundamental_frag"
    const val TRADE_INSIDE_DEFAULT_FRAG = "trade_inside_default_frag"
    const val OVERVIEW_FRAG = "overview_frag"
    const val STOCK_DETAILS_FRAG = "stock_details_frag"
    const val SYMBOL_TS_FRAG = "symbol_frag"
    const val NEWS_INSIDE_FRAG = "news_inside_frag"
    /**
     * This holds "transfer_frag", the same tag as TRANSFER_FRAG.
     */
    const val TRANSFERS_REPORT_FRAG = "transfer_frag"
    const val TOPS_FRAG = "tops_frag"
    const val MARKET_TS_FRAG = "market_ts_frag"
    const val NEWS_FRAG = "news_frag"
    const val NOTIFICATION_FRAG = "notification_frag"
    const val TRANSACTION_SUMMARY_FRAG ="transaction_summary_frag"
    const val ORDER_LIST_FRAG = "order_list_frag"
    const val PORTFOLIO_FRAG = "portfolio_frag"
    const val WATCHLIST_FRAG = "watch_list_frag"
    const val LOGIN_FRAG = "login"
    /**
     * Screen ids share their integers with the TOP_ list ids and with each other. HOME and
     * TOP_TRADE are both 4, TOP_TURNOVER and WATCHLIST are both 5, and SUBSCRIPTION and
     * ACCOUNT_SUMMARY are both 14, so each comparison must use the constant from the right group.
     */
    const val HOME = 4
    const val TOP_GAINER = 1
    const val TOP_LOOSER = 2
    const val TOP_VOLUME = 3
    const val TOP_TRADE = 4
    const val TOP_TURNOVER = 5
    const val WATCHLIST = 5
    const val TOPS = 6
    const val SYMBOL_TS = 7
    const val NEWS = 8
    const val ORDER_LIST = 9
    const val PORTFOLIO = 10
    const val MARKET_TS = 11
    const val OVERVIEW = 12
    const val STOCK_DETAILS = 13
    const val SUBSCRIPTION = 14
    const val ACCOUNT_SUMMARY = 14

    const val REQUEST = 15

    const val TRADE_INSIDE = 17
    const val NEWS_INSIDE = 16
    /**
     * Font sizes are strings that rise by 2, from "10" to "16". Parse them before doing any
     * arithmetic.
     */
    const val FONT_SMALL = "10"
    const val FONT_NORMAL = "12"
    const val FONT_BIG = "14"
    const val FONT_mBIG = "16"

    // region header top list
    const val TOP_HEADER = 0
    const val TOP_HEADER_GAINER = 6
    const val TOP_HEADER_LOOSER = 7
    const val TOP_HEADER_VOLUME = 8
    const val TOP_HEADER_TRADE = 9
    const val TOP_HEADER_TURNOVER = 10
    // endregion

    const val MARKETWATCH = "1"
    /**
     * SUMMARY_SYMBOL and MARKETDEPTHPRICE share "2". These depth codes differ from
     * MARKET_DEPTH_BY_PRICE ("1") and MARKET_DEPTH_BY_ORDER ("2") further down, where "2" means by
     * order.
     */
    const val SUMMARY_SYMBOL = "2"
    const val MARKETDEPTHPRICE = "2"
    const val MARKETDEPTHORDER = "3"
    const val MARKETDEPTHSYMBOL = "4"
    const val MARKETNEWS = "6"

    // region transfer tabs
    const val TAB_INTERNAL_TRANSFER = 1
    const val TAB_EXTERNAL_TRANSFER = 2
    const val TAB_BANK_TRANSFER = 3
    const val TAB_TRANSFERS_TRANSFER = 4
    // endregion
    // region request types
    const val TYPE_ADD = 1
    const val TYPE_MODIFY = 2
    const val TYPE_CANCEL = 3
    const val TYPE_CHECK_REQUEST_TRANSFER = 2
    const val TYPE_WIRE_TRANSFER = 3
    // endregion

    // region service
    const val BUYORDERENTRY = "12"
    const val ORDERSEARCH = "13408"
    const val ORDERLIST = "13"
    const val SELLORDERENTRY = "11"

    const val MELTELIN = "10"
    const val MARKETTOPS = "16"
    const val MARKETTIMESALE = "29"
    const val MARKETTRADESUMMARY = "30"
    const val MARKETDEPTH = "85"
    const val MARKETINDICES = "22"

    const val CHANGEPASSWORD = "19"
    const val PORTIFILIO = "20"
    const val TRANSFERPARENT = "34"
    const val INTERNALTRANSFER = "382"
    const val EXTERNALTRANSFER = "370"
    const val WIRETRANSFER = "384"
    const val CANCELTRANSFER = "374"
    const val IBAN_Transfer = "385"
    const val TRANSFERS = "377"
    const val CHECKTRANSFER = "383"
    const val ACCOUNTSUMMARY = "44"
    const val ACCOUNTSTATEMENT = "46"
    /**
     * This is the one service code that is a word rather than digits, so calling toInt() on every
     * code throws NumberFormatException here.
     */
    const val ADVISORYREPORT = "AdvisoryReport"
    const val ALEART = "21"
    const val TABLEWATCH = "49"
    const val EtradeTicker = "72"
    const val CLIENTINFORMATION = "77"
    const val TRADECONFIRMATION = "78"
    const val FOUNDAMENTALDATA = "96"
    const val ShortMWSymbol = "104"
    const val TransactionSummary = "105"
    const val SYMBOLNEWS = "97"
    const val STOCKDETAILS = "100"
    const val TOPSGAINERS = "25"
    const val TOPSLOSSERS = "26"
    const val TOPSVALUE = "27"
    const val TOPSVOLUME = "28"

    const val SYMBOLTIMESALE = "103"
    const val TOPTRADE = "106"

    const val Balance_Breakdown ="76"
    const val Quick_Order = "47"
    const val Order_Basket ="14"
    const val Order_List_1 ="164"
    const val Conditional_Orders="35"
    const val Live_Chart ="24"
    const val RESEARCH ="94"
    const val Historical_Symbol_Meta_Data ="83"
    const val Request_Log ="386"


    // endregion

    /** Activity keys  */

    const val BASKET_ORDER = 21
    const val BASKET_ORDER_FRAG = "basket_order_frag"
    const val MARKET_HIGHLIGHTS = 11
    const val MARKET_TECHNICAL_ANALYSIS = 12
    const val MARKET_EGYPT_DIALY = 13
    const val NOTIFICATION = 24

    const val LOGIN = 1
    /**
     * Login results are strings: "0" means success, "-1" to "-8" are the named failures, and "10"
     * is an unknown error. They match only by exact text, so a numeric check such as "below zero"
     * needs a parse first.
     */
    const val LOGIN_SUCCESS = "0"
    const val LOGIN_INVALID = "-1"
    const val LOGIN_INVALID_TOKEN = "-2"
    const val LOGIN_TOKEN_SENT = "-3"
    const val LOGIN_TOKEN_EXPIRE = "-4"
    const val LOGIN_NO_PERMISSIONS = "-5"
    const val LOGIN_USER_LOCKED = "-6"
    const val LOGIN_ANOTHER_USER_LOGIN = "-7"
    const val LOGIN_TERMS_CONDITIONS_NOT_AGREED = "-8"

    const val LOGIN_UNKNOWN_ERROR = "10"

    const val FORGOT = 3
    const val FORGOT_ALL = 26
    const val FORGOT_INSIDE = 27

    /**
     * The FORGET_ subtypes run from 1 to 4. FORGOT, in a different group, is 3, the same as
     * FORGET_PIN.
     */
    const val FORGET_USERNAME = 1
    const val FORGET_PASSWORD = 2
    const val FORGET_PIN = 3
    const val FORGET_GENERATE_CRED = 4

    const val OTP = 20
    /**
     * CHANGE_PASSWORD is 15, the same as REQUEST.
     */
    const val CHANGE_PASSWORD = 15

    const val DRAWABLE = "drawable"

    /** decimal formats  */
    const val NoDecimalThousandsSeparator = "#,###"

    const val NoDecimalSeparator = "#"
    const val NoDecimalThousandsSeparator1 = "#,###"
    const val TwoDecimal = "###0.00"
    const val OneDecimal = "###0.0"
    /**
     * With no 0 digit before the point, "#,###.00" formats 0.5 as ".50". Each constant whose name
     * ends in 1 repeats the pattern of the constant without the 1.
     */
    const val TwoDecimalThousandsSeparator = "#,###.00"
    const val TwoDecimalThousandsSeparator1 = "#,###.00"
    const val OneDecimalSeparator = "#.0"
    const val OneDecimalThousandsSeparator = "#,###.0"

    /**
     * "#.000" formats 0.5 as ".500", while "#,##0.000" gives "0.500", because its 0 forces at
     * least one integer digit.
     */
    const val ThreeDecimal = "#.000"
    const val ThreeDecimalThousandsSeparator = "#,##0.000"
    const val ThreeDecimalThousandsSeparator1 = "#,##0.000"
    const val FourDecimalThousabdsSeparator = "#,##0.0000"
    const val FourDecimalThousabdsSeparator1 = "#,##0.0000"
    /**
     * "#,#00.000" forces two integer digits, so 5 becomes "05.000" and 1234.5 becomes "1,234.500".
     */
    const val ThreeDecimalThousandsTowSeparator = "#,#00.000"

    /** Order confirmation fields  */
    const val CONFIRMATION_SYMBOL = 1
    const val CONFIRMATION_BUY_SELL = 2
    const val CONFIRMATION_PRICE = 3
    const val CONFIRMATION_QUANTITY = 4
    const val CONFIRMATION_FILLED_QTY = 5
    const val CONFIRMATION_REMAINING_QTY = 6
    const val CONFIRMATION_ORDER_TYPE = 7
    const val CONFIRMATION_GOOD_TILL = 8
    const val CONFIRMATION_GOOD_TILL_DATE = 9
    const val CONFIRMATION_ORDER_VALUE = 10
    const val CONFIRMATION_PORTFOLIO = 11
    const val CONFIRMATION_COMMISSION = 12
    const val CONFIRMATION_VAT = 13
    const val CONFIRMATION_NETVALUE = 14
    const val CONFIRMATION_STATUS = 15
    const val CONFIRMATION_REJECT = 16
    const val CONFIRMATION_ORDERDATE = 17
    const val CONFIRMATION_VALIDITY_DATE = 18
    const val CONFIRMATION_VISIBLE_QTY = 19
    const val CONFIRMATION_MIN_FILL = 20
    const val CONFIRMATION_STOP_LOSS = 21
    const val CONFIRMATION_TAKE_PROFIT = 22
    const val CONFIRMATION_AVG_EXE_PRICE = 23
    const val CONFIRMATION_ORDER_NO = 24
    const val CONFIRMATION_NIN = 25
    const val CONFIRMATION_CUSTOMER_NAME = 26
    const val CONFIRMATION_EXCHANGE = 27

    // region order fields
    const val FIELD_VISIBLE_QTY = 1
    const val FIELD_MIN_FILL = 2
    const val FIELD_STOP_LOSS = 3
    const val FIELD_TAKE_PROFIT = 4
    // endregion

    // region reports
    const val ACCOUNT_STATEMENT = 18
    const val TRANSFERS_REPORT = 32
    // endregion

    const val ACCOUNT_OPENING = 25
    const val UPLOAD_DOCUMENT = 31

    /**
     * INVOICES is 16, the same as NEWS_INSIDE.
     */
    const val INVOICES = 16
    const val ALERTS = 19

    const val CONTACT_US = 30
    const val MARKET_INSIGHT = 28
    const val USER_PAGE = 23
    const val TRANSACTION_SUMMARY = 77
    const val AdvisoryReport = 34
    /**
     * Statement kinds run from 1 to 3 and are separate from the screen ids that reuse those
     * numbers.
     */
    const val TYPE_STATEMENT_OF_ACCOUNT = 1
    const val TYPE_GROUPED_STATEMENT = 2
    const val TYPE_GROUPED_BY_ORDER = 3
    const val CHANGE_PIN = 29
    /**
     * FUNDAMENTAL shares the value 25 with ACCOUNT_OPENING.
     */
    const val FUNDAMENTAL = 25
    const val TRANSFER = 22
    const val SHARE_TRANSFER = 33

    /**
     * Lookup codes are short uppercase strings that are matched exactly.
     */
    const val LOOKUP_ORDER_TYPE = "OPT"
    const val LOOKUP_ORDER_STATUS = "OSS"
    const val LOOKUP_VALIDITY = "CUST"
    const val LOOKUP_VALIDITY_DATE = "TIF"

    const val MARKET_DEPTH_BY_PRICE = "1"
    const val MARKET_DEPTH_BY_ORDER = "2"
    const val DEFAULT_PAGE_LOGIN = "p1"
    const val DEFAULT_PAGE_HOME = "p2"

    const val MARKET_STATUS = "market_status"

    /**
     * Email types are uppercase words and match only in that case.
     */
    const val EMAIL_TYPE_STATEMENT = "STATEMENT"
    const val EMAIL_TYPE_ORDERS = "ORDERS"
    const val EMAIL_TYPE_TRADES = "TRADES"
    const val EMAIL_TYPE_INVOICES = "INVOICES"
    const val EMAIL_TYPE_PORTFOLIO = "PORTFOLIO"
    const val EMAIL_TYPE_TRADE_CONFIRMATION = "TRADE_CONFIRMATION"
    const val USER_IBAN = "user_iban"


}
