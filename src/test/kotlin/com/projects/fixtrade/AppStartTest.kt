/*
 * Two Robolectric tests start the app from its launcher against the stub server, which
 * AppHost.prepare readies once for the class. The first waits until the demo login has resumed the
 * watch list and bound the hub, checks the demo user, then prints the screen's texts and saves a
 * PNG of the window. The second runs only the splash screen and counts the home screens it starts.
 */
package com.projects.fixtrade

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivitySplash
import com.projects.fixtrade.controller.Fragments.FragmentWatchList
import com.projects.fixtrade.controller.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: the launcher logs in as the demo user against the stub server and reaches home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHost.prepare()
    }

    @Test
    fun launcherReachesHomeInDemoMode() {
        val home = AppHost.startApp()
        // Both waits are needed: the watch list shows the demo home is on screen, and mBound shows
        // the hub service has been bound.
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentWatchList && it.isResumed } }
        AppHost.waitUntil { MyApplication.mBound }
        assertTrue(MyApplication.isDemoLoggedIn)
        assertEquals("DEMO", MyApplication.userLoginInfo.userName)

        // What the start shows: its texts on the console and a screenshot in target/.
        val root = home.window.decorView
        println("Screen reached: " + home.javaClass.simpleName + "\n" + AppHost.visibleTexts(root).joinToString("\n"))
        // The class's native graphics mode makes Canvas drawing fill real pixels. The bitmap takes
        // the decor view's laid-out size.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        File("target/start-screen.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun demoLoginOpensOneHomeScreen() {
        AppHost.freshProcess()
        Robolectric.buildActivity(ActivitySplash::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val homes = ArrayList<Intent>()
        AppHost.waitUntil {
            // Each nextStartedActivity call removes one queued intent and returns null once the
            // queue is empty. Each poll therefore drains the queue, and homes keeps every home
            // intent found across all polls.
            generateSequence { shadowOf(AppHost.app).nextStartedActivity }
                .filterTo(homes) { it.component?.className == ActivityHome::class.java.name }
            homes.isNotEmpty()
        }
        // Exactly one: a second start of ActivityHome in the same drain would make this two.
        assertEquals(1, homes.size)
    }
}
