/*
 * Declares an exception type that carries no message or cause.
 */
package fr.telrobex.kids.android_common_resources.utils

class ForceKillException : Exception()
