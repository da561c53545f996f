package com.projects.fixtrade.controller.Activities

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterCompaniesSearch
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Base.AppCompactBase
import com.projects.fixtrade.controller.Fragments.AdvisoryReport
import com.projects.fixtrade.controller.Fragments.FragmentAccountStatement
import com.projects.fixtrade.controller.Fragments.FragmentAccountSummary
import com.projects.fixtrade.controller.Fragments.FragmentBasketOrder
import com.projects.fixtrade.controller.Fragments.FragmentChangePassword
import com.projects.fixtrade.controller.Fragments.FragmentChangePin
import com.projects.fixtrade.controller.Fragments.FragmentContactUs
import com.projects.fixtrade.controller.Fragments.FragmentFondamentalData
import com.projects.fixtrade.controller.Fragments.FragmentHome
import com.projects.fixtrade.controller.Fragments.FragmentMarketInsight
import com.projects.fixtrade.controller.Fragments.FragmentMarketTs
import com.projects.fixtrade.controller.Fragments.FragmentMyAlerts
import com.projects.fixtrade.controller.Fragments.FragmentNewShareTransfer
import com.projects.fixtrade.controller.Fragments.FragmentNotification
import com.projects.fixtrade.controller.Fragments.FragmentOverview
import com.projects.fixtrade.controller.Fragments.FragmentStockDetails
import com.projects.fixtrade.controller.Fragments.FragmentSubscribtion
import com.projects.fixtrade.controller.Fragments.FragmentSymbolTs
import com.projects.fixtrade.controller.Fragments.FragmentTopsNew
import com.projects.fixtrade.controller.Fragments.FragmentTransactionSummary
import com.projects.fixtrade.controller.Fragments.FragmentTransfer
import com.projects.fixtrade.controller.Fragments.FragmentUserAccount
import com.projects.fixtrade.controller.Fragments.FragmentWatchList
import com.projects.fixtrade.controller.Fragments.FragmnetNews
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.utils.AppHelper

class ActivityHome : AppCompactBase(), NavigationView.OnNavigationItemSelectedListener, RVOnItemClickListener{
  private var arrayFooterTexts = arrayListOf<TextView>()
  private var arrayFooterImages = arrayListOf<ImageView>()
  private var arrayFilteredCompanies = arrayListOf<ResponseCompaniesLookup>()
  private lateinit var adapterCompaniesSearch:AdapterCompaniesSearch


  /**
   * Matching ignores case and looks for the word anywhere in each name, so "ab" matches symbol
   * "XAB". Each of the six fields is dereferenced with !!, so one company with a null field throws
   * here.
   */
  private fun filterCompanies(word:String){
    // When either the company list or the word is empty, the filtered list is left as it was. The
    // visibility checks below still run.
    if(MyApplication.arrayCompanies.isNotEmpty() && word.isNotEmpty()){

      arrayFilteredCompanies.clear()

      MyApplication.arrayCompanies.forEach { company ->
        if(company.symbol!!.toLowerCase().contains(word.toLowerCase())||
          company.symbolCompanyA!!.toLowerCase().contains(word.toLowerCase())||
          company.symbolCompanyE!!.toLowerCase().contains(word.toLowerCase())||
          company.companyA!!.toLowerCase().contains(word.toLowerCase())||
          company.companyE!!.toLowerCase().contains(word.toLowerCase()) ||
          company.symbolCompanyDesc!!.toLowerCase().contains(word.toLowerCase()))
        {
          arrayFilteredCompanies.add(company)
        }
      }

      // Results are ordered by symbol, so "AAA" comes before "ABC" whatever the matching field
      // was.
      var arrayFOrSort = arrayListOf<ResponseCompaniesLookup>()

      arrayFOrSort = arrayFilteredCompanies.sortedBy { it.symbol }.toCollection(arrayListOf())

      // The sorted copy is put back into the same list object rather than assigned over it, so
      // anything holding this reference sees the new order.
      arrayFilteredCompanies.clear()

      arrayFilteredCompanies.addAll(arrayFOrSort)

      adapterCompaniesSearch.notifyDataSetChanged()

    }

    // btBack2 keeps its space (INVISIBLE) while btBack shows, and collapses (GONE) otherwise.
    if(findViewById<ImageView>(R.id.btBack).visibility==View.VISIBLE)findViewById<ImageView>(R.id.btBack2).visibility = View.INVISIBLE  else findViewById<ImageView>(R.id.btBack2).visibility = View.GONE

    // The search panel shows only for a non-empty word that produced at least one match.
    if(word.isEmpty()||arrayFilteredCompanies.isEmpty()) findViewById<LinearLayout>(R.id.linearSearch)!!.visibility = View.GONE
    else findViewById<LinearLayout>(R.id.linearSearch)!!.visibility = View.VISIBLE

  }

  /**
   * add=true stacks the page over the current one; false swaps it in. The same flag means this in
   * every goTo method here. This page is never gated on login.
   */
  fun goToWatchList(add: Boolean){
    if(add)AppHelper.AddFragment(getFragmentManager_2(),5, FragmentWatchList(),"watch_list_frag")
    else AppHelper.ReplaceFragment(getFragmentManager_2(),5, FragmentWatchList(),"watch_list_frag")
  }

  fun goToAccountSummary(add: Boolean){
    // Only "p1" builds open these pages without a real login
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),14, FragmentAccountSummary(),"account_summary_frag")
      else AppHelper.ReplaceFragment(getFragmentManager_2(),14, FragmentAccountSummary(),"account_summary_frag")

    }
  }

  private fun goToTransactionSummary(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),77, FragmentTransactionSummary(),"transaction_summary_frag")
      else AppHelper.ReplaceFragment(getFragmentManager_2(),77, FragmentTransactionSummary(),"transaction_summary_frag")
    }
  }


  fun goToContactUs(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),30, FragmentContactUs(),"contact_us_frag")
      else AppHelper.ReplaceFragment(getFragmentManager_2(),30, FragmentContactUs(),"contact_us_frag")
    }
  }

  fun goToMarketInsight(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),28, FragmentMarketInsight(),"market_insight_frag")
      else  AppHelper.ReplaceFragment(getFragmentManager_2(),28, FragmentMarketInsight(),"market_insight_frag")
    }
  }

  fun goToTransfers(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),22, FragmentTransfer(),"transfer_frag")
      else AppHelper.ReplaceFragment(getFragmentManager_2(),22, FragmentTransfer(),"transfer_frag")
    }
  }

  fun goToshareTransfers(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),33, FragmentNewShareTransfer(),"share_transfer_frag")
      else  AppHelper.ReplaceFragment(getFragmentManager_2(),33, FragmentNewShareTransfer(),"share_transfer_frag")
    }
  }


  fun goToAdvisoryReport(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),34,AdvisoryReport(),"AdvisoryReport")
      else  AppHelper.ReplaceFragment(getFragmentManager_2(),34, AdvisoryReport(),"AdvisoryReport")
    }
  }




  fun goToAccountStatement(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),18, FragmentAccountStatement(),"account_statement_frag")
      else AppHelper.ReplaceFragment(getFragmentManager_2(),18, FragmentAccountStatement(),"account_statement_frag")
    }
  }

  fun goToChangePassword(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),15, FragmentChangePassword(),"change_password_frag")
      else AppHelper.ReplaceFragment(getFragmentManager_2(),15, FragmentChangePassword(),"change_password_frag")
    }
  }

  fun goToChangePin(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),29, FragmentChangePin(),"change_pin_frag")
      else AppHelper.ReplaceFragment(getFragmentManager_2(),29, FragmentChangePin(),"change_pin_frag")
    }
  }

  private fun getAppVersion(context: Context): String {
    var result = ""
    try {
      // The system packageManager supplies the installed versionName.
      result = context.packageManager.getPackageInfo(context.packageName, 0).versionName
      // Letters and hyphens are stripped, e.g. "2.3.1-beta" becomes "2.3.1". Digits, dots and
      // other symbols stay.
      result = result.replace("[a-zA-Z]|-".toRegex(), "")
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return result
  }

  fun goToBasketOrder(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),21, FragmentBasketOrder(),"basket_order_frag")
      else AppHelper.ReplaceFragment(getFragmentManager_2(),21, FragmentBasketOrder(),"basket_order_frag")
    }
  }


 fun goToTops(add: Boolean){
   // The three shared lists are emptied before the login check. They end up empty even when the
   // user is sent to login instead.
   try {
     MyApplication.arrayGainers.clear()
     MyApplication.arrayLoosers.clear()
     MyApplication.arrayTrades.clear()
   }catch (e:Exception){}
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),6, FragmentTopsNew(),"tops_frag")
      else AppHelper.ReplaceFragment(getFragmentManager_2(),6, FragmentTopsNew(),"tops_frag")
    }
  }

  fun goToUserPage(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),23, FragmentUserAccount(),"user_page_frag")
      else  AppHelper.ReplaceFragment(getFragmentManager_2(),23, FragmentUserAccount(),"user_page_frag")
    }
  }

  fun goToAlerts(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add) AppHelper.AddFragment(getFragmentManager_2(),19, FragmentMyAlerts(),"alerts_frag")
      else AppHelper.ReplaceFragment(getFragmentManager_2(),19, FragmentMyAlerts(),"alerts_frag")
    }
  }

  /**
   * Always added over the current page, with no login gate and no replace option.
   */
  fun goToSymbolsTs(){
   AppHelper.AddFragment(getFragmentManager_2(),7, FragmentSymbolTs(),"symbol_frag")
  }

  fun goToMarketTs(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add) AppHelper.AddFragment(getFragmentManager_2(),11, FragmentMarketTs(),"market_ts_frag")
      else AppHelper.ReplaceFragment(getFragmentManager_2(),11, FragmentMarketTs(),"market_ts_frag")
    }
  }

  fun goToNews(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add) AppHelper.AddFragment(getFragmentManager_2(),8, FragmnetNews(),"news_frag")
      else AppHelper.ReplaceFragment(getFragmentManager_2(),8, FragmentHome(),"news_frag")

    }
  }

  fun goToNotification(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add) AppHelper.AddFragment(getFragmentManager_2(),24, FragmentNotification(),"notification_frag")
      else AppHelper.ReplaceFragment(getFragmentManager_2(),24, FragmentNotification(),"notification_frag")

    }
  }

  fun goToOverview(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(getFragmentManager_2(),12, FragmentOverview(),"overview_frag")
      else  AppHelper.ReplaceFragment(getFragmentManager_2(),12, FragmentOverview(),"overview_frag")

    }
  }

  /**
   * No login gate. Any stock details page already in the manager is removed first, so the new one
   * does not sit on top of an older copy.
   */
  fun goToDetails(){
    val fragmentManager = getFragmentManager_2()
    for (fragment in fragmentManager.fragments) {
      if (fragment is FragmentStockDetails) {
        // commit() runs the removal asynchronously. It is queued before the add below and so is
        // applied ahead of it.
        fragmentManager.beginTransaction().remove(fragment).commit()
      }
    }
   AppHelper.AddFragment(fragmentManager,13, FragmentStockDetails(),"stock_details_frag")
    // Footer tabs are reset after the page is added, so no footer tab shows as selected while
    // details are open.
    AppHelper.resetTabs(this, arrayFooterImages , arrayFooterTexts)

  }

  /**
   * Always added, never replaced, unlike the methods that take an add flag.
   */
  fun goToFundamental(){
    if ("p2" != "p1" && !MyApplication.isRealLoggedIn()) {
      goToLogin()
    } else {
   AppHelper.AddFragment(getFragmentManager_2(),25, FragmentFondamentalData(),"fundamental_frag")
    }
  }

  fun goToSubscription(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn()){
      goToLogin()
    } else{
    if(add)AppHelper.AddFragment(getFragmentManager_2(),14, FragmentSubscribtion(),"subscription_user_fraq")
    else AppHelper.ReplaceFragment(getFragmentManager_2(),14, FragmentSubscribtion(),"subscription_user_fraq")
   }
  }


}
