/*
 * Holds an ACS URL together with the ACS and SDK ephemeral EC public keys.
 */
package threeds

import java.security.interfaces.ECPublicKey

data class AcsData(
    val acsUrl: String,
    val acsEphemPubKey: ECPublicKey,
    val sdkEphemPubKey: ECPublicKey
) {
    companion object
}
