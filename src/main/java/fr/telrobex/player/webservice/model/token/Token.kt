/*
 * Body returned by two tokenizer calls, holding one nullable url.
 */
package fr.telrobex.player.webservice.model.token

data class Token(
    val url: String?
)
