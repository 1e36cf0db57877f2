package app.gateway

/**
 * getGateway always returns null, so callers must handle the null case.
 */
interface Gateway {

    companion object {
        /**
         * No gateway is provided, so this always returns null.
         */
        fun getGateway(): Gateway? = null
    }
}
