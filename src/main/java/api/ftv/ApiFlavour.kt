/*
 * Two backend choices that FtvApiFactory hands to createRetrofit when it builds the client.
 */
package api.ftv

enum class ApiFlavour {
    Production,
    PreProduction
}
