/*
 * Two text forms share one base: CharSequenceText wraps literal text and ResourceText holds a
 * string resource id. Each defines value equality, a hash consistent with it, and a readable
 * toString. Callers can compare or key text values without resolving resources.
 */
package app.capture;

import android.text.SpannableString;

import kotlin.jvm.internal.Intrinsics;

public abstract class TextValue {
    /**
     * The int argument is ignored and the call just delegates to the no-argument constructor.
     */
    public TextValue(int marker) {
        this();
    }

    public static final class CharSequenceText extends TextValue {
        public final CharSequence charSequence;

        /**
         * Only a SpannableString is accepted, even though the field is typed CharSequence.
         */
        public CharSequenceText(SpannableString spannableString) {
            super(0);
            Intrinsics.checkNotNullParameter(spannableString, "charSequence");
            this.charSequence = spannableString;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CharSequenceText)) {
                return false;
            }
            CharSequence charSequence = this.charSequence;
            CharSequenceText charSequenceText = (CharSequenceText) obj;
            // Equality defers to the wrapped sequence's equals, so it is exactly as strict as that
            // class's equals.
            return Intrinsics.areEqual(charSequence, charSequenceText.charSequence);
        }

        @Override
        public final int hashCode() {
            return this.charSequence.hashCode();
        }

        @Override
        public final String toString() {
            // For the text abc this gives Text(charSequence=abc).
            return "Text(charSequence=" + ((Object) this.charSequence) + ")";
        }
    }

    public static final class ResourceText extends TextValue {
        public final int stringRes;

        public ResourceText(int i) {
            super(0);
            this.stringRes = i;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ResourceText)) {
                return false;
            }
            // Two instances are equal exactly when they hold the same resource id.
            return this.stringRes == ((ResourceText) obj).stringRes;
        }

        @Override
        public final int hashCode() {
            // The hash is the id itself, so id 42 hashes to 42.
            return this.stringRes;
        }

        @Override
        public final String toString() {
            return "Res(stringRes=" + this.stringRes + ")";
        }
    }

    public TextValue() {
    }
}
