package app.capture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Copies an array into an unmodifiable list, rejecting null elements.
 */
public final class ListUtils {

    /**
     * Throws NullPointerException on a null array or element; later writes to the array don't
     * reach the list.
     */
    public static <T extends Object> List<T> toUnmodifiableList(T[] array) {
        List<T> tmp = new ArrayList<>(array.length);
        for (T item : array) {
            tmp.add(Objects.requireNonNull(item));
        }
        return Collections.unmodifiableList(tmp);
    }
}
