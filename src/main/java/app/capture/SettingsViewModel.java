/*
 * A view model exposing a preferences store, plus a static check for an unlock code and a factory
 * that builds this view model around a given store. isValidCode parses its key list from a fixed
 * slash-separated string on every call and compares a derived digest with a fixed string, so it
 * keeps no state. The factory returns the store-backed view model for its own class and falls back
 * to reflective no-argument construction for any other class.
 */
package app.capture;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;


public final class SettingsViewModel extends ViewModel {
    @NotNull
    public final PreferencesStore preferencesStore;

    public SettingsViewModel(@NotNull PreferencesStore preferencesStore) {
        super();
        Intrinsics.checkNotNullParameter(preferencesStore, "preferencesStore");

        this.preferencesStore = preferencesStore;
    }

    // Each digit of the code is XORed with the key number at its position and shifted left;
    // the concatenated results have to match the expected string.
    public static boolean isValidCode(@NotNull String code) {
        Intrinsics.checkNotNullParameter(code, "code");

        // The key list is rebuilt on each call, and its length sets the required code length.
        Iterable<String> parts = StringsKt.split("28/04/20/08", new String[]{"/"}, false, 0);
        Collection<Integer> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator<String> partIterator = parts.iterator();

        while(partIterator.hasNext()) {
            destination.add(Integer.parseInt(partIterator.next()));
        }
        List<Integer> keys = (List<Integer>) destination;
        // toIntOrNull rejects non-numeric text but accepts a leading sign. The first-character
        // digit check below turns signed input away.
        Integer finalCode = StringsKt.toIntOrNull(code);
        boolean resMatch = false;
        if (finalCode != null) {
            if (code.length() != keys.size() || !Character.isDigit(code.charAt(0))) {
                return false;
            }

            String digest = "";
            for (int i = 0; i < code.length(); ++i) {
                // Each result is appended as decimal text with no separator, so only the whole
                // concatenation is compared, not each position on its own.
                digest = digest + ((keys.get(i) ^ CharsKt.digitToInt(code.charAt(i))) << 1);
            }

            resMatch = Intrinsics.areEqual(digest, "62144216");
        }
        else {
            resMatch = false;
        }

        return resMatch;
    }

    public static final class SettingsViewModelFactory implements ViewModelProvider.Factory {
        @NotNull
        public final PreferencesStore preferencesStore;

        public SettingsViewModelFactory(@NotNull PreferencesStore preferencesStore) {
            super();
            Intrinsics.checkNotNullParameter(preferencesStore, "preferencesStore");

            this.preferencesStore = preferencesStore;
        }

        @NotNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            ViewModel viewModel;
            // Only this exact class receives the store; subclasses go through reflection instead.
            if (Intrinsics.areEqual(modelClass, SettingsViewModel.class)) {
                viewModel = (ViewModel) (new SettingsViewModel(this.preferencesStore));
            } else {
                Object instance;
                try {
                    // This needs an accessible no-argument constructor. Otherwise
                    // InstantiationException or IllegalAccessException reaches the caller.
                    instance = modelClass.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    // Passed on unchanged, without wrapping the checked exception.
                    throw rethrow(e);
                }
                Intrinsics.checkNotNullExpressionValue(instance, "{\n                    mo…tance()\n                }");
                viewModel = (ViewModel) instance;
            }

            return (T) viewModel;
        }

        @SuppressWarnings("unchecked")
        private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
            throw (E) thrown;
        }
    }
}
