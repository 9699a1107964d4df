/*
 * Presents annotationOwner's annotations as tx.c_2 values, mapping each one through
 * annotationCache, a function obtained from c. Iteration combines the mapped annotations with a
 * cy.c_2.a.a result through uz.k_2 helpers.
 */
package app.annotations

class LazyAnnotations(
    private val c: ey.g_2,
    private val annotationOwner: iy.d_2,
    private val includeDefault: Boolean = false,
) : tx.g_2 {
    private val annotationCache = c.a().u().f { annotation: iy.a_2 ->
        cy.c_2.a.e(annotation, c, includeDefault)
    }

    override fun u(fqName: ry.c_2): tx.c_2? {
        // Falls back to cy.c_2.a.a when the owner has no match, and also when the mapped result is
        // null.
        return annotationOwner.u(fqName)?.let { jClass ->
            annotationCache.invoke(jClass)
        } ?: cy.c_2.a.a(fqName, annotationOwner, c)
    }

    override fun isEmpty() = annotationOwner.n().isEmpty() && !annotationOwner.K()

    override fun iterator(): Iterator<tx.c_2> {
        return uz.k_2.s(
            uz.k_2.B(
                uz.k_2.y(rw.s_2.Y(annotationOwner.n()), annotationCache),
                cy.c_2.a.a(px.k_2.a_2.y, annotationOwner, c),
            )
        ).iterator()
    }
}
