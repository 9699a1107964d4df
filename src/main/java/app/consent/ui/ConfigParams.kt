/*
 * Holds configuration values in a private map keyed by string. Each accessor reads one fixed key
 * and returns null when the key is absent or its value is not a String.
 */
package app.consent.ui

/**
 * Configuration parameters stored by key.
 */
class ConfigParams {
    private val params = mutableMapOf<String, Any>()

    fun setParam(key: String, value: Any?) {
        // A null value removes the key, so later reads return null.
        if (value != null)
            params[key] = value
        else
            params.remove(key)
    }

    fun country(): String? {
        return params["configParamCountry"] as? String
    }

    fun region(): String? {
        return params["configParamRegion"] as? String
    }

    fun regulation(): String? {
        return params["configParamRegulation"] as? String
    }

    fun version(): String? {
        return params["configParamVersion"] as? String
    }

    companion object
}
