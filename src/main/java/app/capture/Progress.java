/*
 * Models three kinds of progress display: a shared indeterminate instance, a linear progress
 * holding an int, and an icon holding an icon resource id. Linear and Icon compare and hash by
 * their single value, so two Linear(40) objects are equal and both hash to 40. Indeterminate does
 * not override equals, so it compares by identity and INSTANCE is the value to share.
 */
package app.capture;

public abstract class Progress {

    public Progress() {
    }

    /**
     * The marker is ignored; subclasses pass 0 and get the same result as the no-argument
     * constructor.
     */
    public Progress(int marker) {
        this();
    }

    public static final class Indeterminate extends Progress {
        public static final Indeterminate INSTANCE = new Indeterminate();

        public Indeterminate() {
            super(0);
        }
    }

    public static final class Linear extends Progress {
        public final int progress;

        public Linear(int i) {
            super(0);
            this.progress = i;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Linear)) {
                return false;
            }
            return this.progress == ((Linear) obj).progress;
        }

        public final int hashCode() {
            return this.progress;
        }

        public final String toString() {
            return "Linear(progress=" + this.progress + ")";
        }
    }

    public static final class Icon extends Progress {
        public final int iconRes;

        public Icon(int i) {
            super(0);
            this.iconRes = i;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Icon)) {
                return false;
            }
            return this.iconRes == ((Icon) obj).iconRes;
        }

        public final int hashCode() {
            return this.iconRes;
        }

        public final String toString() {
            return "Icon(iconRes=" + this.iconRes + ")";
        }
    }
}
