/*
 * Sealed serializable ContentResponse subtype; subclasses must share this module and package.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

@Serializable
public sealed class VideoGroupResponse : ContentResponse()
