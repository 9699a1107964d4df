/*
 * Holds the CSS helper and the dependency resolver passed to the constructor, rejecting null for
 * either. A single logger tagged "CssProcessor" is created once, when the class loads.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

public final class CssProcessor {
    public static final Logger LOGGER;

    public final CssUtil cssUtil;

    public final CssDependencyResolver cssDependencyResolver;

    public CssProcessor(CssUtil cssUtil, CssDependencyResolver cssDependencyResolver) {
        Intrinsics.checkNotNullParameter(cssUtil, "cssUtil");
        Intrinsics.checkNotNullParameter(cssDependencyResolver, "cssDependencyResolver");
        this.cssUtil = cssUtil;
        this.cssDependencyResolver = cssDependencyResolver;
    }

    static {
        LOGGER = new Logger("CssProcessor");
    }
}
