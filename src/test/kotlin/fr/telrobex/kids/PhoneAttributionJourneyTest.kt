/*
 * Walks to the home screen with consent given, so that the Adjust SDK starts. It then opens
 * MainActivity on a deep link and reads Adjust's own log to see a session package and an sdk_click
 * package being queued. Adjust's hosts are set to the local content server's URL, and the INTERNET
 * permission is granted as a device would grant it at install. The Adjust instance is reached by
 * reflection to tell when it has started.
 */
package fr.telrobex.kids

import android.content.Intent
import android.net.Uri
import com.adjust.sdk.AdjustFactory
import com.adjust.sdk.ILogger
import com.adjust.sdk.LogLevel
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.util.Collections

/**
 * Attribution from the phone's start: with consent given, Adjust (the real SDK, offline here)
 * starts; the first start queues its session package and a deep link its click package.
 */
// Its own sandbox (the extra instrumented package keys it apart): Adjust keeps one instance per process.
@org.robolectric.annotation.Config(instrumentedPackages = ["attribution"])
class PhoneAttributionJourneyTest : PhoneJourney() {

    /** Adjust's own log, at every level: what it queues and why. */
    private class AdjustLog : ILogger {
        /**
         * Synchronised: Adjust logs from its own thread while the test reads the list.
         */
        val lines: MutableList<String> = Collections.synchronizedList(mutableListOf())
        private fun add(message: String, args: Array<out Any?>) {
            // Formats the message with its arguments; if formatting throws, the raw message is
            // kept instead.
            lines.add(runCatching { message.format(*args) }.getOrDefault(message))
        }
        /**
         * The level setters are ignored, so every level goes on being recorded.
         */
        override fun setLogLevel(level: LogLevel?, production: Boolean) {}
        override fun setLogLevelString(level: String?, production: Boolean) {}
        override fun verbose(message: String, vararg args: Any?) = add(message, args)
        override fun debug(message: String, vararg args: Any?) = add(message, args)
        override fun info(message: String, vararg args: Any?) = add(message, args)
        override fun warn(message: String, vararg args: Any?) = add(message, args)
        override fun warnInProduction(message: String, vararg args: Any?) = add(message, args)
        override fun error(message: String, vararg args: Any?) = add(message, args)
        override fun Assert(message: String, vararg args: Any?) = add(message, args)
        override fun lockLogLevel() {}
    }

    /**
     * Tries idle(until) up to ten times and is true as soon as one call succeeds.
     */
    private fun longIdle(until: () -> Boolean) = (1..10).any { idle(until) }

    @Test
    fun theFirstStartAndADeepLinkAreReportedToAdjust() {
        // The logger is installed before Adjust starts, so its first lines are captured.
        val log = AdjustLog().also(AdjustFactory::setLogger)
        // Adjust's hosts: the content stand-in's, so that no package leaves this machine.
        System.getProperty("kids.api.baseUrl").let { AdjustFactory.setBaseUrl(it); AdjustFactory.setGdprUrl(it); AdjustFactory.setSubscriptionUrl(it) }
        // The manifest's INTERNET permission, which a device grants at install and Adjust checks.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        walkTo(HomeFragment::class.java) // consent given: the trackers get their levels, Adjust starts
        // on the tracking thread; the link's activity comes once it has (its resume starts the session).
        val handler = com.adjust.sdk.AdjustInstance::class.java.getDeclaredField("activityHandler").apply { isAccessible = true }
        assertTrue(longIdle { handler.get(com.adjust.sdk.Adjust.getDefaultInstance()) != null })
        val link = "kidsapp://6/program/petits-explorateurs"
        // A second MainActivity built with the deep link replaces activity; its resume comes after
        // Adjust has started.
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

        // The whole log is the failure message, so a failing run shows what Adjust did queue.
        assertTrue(log.lines.joinToString("\n"), longIdle { log.lines.any { it.startsWith("Added package") && it.contains("session") } })
        assertTrue(log.lines.joinToString("\n"), longIdle { log.lines.any { it.startsWith("Added sdk_click") } })
        // The link may be logged raw or URL-encoded, so either form passes.
        assertTrue(log.lines.joinToString("\n"), log.lines.any { it.contains(link) || it.contains(Uri.encode(link)) })
    }
}
