/*
 * Declares the Retrofit contract the app uses to reach its trading backend, with one abstract
 * method per HTTP endpoint resolved against the base URL of whichever Retrofit instance builds it.
 * Each method returns a Call that sends nothing until it is executed or enqueued, and a Call can
 * run only once unless cloned. Most endpoints carry every argument as an unescaped URL path
 * segment, usually including a WebCode segment. A few send a request object as the body,
 * serialized by the instance's converter. Responses are single models, lists, or bare Boolean, Int
 * or String values, and the configured converter decides how these are parsed.
 */
package com.projects.fixtrade.utils

import com.projects.fixtrade.model.request.RequestAdvancedAuthentication
import com.projects.fixtrade.model.request.RequestChangePassword
import com.projects.fixtrade.model.request.RequestLogin
import com.projects.fixtrade.model.request.RequestQEShareInOut
import com.projects.fixtrade.model.request.RequestResetAdvanced
import com.projects.fixtrade.model.request.RequestResetPassword
import com.projects.fixtrade.model.request.RequestTransfer
import com.projects.fixtrade.model.request.RequestTransferAccount
import com.projects.fixtrade.model.request.RequestUploadFile
import com.projects.fixtrade.model.request.RequestUserChangeAuth
import com.projects.fixtrade.model.response.ContactInfo
import com.projects.fixtrade.model.response.GetDeviceConfigs
import com.projects.fixtrade.model.response.GetUserPermissionsByGroupID
import com.projects.fixtrade.model.response.ResponseAccountSummary
import com.projects.fixtrade.model.response.ResponseAlert
import com.projects.fixtrade.model.response.ResponseBankTransferInfo
import com.projects.fixtrade.model.response.ResponseChangePassword
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.model.response.ResponseCustdainID
import com.projects.fixtrade.model.response.ResponseExchangeSummary
import com.projects.fixtrade.model.response.ResponseFundamentalData
import com.projects.fixtrade.model.response.ResponseGetTransactionSummary
import com.projects.fixtrade.model.response.ResponseIndexChart
import com.projects.fixtrade.model.response.ResponseIp
import com.projects.fixtrade.model.response.ResponseIp2
import com.projects.fixtrade.model.response.ResponseLogin
import com.projects.fixtrade.model.response.ResponseLookup
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseMarketIndex
import com.projects.fixtrade.model.response.ResponseMarketInsight
import com.projects.fixtrade.model.response.ResponseNews
import com.projects.fixtrade.model.response.ResponseNotification
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.ResponsePasswordPolicies
import com.projects.fixtrade.model.response.ResponsePortfolio
import com.projects.fixtrade.model.response.ResponseProfile
import com.projects.fixtrade.model.response.ResponseResearchBySymbol
import com.projects.fixtrade.model.response.ResponseRiskManagement
import com.projects.fixtrade.model.response.ResponseShareTransfer
import com.projects.fixtrade.model.response.ResponseStatementOfAccount
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.model.response.ResponseUploadDocument
import com.projects.fixtrade.model.response.ResponseUserAccounts

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import unnamed.ResponseIban

interface RetrofitInterface {

    @GET("GetCustodiansByClientID/{ClientID}/{WebCode}")
    fun GetCustodiansByClientID(@Path("ClientID", encoded = true) ClientID: String, @Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseCustdainID>>

    /**
     * The response is declared as a bare Int, so the body must be something the configured
     * converter can turn into a number.
     */
    @GET("GetNextRequestID/{WebCode}")
    fun GetNextRequestID(@Path("WebCode", encoded = true) webcode: String): Call<Int>

    /**
     * RequestTransfer is the body type sent here, by CancelB2bRequest, by submitCrmRequest and by
     * transferAmountSec. Each of these returns a Boolean the server supplies, not an HTTP status
     * check.
     */
    @POST("AddBankIBAN")
    fun addBankIban(@Body request: RequestTransfer): Call<Boolean>

    @POST("CancelB2bRequest")
    fun CancelB2bRequest(@Body request: RequestTransfer): Call<Boolean>

    /**
     * The list elements are RequestTransfer objects, so the same model that addBankIban sends is
     * also the shape read back.
     */
    @GET("GetBankIBAN/{ClientID}/{WebCode}")
    fun getBankIban(@Path("ClientID", encoded = true) client_id: String, @Path("WebCode", encoded = true) webCode: String): Call<ArrayList<RequestTransfer>>

    /**
     * Retrofit binds by placeholder name, not argument position, so the URL order here is request
     * id, then WebCode, then MainClientID, whatever order callers pass them in.
     */
    @GET("GetShareTransferLog/{request_id}/{WebCode}/{MainClientID}")
    fun GetShareTransferLog(@Path("request_id", encoded = true) reqID: String, @Path("WebCode", encoded = true) webcode: String, @Path("MainClientID", encoded = true) MainClientID: String): Call<ArrayList<ResponseShareTransfer>>

    /**
     * The body is a ResponseShareTransfer, the element type returned by GetShareTransferLog and
     * getShareTransfer, so an item read back has the same shape as one submitted.
     */
    @POST("SubmitShareTransferReq")
    fun SubmitShareTransferReq(@Body request: ResponseShareTransfer): Call<Boolean>

    /**
     * These three headers attach only to authentication below. authenticationAdv and the other
     * methods declare none.
     */
    @Headers(
            "Accept: application/json",
            "Content-Type: application/json; charset=utf-8",
            "Cache-Control: max-age=640000"
    )
    @POST("UserAuthintications")
    fun authentication(@Body request: RequestLogin): Call<ResponseLogin>

    /**
     * authenticationAdv and authenticationAdvNew post to the same UserAuthinticationAdvance path
     * with different body classes. The server sees only the serialized fields, so the two calls
     * differ only in what each request class holds.
     */
    @POST("UserAuthinticationAdvance")
    fun authenticationAdv(@Body request: RequestAdvancedAuthentication): Call<ResponseLogin>

    @POST("UserAuthinticationAdvance")
    fun authenticationAdvNew(@Body request: RequestUserChangeAuth): Call<ResponseLogin>

    /**
     * Returns the same ResponseBankTransferInfo type as getBankTransferInfo, but this call sends
     * its criteria as a RequestTransferAccount body instead of path segments.
     */
    @POST("GetAccountTransferInfo")
    fun getAccountTransferInfo(@Body transferAccountRequest: RequestTransferAccount): Call<ResponseBankTransferInfo>

    @POST("QEShareInOut")
    fun qeShareInOut(@Body request: RequestQEShareInOut): Call<Int>

    /**
     * The path is all lower-case; Retrofit keeps the relative path exactly as written.
     */
    @POST("changespassword")
    fun changePassword(@Body request: RequestChangePassword): Call<ResponseChangePassword>

    /**
     * Date travels as a plain string segment, so its format is whatever the caller produces. A
     * format containing slashes would split into extra segments here.
     */
    @GET("GetAccSummary/{U_Code}/{Date}/{ClientID}/{BrokerID}/{WebCode}")
    fun getAccountSummary(@Path("U_Code", encoded = true) ucode: String, @Path("Date", encoded = true) date: String, @Path("ClientID", encoded = true) clientId: String, @Path("BrokerID", encoded = true) brokerId: String, @Path("WebCode", encoded = true) webcode: String): Call<ResponseAccountSummary>

    @GET("GetAllProfilesLookupsByUSerCode/{WebCode}")
    fun getAllProfiles(@Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseProfile>>

    @GET("GetMarketWatchByProfileID/{ProfileID}/{WebCode}")
    fun getMarketWatch(@Path("ProfileID", encoded = true) profileId: String, @Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseMarket>>

    /**
     * getPortfolio targets GetExpectedProfitLoss. In this template WebCode comes between ClientID
     * and Date, unlike getAccountSummary, which puts it last.
     */
    @GET("GetExpectedProfitLoss/{MainClientID}/{ClientID}/{WebCode}/{Date}/{BrokerID}")
    fun getPortfolio(@Path("MainClientID", encoded = true) mainClientId: String, @Path("ClientID", encoded = true) clientId: String, @Path("WebCode", encoded = true) webCode: String, @Path("Date", encoded = true) date: String, @Path("BrokerID", encoded = true) brokerId: String): Call<ArrayList<ResponsePortfolio>>

    /**
     * Takes a WebUserID segment where most other endpoints take WebCode.
     */
    @GET("GetOrdersList/{ClientID}/{WebUserID}")
    fun getOrderList(@Path("ClientID", encoded = true) client_id: String, @Path("WebUserID", encoded = true) web_user_id: String): Call<ArrayList<ResponseOrderList>>

    /**
     * The grouped, grouped-by-order and plain statement calls share one signature and one return
     * type and differ only in the first path segment. Choosing a grouping therefore means choosing
     * a method, not passing a flag.
     */
    @GET("GetGroupedStatmentOfAccount/{MainClientID}/{ClientID}/{WebCode}/{DateFrom}/{DateTo}")
    fun getGroupedStatementOfAccount(@Path("MainClientID", encoded = true) main_client_id: String, @Path("ClientID", encoded = true) client_id: String, @Path("WebCode", encoded = true) webcode: String, @Path("DateFrom", encoded = true) date_from: String, @Path("DateTo", encoded = true) date_to: String): Call<ArrayList<ResponseStatementOfAccount>>

    @GET("GetGroupByOrderStatmentOfAccount/{MainClientID}/{ClientID}/{WebCode}/{DateFrom}/{DateTo}")
    fun getGroupedByOrderStatementOfAccount(@Path("MainClientID", encoded = true) main_client_id: String, @Path("ClientID", encoded = true) client_id: String, @Path("WebCode", encoded = true) webcode: String, @Path("DateFrom", encoded = true) date_from: String, @Path("DateTo", encoded = true) date_to: String): Call<ArrayList<ResponseStatementOfAccount>>

    @GET("GetStatmentOfAccount/{MainClientID}/{ClientID}/{WebCode}/{DateFrom}/{DateTo}")
    fun getStatementOfAccount(@Path("MainClientID", encoded = true) main_client_id: String, @Path("ClientID", encoded = true) client_id: String, @Path("WebCode", encoded = true) webcode: String, @Path("DateFrom", encoded = true) date_from: String, @Path("DateTo", encoded = true) date_to: String): Call<ArrayList<ResponseStatementOfAccount>>

    @GET("GetTransactionSummary/{MainClientID}/{CLIENTID}/{COMPID}/{WebCode}/{DateFrom}/{DateTo}")
    fun getTransactionSummary(@Path("MainClientID", encoded = true) mainClientId: String, @Path("CLIENTID", encoded = true) clientId: String, @Path("COMPID", encoded = true) compId: String, @Path("WebCode", encoded = true) webcode: String, @Path("DateFrom", encoded = true) date_from: String, @Path("DateTo", encoded = true) date_to: String): Call<ArrayList<ResponseGetTransactionSummary>>

    @GET("GetCompaniesLookups/{WebCode}")
    fun getCompanies(@Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseCompaniesLookup>>

    /**
     * The exchangeId argument fills the {excangeID} placeholder and isin fills {IS_NIN}. The
     * placeholder spellings are what must match the template, not the Kotlin names.
     */
    @GET("GetDFN_StockData/{excangeID}/{symbol}/{IS_NIN}/{IS_DERIVATIVE}/{WebCode}")
    fun getFundamentalData(@Path("excangeID", encoded = true) exchangeId: String, @Path("symbol", encoded = true) symbol: String, @Path("IS_NIN", encoded = true) isin: String, @Path("IS_DERIVATIVE", encoded = true) isDERIVATIVE: String, @Path("WebCode", encoded = true) webcode: String): Call<ResponseFundamentalData>

    /**
     * Sends the same RequestUserChangeAuth body type as authenticationAdvNew and also gets a
     * ResponseLogin back.
     */
    @POST("ForgotUsername")
    fun forgotUsername(@Body request: RequestUserChangeAuth): Call<ResponseLogin>

    /**
     * A POST with no body, so all order data rides in seven path segments. For example, a price
     * "12.5" and remaining "100" appear literally as ".../12.5/{ValidityCode}/100/..."; any value
     * with a slash would shift every later segment.
     */
    @POST("ModifyOrders/{WebCode}/{OrderID}/{price}/{ValidityCode}/{Remaining}/{IPAddress}/{IsAllorNone}")
    fun modifyOrder(@Path("WebCode", encoded = true) webcode: String, @Path("OrderID", encoded = true) orderId: String, @Path("price", encoded = true) price: String, @Path("ValidityCode", encoded = true) validityCode: String, @Path("Remaining", encoded = true) remainig: String, @Path("IPAddress", encoded = true) ipaddress: String, @Path("IsAllorNone", encoded = true) isallornone: String): Call<Boolean>

    /**
     * Fourteen path segments, all required. Because binding is by name, swapping two String
     * arguments of the same type compiles but sends them in the wrong URL slots, e.g. symbol "ABC"
     * and price "10.25" must land at ".../ABC/10.25/..." after the flag.
     */
    @POST("AddOrders/{SellBuyFlag}/{symbol}/{price}/{WebCode}/{ValidityCode}/{IPAddress}/{IsAllorNone}/{AccountID}/{ClientID}/{NIN}/{CustodianID}/{Sett_Type}/{TotalVolume}/{Origin}")
    fun addOrder(@Path("SellBuyFlag", encoded = true) sellbuyflag: String, @Path("symbol", encoded = true) symbol: String, @Path("price", encoded = true) price: String, @Path("WebCode", encoded = true) webcode: String, @Path("ValidityCode", encoded = true) validitycode: String, @Path("IPAddress", encoded = true) ipaddress: String, @Path("IsAllorNone", encoded = true) isallornone: String, @Path("AccountID", encoded = true) accountid: String, @Path("ClientID", encoded = true) clientid: String, @Path("NIN", encoded = true) nin: String, @Path("CustodianID", encoded = true) custodianid: String, @Path("Sett_Type", encoded = true) sett_type: String, @Path("TotalVolume", encoded = true) total_volume: String, @Path("Origin", encoded = true) origin: String): Call<Boolean>

    /**
     * Returns a single ResponseMarket, while getMarketWatch returns a list of them for a profile.
     */
    @GET("GetALLMarketWatchBySymbol/{WebCode}/{symbol}/{market_type}")
    fun getAllMarketWatch(@Path("WebCode", encoded = true) webcode: String, @Path("symbol", encoded = true) symbol: String, @Path("market_type", encoded = true) market_type: String): Call<ResponseMarket>

    /**
     * Watch-profile symbol deletion puts ProfileID, symbol and WebCode in that order, matching
     * addWacthSymbol's template.
     */
    @POST("DeleteMarketWatchProfileSymbol/{ProfileID}/{symbol}/{WebCode}")
    fun deleteWatchSymbol(@Path("ProfileID", encoded = true) profileId: String, @Path("symbol", encoded = true) symbol: String, @Path("WebCode", encoded = true) webcode: String): Call<Boolean>

    /**
     * The profile name is free text placed verbatim in the path, so the caller must escape it. The
     * created profile comes back as a ResponseProfile.
     */
    @POST("AddMarketWatchProfileName/{WebCode}/{ProfileName}")
    fun addWatchProfile(@Path("WebCode", encoded = true) webCode: String, @Path("ProfileName", encoded = true) profileName: String): Call<ResponseProfile>

    @POST("AddMarketWatchProfileSymbol/{ProfileID}/{symbol}/{WebCode}")
    fun addWacthSymbol(@Path("ProfileID", encoded = true) profileId: String, @Path("symbol", encoded = true) symbol: String, @Path("WebCode", encoded = true) webcode: String): Call<ResponseMarket>

    @POST("DeleteMarketWatchProfile/{ProfileID}/{WebCode}")
    fun deleteWatchProfile(@Path("ProfileID", encoded = true) profileId: String, @Path("WebCode", encoded = true) webcode: String): Call<Boolean>

    /**
     * Index and symbol chart calls all return lists of ResponseIndexChart, so one model serves
     * both kinds of chart.
     */
    @GET("GetIntraDayIndexChart/{sectorID}/{excangeID}/{WebCode}")
    fun getIndexChart(@Path("sectorID", encoded = true) sectorId: String, @Path("excangeID", encoded = true) exchange: String, @Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseIndexChart>>

    /**
     * Eleven path segments, ending in a free-text CustomMsg. Since the message is inserted
     * unescaped, a slash in it would add segments and change the route the server sees.
     */
    @POST("AddAlerts/{WebCode}/{exchange}/{symbol}/{Condition}/{ConditionValue}/{ConditionName}/{Validity}/{BySMS}/{NotificationAction}/{AlertCondition}/{CustomMsg}")
    fun addAlert(@Path("WebCode", encoded = true) webCode: String, @Path("exchange", encoded = true) exchange: String, @Path("symbol", encoded = true) symbol: String, @Path("Condition", encoded = true) condition: String, @Path("ConditionValue", encoded = true) condition_value: String, @Path("ConditionName", encoded = true) condition_name: String, @Path("Validity", encoded = true) validity: String, @Path("BySMS", encoded = true) by_sms: String, @Path("NotificationAction", encoded = true) notification_action: String, @Path("AlertCondition", encoded = true) alert_condition: String, @Path("CustomMsg", encoded = true) custom_msg: String): Call<ResponseAlert>

    /**
     * The argument named sectorId fills the {symbol} segment here, so callers pass a symbol
     * through it.
     */
    @GET("GetIntraDaySymbolChart/{symbol}/{excangeID}/{WebCode}")
    fun getSymbolCharts(@Path("symbol", encoded = true) sectorId: String, @Path("excangeID", encoded = true) exchange: String, @Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseIndexChart>>

    /**
     * Uses the plural GetIntraDaySymbolCharts path with a DateFrom/DateTo range; the range strings
     * are inserted as-is, like every other path value.
     */
    @GET("GetIntraDaySymbolCharts/{sectorID}/{excangeID}/{WebCode}/{DateFrom}/{DateTo}")
    fun getSymbolCharts_new(@Path("sectorID", encoded = true) sectorId: String, @Path("excangeID", encoded = true) exchange: String, @Path("WebCode", encoded = true) webcode: String, @Path("DateFrom", encoded = true) from: String, @Path("DateTo", encoded = true) to: String): Call<ArrayList<ResponseIndexChart>>

    @GET("GetAlertByUSerCode/{WebCode}")
    fun getAlertsByUsers(@Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseAlert>>

    /**
     * WebCode comes first here and AlertID second, the reverse of the watch-profile deletes, which
     * put WebCode last.
     */
    @POST("DeleteAlertByAlertID/{WebCode}/{AlertID}")
    fun deleteAlert(@Path("WebCode", encoded = true) webcode: String, @Path("AlertID", encoded = true) alertId: String): Call<Boolean>

    @GET("GetAllPushNotificationsByUser/{WebCode}")
    fun getNotifications(@Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseNotification>>

    /**
     * Returns the same ResponseNotification list type as getNotifications, from a separate
     * read-only path.
     */
    @GET("GetAllReadNotifications/{WebCode}")
    fun getAllReadNotifications(@Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseNotification>>

    /**
     * The status is sent as a string segment; the meaning of its values is defined by the server.
     */
    @POST("UpdateReadPushNotificationsFlag/{WebCode}/{NotifyID}/{Status}")
    fun updateReadNotificationStatus(@Path("WebCode", encoded = true) webcode: String, @Path("NotifyID", encoded = true) notifyId: String, @Path("Status", encoded = true) status: String): Call<Boolean>

    @GET("GetLookups/{WebCode}")
    fun getLookup(@Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseLookup>>

    @GET("GetMarketIndicies/{excangeID}/{WebCode}")
    fun getMarketIndices(@Path("excangeID", encoded = true) exchangeId: String, @Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseMarketIndex>>

    /**
     * GetDeviceConfigs and getContactInfo take no arguments and no WebCode, so their URLs are
     * fixed.
     */
    @GET("GetDeviceConfigs")
    fun GetDeviceConfigs(): Call<GetDeviceConfigs>

    @GET("GetContactInfo")
    fun getContactInfo(): Call<ContactInfo>

    /**
     * With Call<Void>, Retrofit gives a null body on success, so callers can rely only on the HTTP
     * status.
     */
    @POST("UsersLogOff/{WebCode}")
    fun logoff(@Path("WebCode", encoded = true) webcode: String): Call<Void>

    @GET("GetUserAccounts/{WebCode}")
    fun getUserAccounts(@Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseUserAccounts>>

    @GET("GetExchangeSummary/{WebCode}")
    fun getExchangeSummary(@Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseExchangeSummary>>

    /**
     * Top volume, turnover, trades, gainers and losers share one signature and the ResponseTops
     * list type; only the path differs.
     */
    @GET("GetTopVolumeObject/{excangeID}/{WebCode}")
    fun getTopVolume(@Path("excangeID", encoded = true) exchangeId: String, @Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseTops>>

    /**
     * The heartbeat reply is a raw String whose interpretation is left to the caller.
     */
    @GET("HeartBeat/{WebCode}")
    fun HeartBeat(@Path("WebCode", encoded = true) webcode: String): Call<String>

    @GET("GetTopValueObject/{excangeID}/{WebCode}")
    fun getTopTurnovers(@Path("excangeID", encoded = true) exchangeId: String, @Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseTops>>

    @GET("GetMostActiveObject/{excangeID}/{WebCode}")
    fun getTopTrades(@Path("excangeID", encoded = true) exchangeId: String, @Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseTops>>

    @GET("GetTopGainerObject/{excangeID}/{WebCode}")
    fun getTopGainer(@Path("excangeID", encoded = true) exchangeId: String, @Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseTops>>

    @GET("GetTopLoserObject/{excangeID}/{WebCode}")
    fun getTopLoosers(@Path("excangeID", encoded = true) exchangeId: String, @Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseTops>>

    @GET("GetAllMarketNews/{WebCode}")
    fun getNews(@Path("WebCode", encoded = true) webcode: String): Call<ArrayList<ResponseNews>>

    /**
     * getTickerNews takes only the symbol, with no WebCode segment, unlike getNews.
     */
    @GET("GetTickerNews/{symbol}")
    fun getTickerNews(@Path("symbol", encoded = true) symbol: String): Call<ArrayList<ResponseNews>>

    @GET("GetPasswordPolicy/{WebCode}")
    fun getPassswordPolicy(@Path("WebCode", encoded = true) webcode: String): Call<ResponsePasswordPolicies>

    /**
     * Twenty required path segments bound by name. An empty value for any of them leaves a double
     * slash and changes the segment count the server routes on.
     */
    @GET("GetRsikManagment/{MainClientID}/{AccountID}/{NIN}/{symbol}/{OrderType}/{Qty}/{price}/{OrderID}/{UserCat}/{UCode}/{PortMang}/{MemberID}/{CompInit}/{ClientID}/{TypeCode}/{ValidityCode}/{Validity}/{Sett_Type}/{CustodyID}/{WebCode}")
    fun getRiskManagement(@Path("MainClientID", encoded = true) mainclient: String, @Path("AccountID", encoded = true) accountId: String, @Path("NIN", encoded = true) nin: String, @Path("symbol", encoded = true) sumbol: String, @Path("OrderType", encoded = true) orderType: String, @Path("Qty", encoded = true) qty: String, @Path("price", encoded = true) price: String, @Path("OrderID", encoded = true) order_id: String, @Path("UserCat", encoded = true) user_cat: String, @Path("UCode", encoded = true) ucode: String, @Path("PortMang", encoded = true) port_mang: String, @Path("MemberID", encoded = true) member_id: String, @Path("CompInit", encoded = true) comp_init: String, @Path("ClientID", encoded = true) client_id: String, @Path("TypeCode", encoded = true) type_code: String, @Path("ValidityCode", encoded = true) validity_code: String, @Path("Validity", encoded = true) validity: String, @Path("Sett_Type", encoded = true) sett_type: String, @Path("CustodyID", encoded = true) custody_id: String, @Path("WebCode", encoded = true) web_code: String): Call<ResponseRiskManagement>

    /**
     * The leading slash makes Retrofit resolve this against the host root and drop any path in the
     * base URL. The same holds for getIp2, so both only work on an instance whose host serves
     * /json and /ip.
     */
    @GET("/json")
    fun getIp(): Call<ResponseIp>

    @GET("/ip")
    fun getIp2(): Call<ResponseIp2>

    @POST("SubmitCrmRequestRamz")
    fun submitCrmRequest(@Body request: RequestTransfer): Call<Boolean>

    /**
     * A POST with no body, with both values in the path; it returns the same type as
     * getAccountTransferInfo.
     */
    @POST("GetBankTransferInfo/{WebCode}/{ClientID}")
    fun getBankTransferInfo(@Path("WebCode", encoded = true) webCode: String, @Path("ClientID", encoded = true) client_id: String): Call<ResponseBankTransferInfo>

    /**
     * Returns a single ResponseUploadDocument rather than a list.
     */
    @GET("GetRequiredUserDocuments/{WebCode}/{MainClientID}/{ClientID}")
    fun getRequiredUserDocuments(@Path("WebCode", encoded = true) webcode: String, @Path("MainClientID", encoded = true) main_client_id: String, @Path("ClientID", encoded = true) client_id: String): Call<ResponseUploadDocument>

    /**
     * A fixed page path with no parameters, resolved under the base URL path because it has no
     * leading slash.
     */
    @GET("mobile-app-research.aspx")
    fun getMarketInsight(): Call<ArrayList<ResponseMarketInsight>>

    @GET("iban/?api_key=YOUR_API_KEY&format=json&")
    fun getIban(@Query("iban") ibannum: String): Call<ResponseIban>

    /**
     * registerOTP, resetAdvancedUsername and resetPasswordAdvanced all return ResponseLogin, the
     * same type as the login calls.
     */
    @POST("RegistrationsOTP")
    fun registerOTP(@Body request: RequestLogin): Call<ResponseLogin>

    @POST("ResetUserNameAdvance")
    fun resetAdvancedUsername(@Body request: RequestResetAdvanced): Call<ResponseLogin>

    @POST("ResetPasswordAdvance")
    fun resetPasswordAdvanced(@Body request: RequestResetPassword): Call<ResponseLogin>

    /**
     * The server time arrives as an unparsed String; any date parsing happens in the caller.
     */
    @GET("GetServerDateTime")
    fun GetServerDateTime(): Call<String>

    /**
     * The advisory and daily report calls return plain lists of strings, not models.
     */
    @GET("GetAdvisoryReports/{type}/{Period}")
    fun GetAdvisoryReports(@Path("type", encoded = true) type: String, @Path("Period", encoded = true) period: String): Call<ArrayList<String>>

    @GET("GetDailyReports/{type}")
    fun GetDailyReports(@Path("type", encoded = true) type: String): Call<ArrayList<String>>

    /**
     * Seven path segments with a Boolean result; note the UCode segment sits between WebCode and
     * DOC_TYPE.
     */
    @GET("SendDocumentByEmail/{MainClientID}/{ClientID}/{WebCode}/{UCode}/{DOC_TYPE}/{DateFrom}/{DateTo}")
    fun SendDocumentByEmail(@Path("MainClientID", encoded = true) main_client_id: String, @Path("ClientID", encoded = true) client_id: String, @Path("WebCode", encoded = true) webcode: String, @Path("UCode", encoded = true) usercode: String, @Path("DOC_TYPE", encoded = true) doc_type: String, @Path("DateFrom", encoded = true) date_from: String, @Path("DateTo", encoded = true) date_to: String): Call<Boolean>

    @GET("GetUserPermissionsByGroupID/{GROUPCODE}/{WebCode}")
    fun GetUserPermissionsByGroupID(@Path("GROUPCODE", encoded = true) groupcode: String, @Path("WebCode", encoded = true) webcode: String): Call<ArrayList<GetUserPermissionsByGroupID>>

    @GET("GetResearchBySymbol/{symbol}")
    fun getSeResearchBySymbol(@Path("symbol", encoded = true) symbol: String): Call<ArrayList<ResponseResearchBySymbol>>

    /**
     * Here the IBAN goes into the path unescaped, unlike getIban, where Retrofit encodes it as a
     * query value.
     */
    @GET("checkIBAN/{IBANNO}/{WebCode}")
    fun checkIBAN(@Path("IBANNO", encoded = true) ibanNo: String, @Path("WebCode", encoded = true) webcode: String): Call<String>

    /**
     * getShareTransfer reads GetB2bRequests, with WebCode before MainClientID, the reverse of
     * GetShareTransferLog's order.
     */
    @GET("GetB2bRequests/{WebCode}/{MainClientID}")
    fun getShareTransfer(@Path("WebCode", encoded = true) webCode: String, @Path("MainClientID", encoded = true) mainClientId: String): Call<ArrayList<ResponseShareTransfer>>

    /**
     * Not a multipart request: the RequestUploadFile object is serialized as an ordinary body, so
     * any file data must be carried inside that model.
     */
    @POST("UpdateIdValidity")
    fun uploadFile(@Body request: RequestUploadFile): Call<Boolean>

    /**
     * Nineteen segments that mostly mirror getRiskManagement. Here {IS_DERIVATIVE} replaces Qty
     * and is filled from the argument named cash, and {slide} replaces Sett_Type and CustodyID.
     */
    @GET("CalculatesShares/{MainClientID}/{AccountID}/{NIN}/{symbol}/{OrderType}/{IS_DERIVATIVE}/{price}/{OrderID}/{UserCat}/{UCode}/{PortMang}/{MemberID}/{CompInit}/{ClientID}/{TypeCode}/{ValidityCode}/{Validity}/{slide}/{WebCode}")
    fun calculateShares(@Path("MainClientID", encoded = true) main_client_id: String, @Path("AccountID", encoded = true) accountid: String, @Path("NIN", encoded = true) nin: String, @Path("symbol", encoded = true) symbol: String, @Path("OrderType", encoded = true) ordertype: String, @Path("IS_DERIVATIVE", encoded = true) cash: String, @Path("price", encoded = true) price: String, @Path("OrderID", encoded = true) orderid: String, @Path("UserCat", encoded = true) usercat: String, @Path("UCode", encoded = true) ucode: String, @Path("PortMang", encoded = true) portmng: String, @Path("MemberID", encoded = true) memberid: String, @Path("CompInit", encoded = true) compint: String, @Path("ClientID", encoded = true) clientid: String, @Path("TypeCode", encoded = true) typecode: String, @Path("ValidityCode", encoded = true) validitycode: String, @Path("Validity", encoded = true) validity: String, @Path("slide", encoded = true) slide: String, @Path("WebCode", encoded = true) webcode: String): Call<String>

    /**
     * The transfer result is a raw String rather than the Boolean used by the other
     * RequestTransfer posts.
     */
    @POST("TransferAmountSec")
    fun transferAmountSec(@Body request: RequestTransfer): Call<String>

    /**
     * Like modifyOrder and addOrder, cancellation sends the caller-supplied IPAddress as a path
     * segment in a bodiless POST.
     */
    @POST("CancelOrder/{OrderID}/{IPAddress}/{WebCode}")
    fun cancelOrder(@Path("OrderID", encoded = true) orderId: String, @Path("IPAddress", encoded = true) ipAddress: String, @Path("WebCode", encoded = true) webcode: String): Call<Boolean>

}
