/*
 * Checks pieces of the capture SDK one at a time on Robolectric: event JSON, view masking, screen
 * path naming, batch storage on disk, and feature flags read from a project configuration.
 */
package app.capture

import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.solraren.android.internal.features.config.models.JsonConfig
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CaptureRulesTest {
    private val app: android.app.Application = ApplicationProvider.getApplicationContext()

    @Test
    fun screenViewCarriesScreenNumberAndCustomVarsBySlot() {
        // Custom vars go under cv, keyed by slot number, each as a [name, value] array. Slot 1
        // holds ["tranche_age", "3-6"], so index 1 is the value, and index 0 of slot 2 is the
        // name.
        val builder = ScreenViewEvent.Builder()
        builder.screenNumber = 3
        builder.screenName = "accueil"
        builder.customVars = arrayOf(CustomVar(1, "tranche_age", "3-6"), CustomVar(2, "mini_player", "off"))
        val json = EventJsonProxy.serialize(builder.build())!!
        assertEquals(4, json.getInt("t"))
        assertEquals(3, json.getInt("sl"))
        assertEquals("3-6", json.getJSONObject("cv").getJSONArray("1").getString(1))
        assertEquals("mini_player", json.getJSONObject("cv").getJSONArray("2").getString(0))

        // An empty customVars array leaves out the cv key altogether.
        val bare = ScreenViewEvent.Builder().apply { customVars = emptyArray() }
        assertFalse(EventJsonProxy.serialize(bare.build())!!.has("cv"))
    }

    @Test
    fun dynamicVariableKeepsKeyAndValue() {
        val builder = DynamicVariableEvent.DynamicVariableEventBuilder()
        builder.key = "environnement"
        builder.value = "prod"
        val json = EventJsonProxy.serialize(builder.build())!!
        assertEquals(18, json.getInt("t"))
        assertEquals("environnement", json.getString("k"))
        assertEquals("prod", json.getString("v"))
    }

    @Test
    fun maskingRulesMatchSubclassesAndFallBackToDefault() {
        val rules = MaskingRules(PreferencesStore(app))
        // EditText and any subclass are masked by default. A plain TextView is masked only when
        // the second argument asks for it, so that argument is the answer for views no rule
        // matches.
        assertTrue(rules.shouldMask(EditText(app), false))
        assertTrue(rules.shouldMask(object : EditText(app) {}, false))
        assertFalse(rules.shouldMask(TextView(app), false))
        assertTrue(rules.shouldMask(TextView(app), true))
        rules.rules.add(MaskingRules.TypeRule(TextView::class.java, false))
        // EditText is a TextView: one masking match is enough.
        assertTrue(rules.shouldMask(EditText(app), false))
        // The new TextView rule now decides for plain TextViews, overriding a true default.
        assertFalse(rules.shouldMask(TextView(app), true))
    }

    class PlayerActivity : android.app.Activity(), ScreenNamed {
        override fun getScreenName() = "Lecteur"
    }

    @Test
    fun screenPathNamesActivityWithoutSuffixAndTitleFromScreenName() {
        val activity = org.robolectric.Robolectric.buildActivity(PlayerActivity::class.java).get()
        // The path takes the activity's class name without its Activity suffix, and the title from
        // getScreenName.
        val path = PathGenerator(app, OverlayRenderer()).buildPath(activity, null)
        assertEquals("app-and://" + app.packageName + "/Player?title=Lecteur", path)
    }

    @Test
    fun batchesAreStoredUnderCsReplayByTimeOrderedIdAndReadBack() {
        val writer = BatchWriterReader(app.filesDir.path)
        assertEquals(app.filesDir.path + "/cs/replay", writer.basePath)
        val before = System.currentTimeMillis()
        writer.storeBatch(StoredBatch("u1", 2, listOf(org.json.JSONObject().put("t", 4))))
        // A batch with no events is still stored, giving two ids.
        writer.storeBatch(StoredBatch("u1", 2, emptyList()))
        val ids = writer.listStoredIds()
        assertEquals(2, ids.size)
        assertTrue(ids[0] < ids[1])
        // An id's bits above the low 19 hold a millisecond time no earlier than the test start.
        // Its low 19 bits (mask 524287 = 2^19 − 1) are 1 for the first batch. Each batch is a file
        // named by its id under basePath.
        assertTrue(ids[0] shr 19 >= before)
        assertEquals(1L, ids[0] and 524287L)
        assertTrue(File(writer.basePath, ids[0].toString()).isFile)
        val batch = writer.loadBatch(ids[0])
        assertEquals("u1", batch.userId)
        assertEquals(2, batch.sessionNumber)
        assertEquals(4, batch.events[0].getInt("t"))
    }

    @Test
    fun featureFlagAppliesOnlyFromItsMinimumSdkVersion() {
        val check = FeatureFlagCheck(ServiceLocator.getInstance(app))
        val config = JsonConfig.ProjectConfiguration(true, listOf(
            JsonConfig.FeatureFlag("endofscreenview_event", true, "4.9"),
            JsonConfig.FeatureFlag("webview", true, "4.23.1"),
            JsonConfig.FeatureFlag("crash", false, "1.0"),
        ))
        // An enabled flag applies only when its minimum version is reached: true for 4.9, false
        // for 4.23.1. A disabled flag is false whatever its version, and an unknown name gives
        // null rather than false.
        assertEquals(true, check.invoke(config, "endofscreenview_event"))
        assertEquals(false, check.invoke(config, "webview"))
        assertEquals(false, check.invoke(config, "crash"))
        assertEquals(null, check.invoke(config, "missing"))
    }
}
