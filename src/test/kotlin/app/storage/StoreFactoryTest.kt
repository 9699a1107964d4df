package app.storage

import androidx.test.core.app.ApplicationProvider
import app.localstore.UserPreferencesStore
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreFactoryTest {
    private val factory = StoreFactory(ApplicationProvider.getApplicationContext())

    @Test
    fun keyValueStoresKeepValuesInThePreferences() {
        val store = factory.createKeyValueStore(ListSerializer(String.serializer()))
        assertNull(store["k"])
        store["k"] = listOf("a", "b")
        assertEquals(listOf("a", "b"), factory.createKeyValueStore(ListSerializer(String.serializer()))["k"])
        store.remove("k")
        assertEquals(listOf("x"), store.getOrDefault("k", listOf("x")))
    }

    @Test
    fun serializedFilesFallBackToTheDefaultUntilWritten() = runBlocking {
        val store = factory.createSerializedStore("numbers.json", listOf(0), ListSerializer(Int.serializer()))
        assertEquals(listOf(0), store.readValue())
        store.writeValue(listOf(1, 2))
        assertEquals(listOf(1, 2), factory.createSerializedStore("numbers.json", listOf(0), ListSerializer(Int.serializer())).readValue())
    }

    @Test
    fun ageChoiceIsStoredInvertedButReadBackAsSet() = runBlocking {
        val preferences = UserPreferencesStore(factory.getPreferences())
        assertTrue(preferences.userCanChangeAge())
        preferences.setCanUpdateUserAge(false)
        assertFalse(preferences.userCanChangeAge())
        preferences.store(8)
        assertEquals(8, preferences.get())
    }
}
