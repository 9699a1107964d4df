/*
 * Contract for a suspending step that tokenizes an FtvVideo.
 */
package fr.telrobex.player.core.scheduler

import fr.telrobex.player.core.init.FtvVideo

interface Tokenizer {
    suspend fun tokenize(ftvVideo: FtvVideo)
}
