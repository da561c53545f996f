/*
 * Drives the app's sign-in screens under Robolectric against the server held by AppHost, one flow
 * per test: start and update check, password login, takeover of another session, OTP, forgotten
 * user name and password, PIN login, logout and the account opening form. Every test first resets
 * that server, then clicks the real views and uses AppHost.waitUntil to wait for the dialogs,
 * toasts, fragments and activities the app produces. The helpers chain the common path: openLogin
 * reaches FragmentLogin from the demo home, type and clickLogin fill and send it, and logIn adds
 * the wait for the real home. Assertions read both the static MyApplication state and the server's
 * seed users, outbox and sessions. Tests also edit those seed users to set up cases such as a
 * locked user or a foreign session.
 */
package com.projects.fixtrade

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Activities.ActivitySettings
import com.projects.fixtrade.controller.Activities.ActivitySplash
import com.projects.fixtrade.controller.Fragments.FragmentForgetAll
import com.projects.fixtrade.controller.Fragments.FragmentForgetInside
import com.projects.fixtrade.controller.Fragments.FragmentHome
import com.projects.fixtrade.controller.Fragments.FragmentOpeningAccount
import com.projects.fixtrade.controller.Fragments.FragmentLogin
import com.projects.fixtrade.controller.Fragments.FragmentWatchList
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.utils.SignalRServiceTrades
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Codec

/** Start and sign-in: the update check, log in, OTP, forgotten credentials, PIN login, log out, account opening. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHost.prepare()
    }

    /**
     * Runs before each test, so seed edits made by one test, such as failedLogins, session or
     * password, do not reach the next.
     */
    @Before fun freshServer() = AppHost.server.reset()

    /**
     * Matches the user name exactly; first throws NoSuchElementException when nothing matches. It
     * returns the list element itself, so writes to it change what the server holds.
     */
    private fun user(name: String) = AppHost.server.state.seed.users.first { it.userName == name }

    /**
     * A dismissed dialog counts as none, so a dialog left over from an earlier step cannot satisfy
     * a later check.
     */
    private fun alertShown(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    /**
     * Null when no alert is showing or it has no message; otherwise plain text that can be
     * compared with getString results.
     */
    private fun alertMessage(): String? = alertShown()?.let { shadowOf(it).message?.toString() }

    /** Waits for the app's dialog with this message (shown after the step started from the button). */
    private fun waitForMessage(message: String) {
        // The whole message must match, so a partial or differently worded text never ends the
        // wait.
        AppHost.waitUntil { alertMessage() == message }
    }

    /**
     * isResumed skips fragments on the back stack, and lastOrNull picks the newest resumed one
     * when older instances are still listed.
     */
    private inline fun <reified T : Fragment> ActivityLogin.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isResumed }

    /** Demo home, then a real-account tab: the login gate opens ActivityLogin with FragmentLogin. */
    private fun openLogin(home: ActivityHome = AppHost.startApp()): Pair<ActivityLogin, FragmentLogin> {
        // The tab is clicked only once the demo home shows its watch list, so the home's start-up
        // is over when the gate is tried.
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentWatchList && it.isResumed } }
        home.findViewById<View>(R.id.btTabOrderList).performClick()
        val login = AppHost.launchStarted(ActivityLogin::class.java)
        // The login fragment is attached after the activity starts, so it is waited for; the !! on
        // the next line turns a missing fragment into an immediate failure.
        AppHost.waitUntil { login.shown<FragmentLogin>() != null }
        return login to login.shown<FragmentLogin>()!!
    }

    /**
     * remember defaults to false, so a test meets the login-type and PIN dialogs only when it asks
     * for them.
     */
    private fun FragmentLogin.type(userName: String, password: String, remember: Boolean = false) {
        // requireView throws IllegalStateException if the fragment has no view yet.
        requireView().findViewById<EditText>(R.id.etUsername).setText(userName)
        requireView().findViewById<EditText>(R.id.etPassword).setText(password)
        requireView().findViewById<CheckBox>(R.id.cbRememberMe).isChecked = remember
    }

    private fun FragmentLogin.clickLogin() = requireView().findViewById<View>(R.id.btLogin).performClick()

    /** Logs in as the code does, waits for the real home it opens and for its first screen. */
    private fun logIn(userName: String, password: String): ActivityHome {
        // openLogin's default argument always starts a fresh app and demo home here.
        val (_, fragment) = openLogin()
        fragment.type(userName, password)
        fragment.clickLogin()
        val home = AppHost.launchStarted(ActivityHome::class.java)
        // The real home is recognised by its FragmentHome; the demo home shows FragmentWatchList
        // instead.
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentHome && it.isResumed } }
        return home
    }

    // ---- start ----

    @Test
    fun startChecksForUpdateThenLogsInAsDemo() {
        val home = AppHost.startApp()
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentWatchList && it.isResumed } }
        // Both update flags must stay false, meaning the installed version passed the check before
        // the demo login ran.
        assertFalse(MyApplication.isUpdateApp || MyApplication.isOptionUpdate)
        assertTrue(MyApplication.isDemoLoggedIn)
        assertEquals("DEMO", MyApplication.userLoginInfo.userName)
        // substringAfter takes the text after the first '=', so for a name=value cookie only the
        // value is compared with DEMO's server session. With no '=' the whole cookie would be
        // compared.
        assertEquals(user("DEMO").session, MyApplication.cookie.substringAfter("="))
    }

    @Test
    fun olderInstalledVersionShowsTheOptionalUpdateBeforeTheDemoLogin() {
        AppHost.freshProcess()
        // Lowers the installed versionName in Robolectric's package manager before ActivitySplash
        // is built below, so the update check that runs during its setup sees an older app.
        shadowOf(AppHost.app.packageManager).getInternalMutablePackageInfo(AppHost.app.packageName).versionName = "1.5.0"
        try {
            Robolectric.buildActivity(ActivitySplash::class.java).setup()
            val dialog = alertShown()!!
            assertEquals(AppHost.app.getString(R.string.new_update), shadowOf(dialog).title.toString())
            assertTrue(MyApplication.isOptionUpdate)
            // No demo login while the dialog is up.
            var steps = 0
            // The condition first holds on its 21st evaluation, giving the app that many rounds in
            // which it could start an activity while the update dialog is up.
            AppHost.waitUntil { ++steps > 20 }
            // A null here means no intent, such as the one for the home, has been sent yet.
            assertNull(shadowOf(AppHost.app).nextStartedActivity)
            // "Cancel" goes on with the demo login.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            val home = AppHost.launchStarted(ActivityHome::class.java)
            assertTrue(MyApplication.isDemoLoggedIn)
            assertTrue(home.isFinishing.not())
        } finally {
            // isOptionUpdate is shared MyApplication state that outlives the test, so it is reset
            // even when an assertion above fails.
            MyApplication.isOptionUpdate = false
        }
    }

    // ---- log in ----

    @Test
    fun loginFromTheGateReplacesTheDemoSession() {
        // TRADER1 with its seed password; the web code, full name and session checked below come
        // from the server's seed for that user.
        val home = logIn("TRADER1", "Trade2024")
        assertTrue(MyApplication.isRealLoggedIn)
        assertFalse(MyApplication.isDemoLoggedIn)
        assertEquals("2001", MyApplication.userLoginInfo.webCode)
        assertEquals("Khalid Trader", MyApplication.userLoginInfo.nameFullNameE)
        assertEquals(user("TRADER1").session, MyApplication.cookie.substringAfter("="))
        // The user name is cached even without Remember me, while rememberMe stays false because
        // type left the box unchecked.
        assertEquals("TRADER1", MyApplication.cashedUserName)
        assertFalse(MyApplication.rememberMe)
        assertFalse(home.isFinishing)
    }

    @Test
    fun loginChecksItsFieldsAndShowsTheServersAnswer() {
        val (_, fragment) = openLogin()
        // An empty user name is caught in the app itself: the alert is already up right after the
        // click, without waiting for the server.
        fragment.type("", "x")
        fragment.clickLogin()
        assertEquals(fragment.getString(R.string.enter_username), alertMessage())
        fragment.type("TRADER1", "")
        fragment.clickLogin()
        assertEquals(fragment.getString(R.string.enter_password), alertMessage())

        // A wrong password reaches the server and its own text is shown; the demo session remains
        // after the refusal.
        fragment.type("TRADER1", "wrong")
        fragment.clickLogin()
        waitForMessage("Wrong password, 2 tries left")
        assertTrue(MyApplication.isDemoLoggedIn)
        // An unknown user: the server sends no text, the code shows its own for the status.
        fragment.type("NOBODY", "wrong")
        fragment.clickLogin()
        waitForMessage(fragment.getString(R.string.login_response_invalid))
        // The third wrong password locks the user.
        user("TRADER1").failedLogins = 2
        fragment.type("TRADER1", "wrong")
        fragment.clickLogin()
        waitForMessage(fragment.getString(R.string.login_response_user_locked))
    }

    /** Types into the app's input dialog and presses its OK button. */
    private fun answer(dialog: AlertDialog, text: String) {
        (shadowOf(dialog).view as EditText).setText(text)
        // The input dialog's custom view is its EditText. The tests answer the same dialog again
        // after a wrong answer, so the positive button is not expected to close it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun waitForDialog(message: String): AlertDialog {
        waitForMessage(message)
        // waitForMessage ensures the latest showing alert carries this message; !! fails only if
        // it was dismissed in between.
        return alertShown()!!
    }

    @Test
    fun loginOverAnotherSessionAsksBeforeTakingIt() {
        val (_, fragment) = openLogin()
        // A session id that is not this client's makes the server treat TRADER1 as logged in
        // elsewhere, which brings up the takeover question.
        user("TRADER1").session = "OTHERDEVICE"
        fragment.type("TRADER1", "Trade2024")
        fragment.clickLogin()
        // Positive accepts taking over the session; afterwards the server's session for TRADER1
        // must equal the app's cookie.
        waitForDialog(fragment.getString(R.string.another_user_login)).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val home = AppHost.launchStarted(ActivityHome::class.java)
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentHome && it.isResumed } }
        assertTrue(MyApplication.isRealLoggedIn)
        assertEquals(user("TRADER1").session, MyApplication.cookie.substringAfter("="))
    }

    // ---- OTP ----

    @Test
    fun loginThatAsksForOtpGoesOnWithTheCode() {
        val (_, fragment) = openLogin()
        // TRADER2 is the seed user whose login requires an OTP.
        fragment.type("TRADER2", "Secure2024")
        fragment.clickLogin()
        val dialog = waitForDialog(fragment.getString(R.string.please_enter_otp))
        // A code that does not match the seed's otp gets the server's message, and the same dialog
        // then takes the right code.
        answer(dialog, "999999")
        waitForMessage("The code is not valid")
        answer(dialog, user("TRADER2").otp)
        val home = AppHost.launchStarted(ActivityHome::class.java)
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentHome && it.isResumed } }
        assertTrue(MyApplication.isRealLoggedIn)
        // 2002 is TRADER2's web code in the seed, distinct from TRADER1's 2001.
        assertEquals("2002", MyApplication.userLoginInfo.webCode)
        assertEquals(user("TRADER2").session, MyApplication.cookie.substringAfter("="))
    }

    // ---- forgotten user name / password ----

    @Test
    fun forgotUserNameSendsItToTheUsersMail() {
        val (login, fragment) = openLogin()
        // The forgot-user-name button opens FragmentForgetAll inside the same login activity.
        fragment.requireView().findViewById<View>(R.id.btForgetUsername).performClick()
        AppHost.waitUntil { login.shown<FragmentForgetAll>() != null }
        val forget = login.shown<FragmentForgetAll>()!!.requireView()
        forget.findViewById<EditText>(R.id.etQid).setText("96891234567")
        forget.findViewById<View>(R.id.btSubmit).performClick()
        // With only the first field filled the check is local, so the alert is there without a
        // wait.
        assertEquals(fragment.getString(R.string.check_empty_fields), alertMessage())
        // In this flow etNin takes the e-mail; an address that no seed user has is refused by the
        // server.
        forget.findViewById<EditText>(R.id.etNin).setText("nobody@mail.example")
        forget.findViewById<View>(R.id.btSubmit).performClick()
        waitForMessage(fragment.getString(R.string.incorrect_email_mobile))
        forget.findViewById<EditText>(R.id.etNin).setText("trader1@mail.example")
        forget.findViewById<View>(R.id.btSubmit).performClick()
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == fragment.getString(R.string.username_reset_success) }
        // The server's outbox records a mail to TRADER1's address whose text is the user name.
        assertTrue(AppHost.server.state.outbox.any { it["to"] == "trader1@mail.example" && it["text"] == "TRADER1" })
    }

    @Test
    fun forgotPasswordSetsANewOneAfterTheOtp() {
        val (login, fragment) = openLogin()
        fragment.requireView().findViewById<View>(R.id.btForgetPassword).performClick()
        AppHost.waitUntil { login.shown<FragmentForgetAll>() != null }
        val forget = login.shown<FragmentForgetAll>()!!.requireView()
        forget.findViewById<EditText>(R.id.etQid).setText("96891234567")
        // In the password flow the second field holds a number rather than an e-mail.
        forget.findViewById<EditText>(R.id.etNin).setText("12345678")
        forget.findViewById<View>(R.id.btSubmit).performClick()
        // The OTP from TRADER1's seed entry moves the flow on to FragmentForgetInside.
        answer(waitForDialog(fragment.getString(R.string.please_enter_otp)), user("TRADER1").otp)
        AppHost.waitUntil { login.shown<FragmentForgetInside>() != null }
        val inside = login.shown<FragmentForgetInside>()!!.requireView()
        inside.findViewById<EditText>(R.id.etTitle1).setText("NewPass2025")
        inside.findViewById<EditText>(R.id.etTitle2).setText("NewPass2026")
        inside.findViewById<View>(R.id.btSubmit).performClick()
        // Two different passwords, NewPass2025 and NewPass2026, are refused with the app's
        // mismatch string.
        waitForMessage(fragment.getString(R.string.mismatch))
        // The server's password policy: too short.
        inside.findViewById<EditText>(R.id.etTitle1).setText("New1")
        inside.findViewById<EditText>(R.id.etTitle2).setText("New1")
        inside.findViewById<View>(R.id.btSubmit).performClick()
        // This text comes from the server's password policy, not from the app's strings.
        waitForMessage("The password needs at least 8 characters")
        inside.findViewById<EditText>(R.id.etTitle1).setText("NewPass2025")
        inside.findViewById<EditText>(R.id.etTitle2).setText("NewPass2025")
        inside.findViewById<View>(R.id.btSubmit).performClick()
        val done = waitForDialog(fragment.getString(R.string.Account_Password_is_changed))
        // The password is changed on the server's seed user itself, not only in the app.
        assertEquals("NewPass2025", user("TRADER1").password)
        // The success dialog's negative button leads to a new ActivityLogin, where the new
        // password must be accepted.
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        val again = AppHost.launchStarted(ActivityLogin::class.java)
        AppHost.waitUntil { again.shown<FragmentLogin>() != null }
        again.shown<FragmentLogin>()!!.run { type("TRADER1", "NewPass2025"); clickLogin() }
        val home = AppHost.launchStarted(ActivityHome::class.java)
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentHome && it.isResumed } }
        assertEquals("2001", MyApplication.userLoginInfo.webCode)
    }

    /**
     * The hub's alert notifications take request codes 0, 1, ... and the splash's home intent code 1: on a device
     * FLAG_UPDATE_CURRENT gives that intent the splash's extras, but Robolectric keeps the notification's
     * ("IsNotification") ones. Cancelling TRADER1's alert notification intent keeps the host from opening notifications.
     */
    private fun dropNotificationIntents() {
        val posted = shadowOf(AppHost.app.getSystemService(android.app.NotificationManager::class.java))
        AppHost.waitUntil { posted.allNotifications.isNotEmpty() } // TRADER1's fired alert
        // contentIntent may be null, hence the safe call; each non-null one is cancelled.
        posted.allNotifications.forEach { it.contentIntent?.cancel() }
    }

    // ---- PIN ----

    @Test
    fun rememberedLoginSetsAPinThatLaterLogsIn() {
        val (_, fragment) = openLogin()
        // remember = true makes the app offer the login-type choice once the password is accepted.
        fragment.type("TRADER1", "Trade2024", remember = true)
        fragment.clickLogin()
        val choose = waitForDialog(fragment.getString(R.string.ChooseLoginType))
        // Positive chooses the PIN login, which asks for a new PIN and then its confirmation.
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        answer(waitForDialog(fragment.getString(R.string.enter_pin)), "1234")
        val confirm = waitForDialog(fragment.getString(R.string.con_enter_pin))
        // 1235 differs from the first PIN 1234, so the app shows its mismatch text and the confirm
        // dialog stays for a second try.
        answer(confirm, "1235")
        waitForMessage("Mismatch Pin Code")
        answer(confirm, "1234")
        val home = AppHost.launchStarted(ActivityHome::class.java)
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentHome && it.isResumed } }
        assertTrue(MyApplication.rememberMe)

        // Log out, then the login screen offers the PIN.
        dropNotificationIntents()
        home.findViewById<View>(R.id.btLogout).performClick()
        // Logout goes through the splash, which must be launched before the home it opens; let
        // drops the splash and launches ActivityHome.
        val splashHome = AppHost.launchStarted(ActivitySplash::class.java).let { AppHost.launchStarted(ActivityHome::class.java) }
        val (_, second) = openLogin(splashHome)
        // The PIN row is visible and the user name prefilled only because rememberMe was kept from
        // the first login.
        assertEquals(View.VISIBLE, second.requireView().findViewById<View>(R.id.linearLoginPin).visibility)
        assertEquals("TRADER1", second.requireView().findViewById<EditText>(R.id.etUsername).text.toString())
        second.requireView().findViewById<View>(R.id.linearLoginPin).performClick()
        val pin = waitForDialog(second.getString(R.string.enter_pin))
        // 4321 is not the stored PIN; the app's own message shows and the same dialog then takes
        // 1234.
        answer(pin, "4321")
        waitForMessage("Incorrect Pin Code")
        answer(pin, "1234")
        val real = AppHost.launchStarted(ActivityHome::class.java)
        AppHost.waitUntil { real.supportFragmentManager.fragments.any { it is FragmentHome && it.isResumed } }
        assertTrue(MyApplication.isRealLoggedIn)
        assertEquals(user("TRADER1").session, MyApplication.cookie.substringAfter("="))

        // The remembered password typed again is sent encrypted like any typed one, then the PIN is asked.
        dropNotificationIntents()
        real.findViewById<View>(R.id.btLogout).performClick()
        val (_, third) = openLogin(AppHost.launchStarted(ActivitySplash::class.java).let { AppHost.launchStarted(ActivityHome::class.java) })
        // Only the password is typed; the user name stays the remembered one already in the field.
        third.requireView().findViewById<EditText>(R.id.etPassword).setText("Trade2024")
        third.clickLogin()
        // A remembered user who types the password is asked only for the PIN, without the
        // login-type choice.
        answer(waitForDialog(third.getString(R.string.enter_pin)), "1234")
        AppHost.launchStarted(ActivityHome::class.java)
        assertTrue(MyApplication.isRealLoggedIn)
        assertNotEquals("Trade2024", MyApplication.cashedPassword)
        // cashedPassword is kept encoded: it differs from the plain text, but Codec.decode gives
        // the typed password back.
        assertEquals("Trade2024", Codec.decode(MyApplication.cashedPassword))
    }

    // ---- log out ----

    @Test
    fun drawerLogoutEndsTheSessionAndReturnsToDemo() {
        val home = logIn("TRADER1", "Trade2024")
        // A server session must exist first, so the later null check shows that logout cleared it.
        AppHost.waitUntil { user("TRADER1").session != null }
        dropNotificationIntents()
        // Notification intents were cancelled just before, so they cannot take the place of the
        // splash's home intent.
        home.findViewById<View>(R.id.btLogout).performClick()
        AppHost.launchStarted(ActivitySplash::class.java)
        AppHost.waitUntil { user("TRADER1").session == null }
        // The splash logs in as demo, then opens home (which shows its watch list only if no "connected" comes first).
        AppHost.launchStarted(ActivityHome::class.java)
        assertTrue(MyApplication.isDemoLoggedIn)
        assertFalse(MyApplication.isRealLoggedIn)
        assertEquals("DEMO", MyApplication.userLoginInfo.userName)
    }

    @Test
    fun settingsLogoutStopsTheHubAndOpensLogin() {
        val home = logIn("TRADER1", "Trade2024")
        home.findViewById<View>(R.id.linearMenuSettings).performClick()
        val settings = AppHost.launchStarted(ActivitySettings::class.java)
        settings.findViewById<View>(R.id.btLogout).performClick()
        // The settings logout opens ActivityLogin directly instead of the splash.
        AppHost.launchStarted(ActivityLogin::class.java)
        assertTrue(MyApplication.isDemoLoggedIn)
        // The cookie is emptied rather than replaced by a demo one.
        assertEquals("", MyApplication.cookie)
        // The first service stop Robolectric recorded must be for the SignalRServiceTrades
        // service.
        assertEquals(SignalRServiceTrades::class.java.name, shadowOf(AppHost.app).nextStoppedService?.component?.className)
    }

    // ---- account opening ----

    @Test
    fun accountOpeningFormChecksItsFields() {
        val (login, fragment) = openLogin()
        fragment.requireView().findViewById<View>(R.id.btRegister).performClick()
        AppHost.waitUntil { login.shown<FragmentOpeningAccount>() != null }
        val form = login.shown<FragmentOpeningAccount>()!!.requireView()
        val submit = form.findViewById<View>(R.id.btSubmit)
        submit.performClick()
        // With every field empty, the local check reports empty fields first.
        assertEquals(fragment.getString(R.string.check_empty_fields), alertMessage())

        val rows = form.findViewById<android.widget.LinearLayout>(R.id.linearFields)
        // Each form row is a RelativeLayout whose first child is its input: an EditText for text
        // or a plain TextView for a date that opens a picker.
        val firsts = (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<android.widget.RelativeLayout>().map { it.getChildAt(0) }
        // Filling only the text inputs moves the failure on to the dates.
        firsts.filterIsInstance<EditText>().forEach { it.setText("x") }
        submit.performClick()
        assertEquals(fragment.getString(R.string.check_empty_dates), alertMessage())

        // Each date through its picker.
        firsts.filter { it !is EditText && it is android.widget.TextView }.forEach { label ->
            label.performClick()
            // The last dialog after a label click is the DatePickerDialog it opened.
            val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
            // DatePicker months are 0-based, so this picks 15 March 2030.
            picker.updateDate(2030, 2, 15)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The label receives the date only after the main looper runs the handler message.
            shadowOf(android.os.Looper.getMainLooper()).idle() // the dialog hands the date on through its handler
            assertTrue((label as android.widget.TextView).text.isNotEmpty())
        }
        submit.performClick()
        // With fields and dates set, the placeholder "x" in the e-mail field is what fails last.
        assertEquals(fragment.getString(R.string.enter_valid_email), alertMessage())

        // Dismissing the alert lets the null check below see whether the valid form raises a new
        // one.
        alertShown()?.dismiss()
        form.findViewById<EditText>(R.id.etEmail).setText("new.client@mail.example")
        submit.performClick()
        // As written, a valid form only builds the request: no message, the form stays.
        assertNull(alertShown())
        assertTrue(login.shown<FragmentOpeningAccount>() != null)
    }
}
