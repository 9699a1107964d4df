/*
 * Decides whether a view should be masked using a list of type rules matched with isInstance, so a
 * rule for a class also covers its subclasses. The list starts with one rule that masks EditText
 * and is mutable. Two rules are equal when they name the same class, whatever their masks flag.
 * When no rule matches, the caller's default decides.
 */
package app.capture;

import android.view.View;
import android.widget.EditText;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public final class MaskingRules {

    public final PreferencesStore preferencesStore;
    public final WeakHashMap viewCache;

    public final List<TypeRule> rules;

    public static final class TypeRule {

        public final Class<?> clazz;
        public final boolean masks;

        /**
         * Throws a NullPointerException, so a rule can only be made with a class and a flag.
         */
        public TypeRule() {
            throw null;
        }

        public TypeRule(Class clazz, boolean masks) {
            Intrinsics.checkNotNullParameter(clazz, "clazz");
            this.clazz = clazz;
            this.masks = masks;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The exact-class check means a subclass of TypeRule never equals a TypeRule.
            if (obj == null || !Intrinsics.areEqual(TypeRule.class, obj.getClass())) {
                return false;
            }
            return Intrinsics.areEqual(this.clazz, ((TypeRule) obj).clazz);
        }

        public final int hashCode() {
            return this.clazz.hashCode();
        }
    }

    public MaskingRules(PreferencesStore preferencesStore) {
        Intrinsics.checkNotNullParameter(preferencesStore, "preferencesStore");
        this.preferencesStore = preferencesStore;
        this.viewCache = new WeakHashMap();
        this.rules = CollectionsKt.mutableListOf(new TypeRule(EditText.class, true));
    }

    /**
     * Among the rules that match, any rule with masks true wins over those with masks false. For
     * example, an EditText with only the starting rule gives true, and a plain View matching no
     * rule returns defaultValue.
     */
    public final boolean shouldMask(View view, boolean defaultValue) {
        List list = this.rules;
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            if (((TypeRule) obj).clazz.isInstance(view)) {
                arrayList.add(obj);
            }
        }
        if (!arrayList.isEmpty()) {
            if (!arrayList.isEmpty()) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    if (((TypeRule) it.next()).masks) {
                        return true;
                    }
                }
            }
            // Rules matched but none masks, so false overrides the caller's default.
            return false;
        }
        return defaultValue;
    }
}
