/*
 * Pairs each query parameter of a streaming measurement hit with the short name it carries on the
 * wire, so code that builds a hit reads [value] and not the constant's name.
 */
package params

/**
 * Query parameters of a streaming measurement hit; value is the name on the wire.
 */
enum class ParamKey(val value: String) {
    CACHE_BREAKER("cb"),
    CONSENT_TYPE("ct"),
    DEVICE_ID("did"),
    DURATION("dur"),
    EVENT_STATE("st"),
    EVENT_TYPE("evt"),
    IS_CASTING("cast"),
    /**
     * The five level keys follow one pattern: the level's number comes after the letter l, from l1
     * to l5.
     */
    LEVEL1("l1"),
    LEVEL2("l2"),
    LEVEL3("l3"),
    LEVEL4("l4"),
    LEVEL5("l5"),
    MEDIA_CHANNEL("mch"),
    MEDIA_CONTENT_ID("mcid"),
    MEDIA_DIFF_MODE("mdm"),
    MEDIA_PROVIDER("mpr"),
    MULTI_LEVELS("ml"),
    NET_MEASUREMENT("net"),
    OFFSET("off"),
    PLAYER_NAME("pn"),
    POSITION("pos"),
    PREVIOUS_POSITION("ppos"),
    RANK("rk"),
    REACHABILITY("reach"),
    SESSION_ID("sid"),
    STREAM_CATEGORY("sc"),
    STREAM_NAME("sn"),
    TAG_NAME("tn"),
    TAG_VERSION("tv"),
    TIMESTAMP("ts"),
    TRANSMISSION_TYPE("tt"),
    USER_ID("uid")
}
