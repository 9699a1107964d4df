/*
 * Parses the collect server's auth answer and turns a streaming hit into its collect URI on
 * Robolectric, where Uri is available. The hit combines user info, environment values, the event,
 * the auth answer's collect host and session id, and two numbers passed directly.
 */
package estat

import android.net.Uri
import app.userinfo.DefaultUserInfoProvider
import auth.AuthLevel
import fr.evdevio.streamingtagkotlin.auth.response.AuthResponse
import fr.evdevio.streamingtagkotlin.exception.BadAuthResponseFromServer
import fr.evdevio.streamingtagkotlin.hit.Hit
import fr.evdevio.streamingtagkotlin.hit.StreamingEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import params.ParamKey
import streaming.ConsentType
import streaming.EventState
import streaming.EventType
import streaming.ImplementationType
import streaming.ReplayMode
import streaming.TransmissionType
import java.util.EnumMap

/**
 * The collect server's auth answer is parsed (access, collect host, session id), and a hit becomes
 * the collect URL: serial as last path segment, parameters sorted by name, blanks dropped, the
 * device id only with opt-in consent, multi-levels numbered from their place in the list.
 */
@RunWith(RobolectricTestRunner::class)
class EStatHitTest {

    @Before
    fun setUp() {
        setTagContext()
    }

    @Test
    fun authAnswerIsParsed() {
        // Fields split on |, each as key=value. The quoted session id "42" loses its quotes, and
        // 90L becomes the server timestamp offset.
        val auth = AuthResponse("access=restricted|host=http://localhost:9/collect|cmsVI=\"42\"", 90L)
        assertEquals(AuthLevel.RESTRICTED, auth.access)
        assertEquals("http://localhost:9/collect", auth.collectUri.toString())
        assertEquals("42", auth.cmsVI)
        assertEquals(90L, auth.serverTimestampOffset)
        // The AssertionError is reached only if the constructor accepts the non-digit id; the
        // expected exception skips it.
        try {
            AuthResponse("access=full|host=h|cmsVI=abc", null)
            throw AssertionError("a session id that is not digits must be refused")
        } catch (expected: BadAuthResponseFromServer) {
        }
    }

    @Test
    fun hitBecomesTheCollectUrl() {
        // Serial "123456" becomes the last path segment, OPT_OUT becomes ct=optout, and "cartoon"
        // becomes sn.
        val info = DefaultUserInfoProvider(ReplayMode.REPLAY, "123456", ConsentType.OPT_OUT, ImplementationType.MANUAL, "cartoon")
        info.version = 600
        info.extras[ParamKey.MEDIA_PROVIDER] = "kids"
        // A blank channel is dropped, so mch is absent.
        info.extras[ParamKey.MEDIA_CHANNEL] = " "
        // The empty middle tag is skipped, but numbering keeps list positions: "a" is ml1, "c" is
        // ml3, and there is no ml2.
        info.tags = listOf("a", "", "c")
        val environment = EnumMap<ParamKey, String>(ParamKey::class.java)
        // The device id is set, yet with OPT_OUT consent no did parameter appears.
        environment[ParamKey.DEVICE_ID] = "device-1"
        environment[ParamKey.TAG_NAME] = "Android"
        val event = StreamingEvent(20, null, EventState.PAUSE, EventType.STATE)
        val auth = AuthResponse("access=full|host=http://localhost:9/collect|cmsVI=\"42\"", null)

        // 3 becomes rk and 10 becomes ppos, while the event's 20 becomes pos.
        val uri: Uri = Hit(info, environment, event, auth.collectUri, 3, 10, auth, TransmissionType.STANDARD).buildUri()

        assertEquals("http://localhost:9/collect/123456", uri.toString().substringBefore('?'))
        val names = uri.queryParameterNames.toList()
        // The names equal their sorted list, so parameters come out in name order.
        assertEquals(names.sorted(), names)
        assertEquals("2", uri.getQueryParameter("st"))
        assertEquals("state", uri.getQueryParameter("evt"))
        assertEquals("42", uri.getQueryParameter("sid"))
        assertEquals("3", uri.getQueryParameter("rk"))
        assertEquals("20", uri.getQueryParameter("pos"))
        assertEquals("10", uri.getQueryParameter("ppos"))
        // dur carries info.version, 600.
        assertEquals("600", uri.getQueryParameter("dur"))
        assertEquals("cartoon", uri.getQueryParameter("sn"))
        assertEquals("optout", uri.getQueryParameter("ct"))
        assertEquals("kids", uri.getQueryParameter("mpr"))
        assertEquals("Android", uri.getQueryParameter("tn"))
        assertEquals("1", uri.getQueryParameter("pn"))
        assertEquals("a", uri.getQueryParameter("ml1"))
        assertEquals("c", uri.getQueryParameter("ml3"))
        assertNull(uri.getQueryParameter("ml2"))
        assertNull(uri.getQueryParameter("mch"))
        assertNull(uri.getQueryParameter("did"))
        // STANDARD transmission adds no tt parameter.
        assertNull(uri.getQueryParameter("tt"))
    }
}
