/*
 * Keeps pairs in one flat array guarded by the object's own lock, and matches keys and values by
 * reference. Removal nulls slots instead of shrinking, and add reuses a nulled slot. The array
 * therefore only grows, doubling when no slot is free.
 */
package app.capture;

import java.util.Arrays;

/** Thread-safe registry of key/value pairs compared by identity, stored flat as key, value, key, value. */
public final class PairRegistry<K, V> {

    /**
     * Shared zero-length array, so a new registry allocates nothing until its first add.
     */
    public static final Object[] EMPTY = new Object[0];

    /**
     * Even indexes hold keys and the next odd index holds that key's value. A null key marks a
     * free pair slot.
     */
    public Object[] entries = PairRegistry.EMPTY;

    /** Adds the pair unless it is already present; returns true if the key had no pair before. */
    public final synchronized boolean add(K key, V value) {
        int index = 0;
        // Ends as the last null slot seen, or as the index of an identical pair if one exists. A
        // later null can still overwrite it, but pairExists then blocks the write.
        int freeSlot = -1;
        int keyCount = 0;
        boolean pairExists = false;
        Object[] current;
        while (true) {
            current = this.entries;
            if (index >= current.length) {
                break;
            }
            Object storedKey = current[index];
            if (storedKey == null) {
                freeSlot = index;
            }
            if (storedKey == key) {
                keyCount++;
                if (current[index + 1] == value) {
                    freeSlot = index;
                    pairExists = true;
                }
            }
            index += 2;
        }
        // No free slot, so the array grows, e.g. length 4 becomes 8 and length 0 becomes 2. The
        // pair goes at the old length, the first new slot.
        if (freeSlot == -1) {
            freeSlot = current.length;
            this.entries = Arrays.copyOf(current, freeSlot >= 2 ? freeSlot * 2 : 2);
        }
        if (!pairExists) {
            Object[] updated = this.entries;
            updated[freeSlot] = key;
            updated[freeSlot + 1] = value;
        }
        // True only if no pair had this key before the call, so re-adding an identical pair
        // returns false.
        return keyCount == 0;
    }

    /** Clears every pair with the given key; returns true if any was removed. */
    public final synchronized boolean removeKey(RegistryKey key) {
        int index = 0;
        boolean removed = false;
        while (true) {
            Object[] current = this.entries;
            if (index >= current.length) {
                return removed;
            }
            if (current[index] == key) {
                // Both halves are cleared so add sees the slot as free.
                current[index] = null;
                current[index + 1] = null;
                removed = true;
            }
            index += 2;
        }
    }

    public final synchronized void remove(K key, V value) {
        int index = 0;
        while (true) {
            Object[] current = this.entries;
            if (index >= current.length) {
                return;
            }
            // Only the exact key/value pair is cleared; other values under the same key stay.
            if (current[index] == key) {
                int valueIndex = index + 1;
                if (current[valueIndex] == value) {
                    current[index] = null;
                    current[valueIndex] = null;
                }
            }
            index += 2;
        }
    }
}
