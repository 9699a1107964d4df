/*
 * Wires a resolver for one executor and one optional config, giving each resolver its own action
 * builder around the shared interaction factory. A null config yields a resolver that always
 * returns Hidden.
 */
package app.videogroup

import app.catalog.FloatingButtonConfig
import lorsarel.internal.InteractionFactory

class FloatingButtonResolverFactory(
    private val lorsaRelEventFactory: InteractionFactory,
) {
    fun create(
        actionExecutor: VideoGroupExecutor,
        floatingButtonConfig: FloatingButtonConfig?,
    ): FloatingButtonResolver {
        return FloatingButtonResolver(
            floatingButtonConfig = floatingButtonConfig,
            actionBuilder = VideoGroupActionBuilder(
                executor = actionExecutor,
                lorsaRelEventFactory = lorsaRelEventFactory,
            ),
        )
    }
}
