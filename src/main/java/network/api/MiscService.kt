package network.api

/**
 * Retrofit service FtvApiImpl creates lazily; none of its endpoints is called.
 */
interface MiscService
