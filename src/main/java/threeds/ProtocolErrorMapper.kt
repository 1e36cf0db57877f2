package threeds

import com.stripe.android.stripe3ds2.transactions.ErrorData
import com.stripe.android.stripe3ds2.transaction.ErrorMessage
import com.stripe.android.stripe3ds2.transaction.ProtocolErrorEvent

class ProtocolErrorMapper {
    /**
     * A null acsTransId becomes an empty string; the other fields pass through unchanged.
     */
    fun toProtocolErrorEvent(errorData: ErrorData): ProtocolErrorEvent =
        ProtocolErrorEvent(
            errorData.sdkTransId,
            ErrorMessage(
                errorData.acsTransId.orEmpty(),
                errorData.errorCode,
                errorData.errorDescription,
                errorData.errorDetail
            )
        )
}
