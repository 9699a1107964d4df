/*
 * Tests the stores StoreFactory builds on the Robolectric application context: key-value stores in
 * the preferences, serialized file stores, UserPreferencesStore's age settings, and the per-age
 * search history. Several tests build a second store of the same kind to show that values outlive
 * the store instance that wrote them. One test uses two latches to hold a read of the age open
 * while a new age is stored.
 */
package app.storage

import androidx.test.core.app.ApplicationProvider
import app.catalog.EntityId
import app.date.Clock
import app.localstore.SearchHistoryRepositoryImpl
import app.localstore.UserPreferencesStore
import app.storage3.Preferences
import fr.telrobex.kids.data.local.internal.model.SerializableSearchHistoryEntries
import java.util.Date
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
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
        // A second store from the factory sees the list, so the value lives in the shared
        // preferences rather than in the store object.
        assertEquals(listOf("a", "b"), factory.createKeyValueStore(ListSerializer(String.serializer()))["k"])
        store.remove("k")
        // After remove, getOrDefault returns the default it was given.
        assertEquals(listOf("x"), store.getOrDefault("k", listOf("x")))
    }

    @Test
    fun serializedFilesFallBackToTheDefaultUntilWritten() = runBlocking {
        val store = factory.createSerializedStore("numbers.json", listOf(0), ListSerializer(Int.serializer()))
        assertEquals(listOf(0), store.readValue())
        store.writeValue(listOf(1, 2))
        // A new store on the same file name reads back what the first one wrote, so the value was
        // persisted rather than held in memory.
        assertEquals(listOf(1, 2), factory.createSerializedStore("numbers.json", listOf(0), ListSerializer(Int.serializer())).readValue())
    }

    @Test
    fun ageChoiceIsStoredInvertedButReadBackAsSet() = runBlocking {
        val preferences = UserPreferencesStore(factory.getPreferences())
        // A fresh store allows the age to change; after setCanUpdateUserAge(false) the getter
        // answers false.
        assertTrue(preferences.userCanChangeAge())
        preferences.setCanUpdateUserAge(false)
        assertFalse(preferences.userCanChangeAge())
        preferences.store(8)
        assertEquals(8, preferences.get())
    }

    @Test
    fun anAgeStoredWhileTheOldOneIsBeingReadIsReadNext() {
        val read = CountDownLatch(1)
        val release = CountDownLatch(1)
        val stored = factory.getPreferences()
        // a read on a worker that has the old age in hand when the child picks a new one
        val preferences = UserPreferencesStore(object : Preferences by stored {
            // Only the first getInt blocks. It counts down read and then waits for release while
            // holding the value it fetched. Later calls find read.count at 0 and return at once.
            override fun getInt(key: String, defaultValue: Int) =
                stored.getInt(key, defaultValue).also { if (read.count > 0) { read.countDown(); release.await() } }
        })
        val reader = thread { preferences.get() }
        read.await()
        val store = thread { runBlocking { preferences.store(7) } }
        // The store thread gets up to 500 ms while the reader is still parked; the final assertion
        // does not depend on whether the write finished in that time.
        store.join(500)
        release.countDown()
        listOf(reader, store).forEach { it.join() }
        // Once both threads have ended, the next read must return 7 and not the old value the
        // stalled read was holding.
        assertEquals(7, preferences.get())
    }

    @Test
    fun searchHistoryIsKeptPerAgeNewestFirstAndTrimmedToTheMostRecent() = runBlocking {
        val history = SearchHistoryRepositoryImpl(
            factory.createKeyValueStore(SerializableSearchHistoryEntries.serializer()),
            object : Clock { override fun now() = Date(1_700_000_000_000L) },
        )
        // The clock returns one fixed date, so every entry has the same time and newest-first
        // order comes from insertion order. Trimming age 6 to 2 keeps 3 then 2 and leaves age 10's
        // entry untouched.
        listOf(1L, 2L, 3L).forEach { history.addToSearchHistory(EntityId.ProgramId(it, "p$it"), 6) }
        history.addToSearchHistory(EntityId.ProgramId(9, "p9"), 10)
        history.trimSearchHistory(2, 6)
        assertEquals(listOf(3L, 2L), history.getSearchHistory(6).map { it.programId.id })
        assertEquals(listOf(9L), history.getSearchHistory(10).map { it.programId.id })
    }
}
