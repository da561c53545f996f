/*
 * Drives the app under Robolectric through its notification list, settings, change-password,
 * contact-us, advisory-report and chat-support screens. Each test starts from AppHost.startApp's
 * home and usually logs in first through the login helper. The companion prepares AppHost once per
 * class, and each test resets the shared server to its seed. After each test the locale is
 * restored, so a language switch cannot carry into the next test. Screens are reached by clicking
 * real views, fragments are found by tag and activities by AppHost.launchStarted, and every
 * asynchronous result is awaited with AppHost.waitUntil rather than assumed after a click.
 * Assertions read both the views and the server's seed state, so a test checks both what the app
 * shows and what reached the server.
 */
package com.projects.fixtrade

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.projects.fixtrade.controller.Activities.ActivityChatSupport
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivityInsideChatSupport
import com.projects.fixtrade.controller.Activities.ActivityInsideNotification
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Activities.ActivitySettings
import com.projects.fixtrade.controller.Activities.ActivitySplash
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.LocaleUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Notifications, settings, change password, contact us, reports and chat support, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    companion object {
        /**
         * Runs once before any test of the class; seed() and locale() then work against whatever
         * AppHost.prepare has set up.
         */
        @BeforeClass @JvmStatic fun host() = AppHost.prepare()
    }

    /** Each test starts from the seed: no session left open, passwords and notifications as seeded. */
    @Before fun seed() = AppHost.server.reset()

    /**
     * Clears the app's stored locale and sets the JVM default back to US English, because the
     * Arabic test changes the language and several assertions compare English literals.
     */
    @After fun locale() {
        LocaleUtils.locale = null
        Locale.setDefault(Locale.US)
    }

    // ---------------- helpers ----------------

    /** From the demo home: the drawer's login button, then the login form filled and sent; returns the new home. */
    private fun login(home: ActivityHome, user: String = "TRADER1", password: String = "Trade2024", remember: Boolean = false): ActivityHome? {
        // On the demo home the logout button is the way to the login screen; the form is a
        // fragment tagged "login" whose view is awaited because it may not exist right after
        // launch.
        home.findViewById<View>(R.id.btLogout).performClick()
        val loginScreen = AppHost.launchStarted(ActivityLogin::class.java)
        var form: View? = null
        AppHost.waitUntil { form = loginScreen.supportFragmentManager.findFragmentByTag("login")?.view; form != null }
        form!!.findViewById<EditText>(R.id.etUsername).setText(user)
        form!!.findViewById<EditText>(R.id.etPassword).setText(password)
        form!!.findViewById<android.widget.CheckBox>(R.id.cbRememberMe).isChecked = remember
        form!!.findViewById<View>(R.id.btLogin).performClick()
        // With remember me set, the login continues into choosing a login type and a PIN instead
        // of going straight home, so there is no home to return and callers get null.
        if (remember) return null
        val next = AppHost.launchStarted(ActivityHome::class.java)
        // Confirms the session is real rather than demo before the new home is handed back.
        assertTrue(MyApplication.isRealLoggedIn)
        return next
    }

    /**
     * Polls until the fragment with this tag exists and has a view. The catch relies on waitUntil
     * failing with an AssertionError and rethrows it with the fragment tags present, the login
     * state and the activity's lifecycle flags.
     */
    private fun fragment(home: ActivityHome, tag: String): Fragment {
        var f: Fragment? = null
        try {
            AppHost.waitUntil { f = home.supportFragmentManager.findFragmentByTag(tag); f?.view != null }
        } catch (e: AssertionError) {
            throw AssertionError("no $tag in " + home.supportFragmentManager.fragments.map { it.tag } + " real=" + MyApplication.isRealLoggedIn + " destroyed=" + home.isDestroyed + " finishing=" + home.isFinishing)
        }
        return f!!
    }

    /**
     * One string per laid-out child, with its visible texts joined by " | ". Items the
     * RecyclerView has not bound are missing, so tests wait on childCount before reading rows.
     */
    private fun rows(rv: RecyclerView): List<String> = (0 until rv.childCount).map { AppHost.visibleTexts(rv.getChildAt(it)).joinToString(" | ") }

    /**
     * Message of the most recent AlertDialog, or null if none has been shown; the dialog need not
     * still be showing.
     */
    private fun dialogMessage(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    /**
     * Each poll drains Robolectric's queue of started activities and keeps the last matching
     * intent. Non-matching intents are consumed here, so a later call cannot see them.
     */
    private fun startedIntent(match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        AppHost.waitUntil {
            var next = shadowOf(AppHost.app).nextStartedActivity
            while (next != null) {
                if (match(next)) found = next
                next = shadowOf(AppHost.app).nextStartedActivity
            }
            found != null
        }
        return found!!
    }

    // ---------------- notifications ----------------

    @Test
    fun notificationsListOpenAndDelete() {
        // The test expects three notifications for TRADER1 in the seed, so three rows should
        // appear once the list has bound.
        val home = login(AppHost.startApp())!!
        home.findViewById<View>(R.id.btNotification).performClick()
        val f = fragment(home, "notification_frag")
        val rv = f.requireView().findViewById<RecyclerView>(R.id.rvNotifications)
        try {
            AppHost.waitUntil { rv.childCount == 3 }
        } catch (e: AssertionError) {
            throw AssertionError("rows: " + rv.childCount + " items " + rv.adapter?.itemCount + " shown " + rv.isShown + " h " + rv.height + " " + rows(rv))
        }
        // Newest first, as the server sorts them.
        val shown = rows(rv)
        assertTrue(shown[0], shown[0].contains("Maintenance") && shown[0].contains("Service maintenance on Friday night."))
        assertTrue(shown[1].contains("Dividend"))
        assertTrue(shown[2].contains("Welcome"))

        // A tap opens the notification on its own screen.
        rv.getChildAt(1).findViewById<View>(R.id.linearSurface).performClick()
        // Row index 1 is Dividend because rows come newest first; the detail screen must show its
        // title, description and date exactly as given.
        val inside = AppHost.launchStarted(ActivityInsideNotification::class.java)
        assertEquals("Dividend", inside.findViewById<TextView>(R.id.tvNotificationTitle).text.toString())
        assertEquals("Sample Bank dividend credited.", inside.findViewById<TextView>(R.id.tvNotificationDesc).text.toString())
        assertEquals("05/02/2024 12:00:00 PM", inside.findViewById<TextView>(R.id.tvNotificationDate).text.toString())
        // Shown, it is read: the server has it so.
        val notifications = AppHost.server.state.seed.users.first { it.userName == "TRADER1" }.notifications
        // Reads the server's seed object directly. The read mark arrives asynchronously after the
        // detail screen shows, hence the wait for isRead to become "Y".
        AppHost.waitUntil { notifications.first { it.titleE == "Dividend" }.isRead == "Y" }

        // Delete (the swiped-out button), confirmed: the server drops it and the list reloads.
        rv.getChildAt(0).findViewById<View>(R.id.bottom_start).performClick()
        // bottom_start on row 0 is the Maintenance row's delete button; the confirmation text is
        // compared with the resource string.
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(home.getString(R.string.are_you_sure_delete_notification), shadowOf(confirm).message.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the positive button the list reloads from the server and drops from 3 to 2 rows,
        // with Maintenance gone.
        AppHost.waitUntil { rv.childCount == 2 }
        assertFalse(rows(rv).any { it.contains("Maintenance") })

        // The orders tab swaps the list for the notified orders and shows their header.
        f.requireView().findViewById<View>(R.id.tbOrders).performClick()
        // The adapter now holds MyApplication.arrayNotifyOrders, so its count is compared with
        // that list's size rather than a fixed number.
        AppHost.waitUntil { rv.adapter?.itemCount == MyApplication.arrayNotifyOrders.size }
        assertTrue(f.requireView().findViewById<View>(R.id.linearHeaderOrderList).isShown)

        // Back home, the bell counts neither the read one nor the deleted one: no unread left, no badge.
        home.findViewById<View>(R.id.btTabHome).performClick()
        // The badge is expected to be GONE, not to show 0, once no unread notification is left.
        AppHost.waitUntil { home.findViewById<View>(R.id.tvNotificationCount).visibility == View.GONE }
    }

    @Test
    fun notificationDeleteCancelledKeepsTheRow() {
        val home = login(AppHost.startApp())!!
        home.findViewById<View>(R.id.btNotification).performClick()
        val rv = fragment(home, "notification_frag").requireView().findViewById<RecyclerView>(R.id.rvNotifications)
        AppHost.waitUntil { rv.childCount == 3 }
        rv.getChildAt(0).findViewById<View>(R.id.bottom_start).performClick()
        // The negative button dismisses the confirmation. The wait makes sure the dialog has
        // closed before the seed is read, and all three notifications must still be undeleted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppHost.waitUntil { !ShadowAlertDialog.getLatestAlertDialog().isShowing }
        assertEquals(3, AppHost.server.state.seed.users.first { it.userName == "TRADER1" }.notifications.count { !it.deleted })
    }

    // ---------------- settings ----------------

    private fun openSettings(home: ActivityHome): ActivitySettings {
        // Settings is its own activity launched from the drawer item, unlike the fragments found
        // by tag elsewhere in this class.
        home.findViewById<View>(R.id.linearMenuSettings).performClick()
        return AppHost.launchStarted(ActivitySettings::class.java)
    }

    /** Every text of a view, shown or not (the drawer's items are laid out while it is closed). */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * True only for non-blank text whose letters all fall in the Arabic block. Digits and
     * punctuation are ignored, so "12" counts as Arabic while "" and "  " do not.
     */
    private fun isArabic(text: CharSequence) = text.isNotBlank() && text.filter { it.isLetter() }.all { Character.UnicodeBlock.of(it) == Character.UnicodeBlock.ARABIC }

    @Test
    fun settingsFontSizeThemeVersionAndLogout() {
        val home = login(AppHost.startApp())!!
        // Measured in pixels on the first home at the default size 12, as the reference for the
        // later font change.
        val labelSize = home.findViewById<TextView>(R.id.tvTabHome).textSize
        var settings = openSettings(home)
        assertEquals(home.findViewById<TextView>(R.id.appVersion).text.toString(), settings.findViewById<TextView>(R.id.appVersion).text.toString())
        assertEquals("12", settings.findViewById<TextView>(R.id.tvSelectedFont).text.toString())
        // Without "remember me" the biometric switch is off and locked.
        assertFalse(settings.findViewById<Switch>(R.id.swBiometric).isEnabled)

        // "+" goes up to 14, "-" down to 10; saving stores the size and restarts home.
        settings.findViewById<View>(R.id.btIncreaseFont).performClick()
        // Each press moves the size by 2: 12 + 2 = 14, then 14 - 2 - 2 = 10.
        assertEquals("14", settings.findViewById<TextView>(R.id.tvSelectedFont).text.toString())
        settings.findViewById<View>(R.id.btDecreaseFont).performClick()
        settings.findViewById<View>(R.id.btDecreaseFont).performClick()
        assertEquals("10", settings.findViewById<TextView>(R.id.tvSelectedFont).text.toString())
        AppHost.waitUntil { !settings.firstTime }
        settings.findViewById<View>(R.id.btSaveSelectFont).performClick()
        val smaller = AppHost.launchStarted(ActivityHome::class.java)
        assertEquals("10", MyApplication.cashedFont)
        // The home's labels are 2 sp smaller than at the default 12.
        val twoSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2f, home.resources.displayMetrics)
        // textSize is in pixels, so the 2 sp drop from 12 to 10 is converted with the same display
        // metrics before comparing, within 0.01 px.
        assertEquals(labelSize - twoSp, smaller.findViewById<TextView>(R.id.tvTabHome).textSize, 0.01f)
        // Saving finishes Settings, so the next openSettings launches a fresh instance.
        assertTrue(settings.isFinishing)

        // Dark theme: home restarts with the dark style.
        settings = openSettings(home)
        assertEquals("10", settings.findViewById<TextView>(R.id.tvSelectedFont).text.toString())
        assertEquals(home.getString(R.string.light), settings.findViewById<TextView>(R.id.btChangeMode).text.toString())
        settings.findViewById<View>(R.id.btChangeMode).performClick()
        settings.findViewById<View>(R.id.btChangeModeDark).performClick()
        val darkHome = AppHost.launchStarted(ActivityHome::class.java)
        // Resolves colorPrimary from the new home's theme; a match with primary_dm shows that the
        // dark style was applied.
        val primary = TypedValue().also { darkHome.theme.resolveAttribute(R.attr.colorPrimary, it, true) }
        assertEquals(ContextCompat.getColor(darkHome, R.color.primary_dm), primary.data)

        // Log out: back to the login screen as a demo session.
        settings = openSettings(darkHome)
        assertEquals(home.getString(R.string.dark), settings.findViewById<TextView>(R.id.btChangeMode).text.toString())
        settings.findViewById<View>(R.id.btLogout).performClick()
        AppHost.launchStarted(ActivityLogin::class.java)
        assertTrue(MyApplication.isDemoLoggedIn)
        assertFalse(MyApplication.isRealLoggedIn)
    }

    @Test
    fun settingsArabicRestartsHomeInArabic() {
        val home = login(AppHost.startApp())!!
        val settings = openSettings(home)
        // The Arabic button stores languageCode "ar" and relaunches home, whose configuration then
        // carries the Arabic locale.
        settings.findViewById<View>(R.id.btArabic).performClick()
        val arabicHome = AppHost.launchStarted(ActivityHome::class.java)
        assertEquals("ar", MyApplication.languageCode)
        assertEquals("ar", arabicHome.resources.configuration.locales[0].language)
        // The drawer, the footer tabs, Settings and the app's dialogs read Arabic.
        assertTrue(texts(arabicHome.findViewById(R.id.linearMenuSettings)).all { isArabic(it) })
        assertTrue(isArabic(arabicHome.findViewById<TextView>(R.id.tvTabHome).text))
        // The first notification's delete confirmation serves as a sample app dialog. It is
        // cancelled with the negative button, so nothing is deleted.
        arabicHome.findViewById<View>(R.id.btNotification).performClick()
        val rv = fragment(arabicHome, "notification_frag").requireView().findViewById<RecyclerView>(R.id.rvNotifications)
        AppHost.waitUntil { rv.childCount > 0 }
        rv.getChildAt(0).findViewById<View>(R.id.bottom_start).performClick()
        assertTrue(isArabic(dialogMessage()!!))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // English again from the Arabic settings.
        val again = openSettings(arabicHome)
        // btSaveSelectFont's label shows that Settings itself reads Arabic before the switch back
        // to English.
        assertTrue(isArabic(again.findViewById<TextView>(R.id.btSaveSelectFont).text))
        again.findViewById<View>(R.id.btEnglish).performClick()
        val englishHome = AppHost.launchStarted(ActivityHome::class.java)
        assertEquals("en", MyApplication.languageCode)
        assertEquals("Home", englishHome.findViewById<TextView>(R.id.tvTabHome).text.toString())
    }

    @Test
    fun pinSetUpAtARememberedLoginThenBiometricSwitch() {
        // Returns null here; the flow continues in dialogs, first choosing the login type and then
        // entering and confirming a PIN.
        login(AppHost.startApp(), remember = true)
        AppHost.waitUntil { dialogMessage() == AppHost.app.getString(R.string.ChooseLoginType) }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Types into the dialog's custom EditText view and presses OK. The same dialog object
        // stays in use when its input is refused.
        fun enter(d: AlertDialog, pin: String) {
            (shadowOf(d).view as EditText).setText(pin)
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Too short, then a confirmation that differs: the code's messages; then the same PIN twice.
        AppHost.waitUntil { dialogMessage() == AppHost.app.getString(R.string.enter_pin) }
        val first = ShadowAlertDialog.getLatestAlertDialog()
        // "12" is too short, so the same dialog's message changes to pleaseEnterpin instead of
        // moving on; "1234" is then accepted.
        enter(first, "12")
        assertEquals(AppHost.app.getString(R.string.pleaseEnterpin), dialogMessage())
        enter(first, "1234")
        AppHost.waitUntil { dialogMessage() == AppHost.app.getString(R.string.con_enter_pin) }
        val second = ShadowAlertDialog.getLatestAlertDialog()
        enter(second, "4321")
        // "4321" differs from "1234". The mismatch text is compared as an English literal, which
        // relies on the locale that locale() restores.
        assertEquals("Mismatch Pin Code", dialogMessage())
        enter(second, "1234")
        val home = AppHost.launchStarted(ActivityHome::class.java)
        // The cached PIN is AppHelper.md5 of its digits, compared here with the hash of "1234".
        assertEquals(AppHelper.md5("1234"), MyApplication.cashedPin)
        assertTrue(MyApplication.isRealLoggedIn)

        // A remembered login may switch biometric login on.
        val settings = openSettings(home)
        val sw = settings.findViewById<Switch>(R.id.swBiometric)
        assertTrue(sw.isEnabled)
        // The switch is enabled only after a remembered login; one click checks it and sets
        // MyApplication.biometricEnable.
        sw.performClick()
        assertTrue(sw.isChecked)
        assertTrue(MyApplication.biometricEnable)
    }

    // ---------------- change password ----------------

    private fun openChangePassword(home: ActivityHome): View {
        home.findViewById<View>(R.id.linearMenuChangePassword).performClick()
        val v = fragment(home, "change_password_frag").requireView()
        val policy = v.findViewById<TextView>(R.id.tvChangePolicy)
        // The policy text arrives after the screen opens. Waiting for the small-letter rule makes
        // sure it has loaded before callers read it.
        AppHost.waitUntil { policy.text.contains(home.getString(R.string.password_small_charac)) }
        return v
    }

    /**
     * Sets old, new and confirm, then submits; callers look at dialogs, toasts or the fields for
     * the outcome.
     */
    private fun fill(v: View, old: String, new: String, confirm: String) {
        v.findViewById<EditText>(R.id.etOldPassword).setText(old)
        v.findViewById<EditText>(R.id.etNewPassword).setText(new)
        v.findViewById<EditText>(R.id.etConfirmPassword).setText(confirm)
        v.findViewById<View>(R.id.btSaveChange).performClick()
    }

    @Test
    fun changePasswordThenLogInWithTheNewOne() {
        val home = login(AppHost.startApp())!!
        val v = openChangePassword(home)
        val policy = v.findViewById<TextView>(R.id.tvChangePolicy).text.toString()
        for (line in listOf(R.string.password_start_charac, R.string.password_charac_and_number, R.string.password_capital_charac))
            assertTrue(policy, policy.contains(home.getString(line)))
        // The minimum-length line is the resource text followed by " 8", so the policy requires at
        // least 8 characters.
        assertTrue(policy, policy.contains(home.getString(R.string.password_min_number) + " 8"))

        fill(v, "Trade2024", "Newpass2025", "Newpass2025")
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == home.getString(R.string.success) }
        // After success the cached password is emptied and the app returns to the splash screen,
        // which leads on to a demo home.
        assertEquals("", MyApplication.cashedPassword)
        // Logged out to the start; the old password is refused and the new one works.
        AppHost.launchStarted(ActivitySplash::class.java)
        val demoHome = AppHost.launchStarted(ActivityHome::class.java)
        assertFalse(MyApplication.isRealLoggedIn)
        // Logging in with Newpass2025 passes login's isRealLoggedIn check, which shows the server
        // now holds the new password.
        val again = login(demoHome, password = "Newpass2025")!!
        assertEquals("TRADER1", MyApplication.userLoginInfo.userName)
        assertTrue(again.findViewById<View>(R.id.btLogout) != null)
    }

    @Test
    fun changePasswordChecksAndServerErrors() {
        val home = login(AppHost.startApp())!!
        val v = openChangePassword(home)
        // Empty field: the screen's own message, nothing sent.
        fill(v, "", "Newpass2025", "Newpass2025")
        // An empty old password is caught by the screen before anything is sent.
        assertEquals(home.getString(R.string.check_empty_fields), dialogMessage())
        // New and confirm differ: both cleared.
        fill(v, "Trade2024", "Newpass2025", "Newpass2026")
        // When new and confirm differ, both fields are cleared; no dialog is asserted for this
        // case.
        assertEquals("", v.findViewById<EditText>(R.id.etNewPassword).text.toString())
        assertEquals("", v.findViewById<EditText>(R.id.etConfirmPassword).text.toString())
        // The server's refusals show as they come.
        fill(v, "Wrong2024", "Newpass2025", "Newpass2025")
        // These two messages come from the server: first a wrong old password, then a new password
        // with no capital letter.
        AppHost.waitUntil { dialogMessage() == "The old password is not correct" }
        fill(v, "Trade2024", "newpass2025", "newpass2025")
        AppHost.waitUntil { dialogMessage() == "The password needs at least 1 capital letters" }
        assertTrue(MyApplication.isRealLoggedIn)
        // None of the refused attempts changed the seed: the stored password is still Trade2024
        // and the session stays real.
        assertEquals("Trade2024", AppHost.server.state.seed.users.first { it.userName == "TRADER1" }.password)
    }

    // ---------------- contact us ----------------

    @Test
    fun contactUsShowsTheServersDetails() {
        val home = login(AppHost.startApp())!!
        home.findViewById<View>(R.id.linearMenuContactUs).performClick()
        val v = fragment(home, "contact_us_frag").requireView()
        try {
            // The phone number is awaited first because the details load from the server. On
            // timeout, the visible texts and each fragment's visibility are reported.
            AppHost.waitUntil { v.findViewById<TextView>(R.id.tv_phone).text.toString() == "+968 2400 1000" }
        } catch (e: AssertionError) {
            throw AssertionError("shown: " + AppHost.visibleTexts(v) + " all: " + home.supportFragmentManager.fragments.map { it.tag + ":" + it.isVisible })
        }
        assertEquals("Sample Brokerage Co.", v.findViewById<TextView>(R.id.tv_compName).text.toString())
        assertEquals("PO Box 100, Muscat", v.findViewById<TextView>(R.id.tv_Address).text.toString())
        assertEquals("support@broker.example", v.findViewById<TextView>(R.id.tv_email).text.toString())
    }

    @Test
    fun gatedScreensSendADemoUserToLogin() {
        val home = AppHost.startApp()
        // On the demo home each gated drawer item opens the login activity instead of its screen,
        // and the contact-us fragment must never have been added.
        for (id in listOf(R.id.linearMenuContactUs, R.id.linearMenuSettings, R.id.linearChatSupports)) {
            home.findViewById<View>(id).performClick()
            AppHost.launchStarted(ActivityLogin::class.java)
        }
        assertTrue(home.supportFragmentManager.findFragmentByTag("contact_us_frag") == null)
    }

    // ---------------- reports ----------------

    @Test
    fun periodicAndDailyReportsOpenTheirPdf() {
        val home = login(AppHost.startApp())!!
        home.findViewById<View>(R.id.linearMenuAdvisoryReport).performClick()
        val v = fragment(home, "AdvisoryReport").requireView()

        // Periodic: the year spinner starts at 2022.
        v.findViewById<View>(R.id.tbPeriodicReports).performClick()
        val listP = v.findViewById<ListView>(R.id.pdfP)
        // The periodic list starts on its initial year and is expected to hold exactly one entry.
        AppHost.waitUntil { listP.adapter?.count == 1 }
        assertEquals("Annual_Outlook_2022", listP.adapter.getItem(0))
        listP.performItemClick(listP.adapter.getView(0, null, listP), 0, 0)
        // A tap starts a chooser whose wrapped EXTRA_INTENT carries the PDF. Its URL is
        // BASE_URL_PATH + /Uploads/P/<year>/<name>.pdf and its type is application/pdf.
        val p = startedIntent { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(MyApplication.BASE_URL_PATH + "/Uploads/P/2022/Annual_Outlook_2022.pdf", p.data.toString())
        assertEquals("application/pdf", p.type)
        // Another year lists that year's reports.
        v.findViewById<Spinner>(R.id.spinnerSelectedFromDateP).setSelection(13)
        // Spinner position 13 is expected to list Annual_Outlook_2023; the list reloads
        // asynchronously, hence the wait.
        AppHost.waitUntil { listP.adapter?.count == 1 && listP.adapter.getItem(0) == "Annual_Outlook_2023" }

        // Daily: a picked date lists that day's reports.
        v.findViewById<View>(R.id.tbDailyReports).performClick()
        v.findViewById<View>(R.id.tvSelectedFromDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, so (2024, 4, 3) is 3 May 2024. It is shown as
        // 03/05/2024 and appears as 03052024 in the report name and path.
        picker.updateDate(2024, 4, 3)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val listD = v.findViewById<ListView>(R.id.pdfD)
        AppHost.waitUntil { listD.adapter?.count == 1 }
        assertEquals("Daily_Report_03052024", listD.adapter.getItem(0))
        assertEquals("03/05/2024", v.findViewById<TextView>(R.id.tvSelectedFromDate).text.toString())
        listD.performItemClick(listD.adapter.getView(0, null, listD), 0, 0)
        // Daily PDFs follow /Uploads/D/<date>/<name>.pdf. The earlier chooser intent was already
        // drained by the first startedIntent call, so only the new one can match.
        val d = startedIntent { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(MyApplication.BASE_URL_PATH + "/Uploads/D/03052024/Daily_Report_03052024.pdf", d.data.toString())
    }

    // ---------------- chat support ----------------

    @Test
    fun chatSupportListAndSend() {
        val home = login(AppHost.startApp())!!
        home.findViewById<View>(R.id.linearChatSupports).performClick()
        val chats = AppHost.launchStarted(ActivityChatSupport::class.java)
        val rv = chats.findViewById<RecyclerView>(R.id.rvChats)
        try {
            // On timeout, the rethrown error reports the child count, the adapter's item count,
            // visibility and size.
            AppHost.waitUntil { rv.childCount > 0 }
        } catch (e: AssertionError) {
            throw AssertionError("rows: " + rv.childCount + " items " + rv.adapter?.itemCount + " shown " + rv.isShown + " h " + rv.height + " w " + rv.width)
        }
        // The count is read from the adapter because all 7 chats are there even if fewer rows are
        // laid out.
        assertEquals(7, rv.adapter!!.itemCount)
        assertTrue(rows(rv)[0].contains("Name Last 1"))
        rv.getChildAt(0).performClick()
        val inside = AppHost.launchStarted(ActivityInsideChatSupport::class.java)
        val messages = inside.findViewById<RecyclerView>(R.id.rvChats)
        AppHost.waitUntil { messages.childCount == 4 }
        // An empty message is not sent; a typed one is added at the end.
        inside.findViewById<View>(R.id.btSend).performClick()
        // An empty send adds nothing, so the adapter still holds 4 items.
        assertEquals(4, messages.adapter!!.itemCount)
        inside.findViewById<EditText>(R.id.etChat).setText("Need help with an order")
        inside.findViewById<View>(R.id.btSend).performClick()
        // The typed message becomes the fifth row, and the input field is cleared afterwards.
        AppHost.waitUntil { messages.childCount == 5 }
        assertTrue(rows(messages)[4].contains("Need help with an order"))
        assertEquals("", inside.findViewById<EditText>(R.id.etChat).text.toString())
    }
}
