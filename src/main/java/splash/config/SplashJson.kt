/*
 * Builds the kotlinx.serialization Json used to decode splash configuration, and registers the
 * Image and Animation subclasses so that SplashConfigResponse can be decoded polymorphically.
 */
package splash.config

import fr.telrobex.kids.data.platform.internal.services.splash.SplashConfigResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.serializer

/**
 * Each call creates a new Json instance.
 */
fun splashJson(): Json = createJson()

/**
 * Unknown keys are ignored and lenient syntax is accepted. Nulls or unknown enum values for
 * properties that have defaults fall back to those defaults, so extra or loosely formed fields in
 * the remote JSON do not make decoding fail.
 */
private fun createJson(): Json =
    Json(
        builderAction = {
            serializersModule =
                SerializersModule {
                    // Decoding picks Image or Animation from the class discriminator field; a
                    // discriminator that matches neither makes decoding throw.
                    polymorphic<SplashConfigResponse>(SplashConfigResponse::class) {
                        // Need to register for polymorphism
                        subclass(
                            SplashConfigResponse.Image::class,
                            serializer(),
                        )
                        subclass(
                            SplashConfigResponse.Animation::class,
                            serializer(),
                        )
                    }
                }

            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
        },
    )
