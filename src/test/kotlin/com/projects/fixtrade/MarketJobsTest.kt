/*
 * Robolectric tests cover the home dashboard and the market pages after a real login of TRADER1.
 * Each expected value comes from the stub server's market state or seed, so the screens are
 * checked against the same data the server serves. homeAfterLogin resets the server and waits
 * until home is fully bound. open clicks a drawer item and returns the resumed page's view. rows
 * and visibleTexts read only the laid-out children, which is why many checks compare against the
 * first childCount expected rows. Several tests then change the server's trades, news or
 * permissions and wait for the screen to follow.
 */
package com.projects.fixtrade

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.projects.fixtrade.controller.Adapters.AdapterTopsChart
import com.projects.fixtrade.controller.Adapters.AdapterTopsNew
import com.projects.fixtrade.controller.Fragments.FragmentMarketTs
import com.projects.fixtrade.controller.Fragments.FragmentOverview
import com.projects.fixtrade.controller.Fragments.FragmentTopsNew
import com.projects.fixtrade.controller.Fragments.FragmnetNews
import stubserver.News
import stubserver.Trade
import android.webkit.WebView
import com.github.mikephil.charting.charts.LineChart
import com.projects.fixtrade.controller.Activities.ActivityChartInside
import com.projects.fixtrade.controller.MyApplication
import org.robolectric.Shadows.shadowOf
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Fragments.FragmentHome
import com.projects.fixtrade.controller.Fragments.FragmentMarketInsight
import com.projects.fixtrade.controller.Fragments.FragmentStockDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home and market screens, reached from the app's start after a real login. */
@RunWith(RobolectricTestRunner::class)
class MarketJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHost.prepare()
    }

    /**
     * A getter, not a stored value, so each use reads the server's state at that moment, including
     * after reset.
     */
    private val market get() = AppHost.server.state.market

    /**
     * A fresh server (one session per user: no earlier test's login left open), then the real login, until home has bound
     * the hub: login clears mBound, and a page opened before home's bind registers no live receiver.
     */
    private fun homeAfterLogin(setUp: () -> Unit = {}): Pair<ActivityHome, FragmentHome> {
        AppHost.server.reset()
        MyApplication.exchangeId = "" // as in a new process: no exchange chosen yet
        // setUp runs after the reset and before the login, so seed changes it makes apply to this
        // login.
        setUp()
        val home = AppHost.login(AppHost.startApp(), "TRADER1", "Trade2024")
        var fragment: FragmentHome? = null
        AppHost.waitUntil {
            fragment = home.supportFragmentManager.fragments.filterIsInstance<FragmentHome>().firstOrNull { it.isResumed }
            // exchangeId was cleared just above, so a non-empty value shows home has chosen an
            // exchange in this test.
            fragment != null && MyApplication.mService != null && MyApplication.exchangeId.isNotEmpty() && MyApplication.mBound
        }
        return home to fragment!!
    }

    /**
     * A row without a Symbol yields the text "null".
     */
    private fun symbolsOf(list: List<Map<String, Any?>>) = list.map { it["Symbol"].toString() }

    private fun <T> shown(home: ActivityHome, type: Class<T>): Boolean =
        home.supportFragmentManager.fragments.any { type.isInstance(it) && it.isResumed }

    private fun rows(list: RecyclerView, id: Int): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /** A drawer item, then the view of the page it opens. */
    private inline fun <reified T : Fragment> open(home: ActivityHome, item: Int): View {
        home.findViewById<View>(item).performClick()
        // The page counts as open only once it is resumed and its view exists, since the returned
        // view is used at once.
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is T && it.isResumed && it.view != null } }
        // last picks the newest instance if an earlier page of the same type is still in the
        // fragment manager.
        return home.supportFragmentManager.fragments.last { it is T }.requireView()
    }

    private fun tiles(home: ActivityHome) = AppHost.visibleTexts(home.findViewById(R.id.rvDataHomeButtom))

    /** Waits until home's index line chart holds one entry per point of the exchange's intraday index chart. */
    private fun waitForIndexChart(fragment: FragmentHome, exchangeId: String) {
        // Fails early on an empty intraday chart, since an entry count of 0 could never be
        // reached.
        val points = market.indexChart(exchangeId, null).size
        assertTrue(points > 0)
        val chart = fragment.requireView().findViewById<LineChart>(R.id.lineChart)
        AppHost.waitUntil { chart.data?.entryCount == points }
    }

    @Test
    fun homeDashboardShowsExchangesTilesBadgeShortcutsAndClock() {
        val (home, fragment) = homeAfterLogin()
        waitForIndexChart(fragment, "MSM")
        val tabs = home.findViewById<TabLayout>(R.id.tbHome)
        val exchanges = AppHost.server.state.seed.exchanges
        // One tab per exchange in the seed.
        AppHost.waitUntil { tabs.tabCount == exchanges.size }
        // The grid: gainers, losers and most active, from the hub's pushes for the exchange.
        val expected = listOf("gainer", "loser", "active").map { symbolsOf(market.tops("MSM", it)).first() }
        AppHost.waitUntil { tiles(home).containsAll(expected) }
        // A traded tile's sparkline: home asks for the last 24 h by the device's clock, the server gives the day's trades.
        val points = market.tradesOf(expected.first()).size
        assertTrue(points > 1)
        // Waits for the sparkline of the first tile, the top gainer, to hold one point per trade
        // of that symbol.
        AppHost.waitUntil { fragment.arrayDataBottom.firstOrNull { it.symbol == expected.first() }?.arrayChart?.size == points }
        // The badge counts TRADER1's seeded notifications that are neither deleted nor read, where
        // read means isRead equal to "Y".
        val unread = AppHost.server.state.seed.users.first { it.userName == "TRADER1" }.notifications.count { !it.deleted && it.isRead != "Y" }
        assertEquals(unread.toString(), home.findViewById<TextView>(R.id.tvNotificationCount).text.toString())
        for (id in listOf(R.id.btWatchList, R.id.btTops, R.id.btNews, R.id.btMarket, R.id.btOverview))
            assertEquals(View.VISIBLE, home.findViewById<View>(id).visibility)
    }

    @Test
    fun homeSwipeSwitchesTilesAndChartToTheExchange() {
        val (home, fragment) = homeAfterLogin()
        AppHost.waitUntil { tiles(home).contains(symbolsOf(market.tops("MSM", "gainer")).first()) }
        // Page 1 of the pager is the second exchange, XNAS, as the assertions below show.
        fragment.requireView().findViewById<ViewPager>(R.id.vpHome).currentItem = 1
        val expected = listOf("gainer", "loser", "active").map { symbolsOf(market.tops("XNAS", it)).first() }
        AppHost.waitUntil { tiles(home).containsAll(expected) }
        assertEquals("XNAS", MyApplication.exchangeId)
        waitForIndexChart(fragment, "XNAS")
        val url = shadowOf(fragment.requireView().findViewById<WebView>(R.id.wvChart)).lastLoadedUrl
        // The URL is passed as the message so that a failure shows what was loaded.
        assertTrue(url, url.contains("Exchange=XNAS"))
    }

    @Test
    fun homeShortcutIsHiddenWithoutItsPermission() {
        // Removing "16" from permission group "1" before the login removes the Tops shortcut's
        // permission; the News shortcut stays.
        val (home, _) = homeAfterLogin { AppHost.server.state.seed.permissionGroups["1"]!!.parents.remove("16") }
        AppHost.waitUntil { home.findViewById<View>(R.id.btTops).visibility == View.GONE }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.btNews).visibility)
    }

    @Test
    fun chartOpensFullScreenFromHomeAndFromStockDetails() {
        val (home, fragment) = homeAfterLogin()
        // The expand button is clicked only after home's web chart has loaded a URL.
        AppHost.waitUntil { shadowOf(fragment.requireView().findViewById<WebView>(R.id.wvChart)).lastLoadedUrl != null }
        home.findViewById<View>(R.id.btExpandChart).performClick()
        val chart = AppHost.launchStarted(ActivityChartInside::class.java)
        val url = shadowOf(chart.findViewById<WebView>(R.id.myWebview)).lastLoadedUrl
        assertTrue(url, url.contains(MyApplication.exchangeId))
        // The symbol's chart: the search's row opens stock details, whose chart button opens it full screen.
        home.findViewById<EditText>(R.id.etSearch).setText("RETL")
        val rows = home.findViewById<RecyclerView>(R.id.rvSearch)
        AppHost.waitUntil { rows.childCount > 0 }
        rows.getChildAt(0).performClick()
        AppHost.waitUntil { shown(home, FragmentStockDetails::class.java) }
        // The stock details page has its own expand button, which opens the chart for the selected
        // symbol.
        home.supportFragmentManager.fragments.last { it is FragmentStockDetails }.requireView().findViewById<View>(R.id.btExpandChart).performClick()
        val symbolChart = AppHost.launchStarted(ActivityChartInside::class.java)
        val symbolUrl = shadowOf(symbolChart.findViewById<WebView>(R.id.myWebview)).lastLoadedUrl
        assertTrue(symbolUrl, symbolUrl.contains("RETL"))
    }

    @Test
    fun topsShowsFiveSectionsInBothLayoutsAndARowOpensDetails() {
        val (home, _) = homeAfterLogin()
        val view = open<FragmentTopsNew>(home, R.id.linearMenuTops)
        val list = view.findViewById<RecyclerView>(R.id.rvTops)
        val sections = listOf("gainer", "loser", "value", "volume", "active").map { symbolsOf(market.tops("MSM", it)) }
        // One title row per section plus each section's symbols. For example, five lists of 3
        // symbols make 5 + 15 = 20 items.
        val rows = 5 + sections.sumOf { it.size }
        AppHost.waitUntil { list.adapter is AdapterTopsChart && list.adapter!!.itemCount == rows }
        AppHost.waitUntil { AppHost.visibleTexts(list).contains(sections[0].first()) }
        view.findViewById<View>(R.id.btReverseLayout).performClick()
        // After the switch to the list layout, row 0 is a section title, so child 1 is the first
        // gainer.
        AppHost.waitUntil { list.adapter is AdapterTopsNew && list.childCount > 1 && list.getChildAt(1).findViewById<TextView>(R.id.tvSymbolValue)?.text.toString() == sections[0].first() }
        list.getChildAt(1).performClick()
        AppHost.waitUntil { shown(home, FragmentStockDetails::class.java) }
        // The clicked row sets selectedSymbol before the details page opens.
        assertEquals(sections[0].first(), MyApplication.selectedSymbol)
    }

    @Test
    fun topsFollowTheExchangeSwitchAndAPullRefetchesThem() {
        val (home, _) = homeAfterLogin()
        val view = open<FragmentTopsNew>(home, R.id.linearMenuTops)
        val list = view.findViewById<RecyclerView>(R.id.rvTops)
        val titles = listOf(R.string.top_gainer, R.string.top_loosers, R.string.top_turnover, R.string.top_volume, R.string.top_trades).map { home.getString(it) }
        val kinds = listOf("gainer", "loser", "value", "volume", "active")
        // Interleaves each section's title with its symbols, in the order of kinds.
        fun sectionRows(sections: List<List<String>>) = titles.zip(sections).flatMap { (title, symbols) -> listOf(title) + symbols }
        fun expected(ex: String) = sectionRows(kinds.map { symbolsOf(market.tops(ex, it)) })
        // Each row is either a section title or a symbol row, so the text comes from whichever
        // view it has.
        fun drawn() = (0 until list.childCount).map { list.getChildAt(it).let { row -> (row.findViewById<TextView>(R.id.tvTopTitle) ?: row.findViewById(R.id.tvSymbolValue)).text.toString() } }
        // Checks the full item count and the drawn prefix, and needs more than four rows drawn so
        // that a nearly empty layout does not pass.
        fun shows(rows: List<String>) = list.adapter!!.itemCount == rows.size && list.childCount > 4 && drawn() == rows.take(list.childCount)
        AppHost.waitUntil { list.adapter is AdapterTopsChart && list.adapter!!.itemCount == expected("MSM").size }
        // The exchange summary folded away so that the list has room, then the next exchange's page.
        val pager = view.findViewById<ViewPager>(R.id.vpHome)
        // Folds the exchange summary so that enough of the list is drawn for the check.
        pager.findViewById<View>(R.id.linearTopData).performClick()
        pager.currentItem = 1
        AppHost.waitUntil { shows(expected("XNAS")) }
        // A first trade in INIT makes it a top of the exchange: a pull on the list adds it at the end of each section
        // it enters; the rows there keep their places.
        val before = kinds.map { symbolsOf(market.tops("XNAS", it)) }
        val last = market.trades.last { it.exchange == "XNAS" }
        // The new trade gets the next sequence number and a time one minute after the exchange's
        // last trade, so INIT now has traded on XNAS.
        market.trades.add(Trade(market.trades.maxOf { it.seq } + 1, "INIT", "XNAS", last.time.plusMinutes(1), 42.0, 500, "B"))
        val page = view.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.srlPageTops)
        page.isRefreshing = true
        // Setting isRefreshing from code does not call the listener, so the private mListener
        // field is read by reflection and its onRefresh is called directly.
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(page) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val after = kinds.map { symbolsOf(market.tops("XNAS", it)) }
        assertEquals("INIT", after[0].first())
        // Old rows keep their places, and symbols new to a section are appended at its end. For
        // example, [A, B] before and [INIT, A, B] after give [A, B, INIT]. Waiting for
        // isRefreshing to turn false shows the page has ended the pull.
        AppHost.waitUntil { shows(sectionRows(before.zip(after).map { (old, now) -> old + (now - old.toSet()) })) && !page.isRefreshing }
    }

    @Test
    fun marketTimeAndSalesListsTheTradesNewestFirstAndPollsNewOnes() {
        val (home, _) = homeAfterLogin()
        val list = open<FragmentMarketTs>(home, R.id.linearMenuMarket).findViewById<RecyclerView>(R.id.rvMarketTs)
        val trades = symbolsOf(market.marketTrades("MSM", -1, 200))
        AppHost.waitUntil { list.adapter?.itemCount == trades.size && list.childCount > 0 }
        // Only the drawn rows are compared, in the server's order.
        assertEquals(trades.take(list.childCount), rows(list, R.id.tvSymbolValue))
        // A trade on the exchange: the next poll puts it on top.
        val last = market.trades.last { it.exchange == "MSM" }
        // Adds an MSM trade one minute after the last one; the page's next poll must pick it up
        // without any user action.
        market.trades.add(Trade(market.trades.maxOf { it.seq } + 1, "NBNK", "MSM", last.time.plusMinutes(1), 0.19, 1000, "B"))
        AppHost.waitUntil { list.adapter?.itemCount == trades.size + 1 && rows(list, R.id.tvSymbolValue).first() == "NBNK" }
    }

    @Test
    fun newsListsTheExchangeNewsSharesAnItemAndRefetchesOnAPush() {
        val (home, _) = homeAfterLogin()
        val list = open<FragmnetNews>(home, R.id.linearMenuNews).findViewById<RecyclerView>(R.id.rvNews)
        val msm = AppHost.server.state.seed.news.filter { it.marketId == "MSM" }.sortedByDescending { it.date }
        AppHost.waitUntil { list.adapter?.itemCount == msm.size && list.childCount > 0 }
        // List rows show the text with HTML tags removed, so the seed's descriptions are stripped
        // in the same way, and the row text is trimmed.
        assertEquals(msm.take(list.childCount).map { it.descE.replace(Regex("<[^>]+>"), "") }, rows(list, R.id.tvNewsDesc).map { it.trim() })
        list.getChildAt(0).findViewById<View>(R.id.ivShare).performClick()
        val share = generateSequence { shadowOf(AppHost.app).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        // The chooser wraps the send intent. Its text is the raw description, tags included.
        assertEquals(msm[0].descE, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // A hub push of a new MSM item makes the page fetch the news again, adding one item.
        AppHost.server.hub.publishNews(News().apply { id = "9"; marketId = "MSM"; symbol = "NBNK"; date = "2024-05-06T09:00:00"; descE = "<p>National Bank opens a branch.</p>"; descA = "<p>-</p>" })
        AppHost.waitUntil { list.adapter?.itemCount == msm.size + 1 }
    }

    @Test
    fun overviewListsTheIndicesOfEachExchangeTab() {
        val (home, _) = homeAfterLogin()
        val view = open<FragmentOverview>(home, R.id.linearMenuOverview)
        val list = view.findViewById<RecyclerView>(R.id.rvOverview)
        // Index names come from the CIE_DESC field of the server's index rows.
        fun names(ex: String) = market.indices(ex).map { it["CIE_DESC"].toString() }
        AppHost.waitUntil { list.adapter?.itemCount == names("MSM").size && list.childCount > 0 }
        assertEquals(names("MSM").take(list.childCount), rows(list, R.id.tvIndicesValue))
        view.findViewById<ViewPager>(R.id.vpHome).currentItem = 1
        AppHost.waitUntil { list.adapter?.itemCount == names("XNAS").size && rows(list, R.id.tvIndicesValue) == names("XNAS").take(list.childCount) }
    }

    @Test
    fun marketInsightOpensEmptyForThisFlavor() {
        val (home, _) = homeAfterLogin()
        home.findViewById<View>(R.id.linearMenuMarketInsight).performClick()
        AppHost.waitUntil { shown(home, FragmentMarketInsight::class.java) }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.RESEARCH).visibility)
        // A missing adapter counts as an empty list.
        assertEquals(0, home.findViewById<RecyclerView>(R.id.rvData).adapter?.itemCount ?: 0)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.btBack).visibility)
    }

    @Test
    fun companySearchFiltersAndARowOpensDetails() {
        val (home, _) = homeAfterLogin()
        val s = market.symbols.values.first()
        // The first four letters of the first symbol's English name are used as the search text.
        home.findViewById<EditText>(R.id.etSearch).setText(s.nameE.take(4))
        val list = home.findViewById<RecyclerView>(R.id.rvSearch)
        AppHost.waitUntil { list.childCount > 0 }
        // Matches ignore case in the symbol and in the English and Arabic names, and at least the
        // source symbol matches.
        val expected = market.symbols.values.filter { it.symbol.contains(s.nameE.take(4), true) || it.nameE.contains(s.nameE.take(4), true) || it.nameA.contains(s.nameE.take(4), true) }
        // Both sides are sorted, so the check ignores the order of the rows.
        assertEquals(expected.map { it.symbol + " - " + it.nameE }.sorted(), rows(list, R.id.tvSearch).sorted())
        list.getChildAt(0).performClick()
        AppHost.waitUntil { shown(home, FragmentStockDetails::class.java) }
    }
}
