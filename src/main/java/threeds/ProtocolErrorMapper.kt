package threeds

import a.a.a.a.e.c_2
import com.stripe.android.stripe3ds2.transaction.ErrorMessage
import com.stripe.android.stripe3ds2.transaction.ProtocolErrorEvent

class ProtocolErrorMapper {
    /**
     * A null b becomes an empty string; the other fields pass through unchanged.
     */
    fun toProtocolErrorEvent(errorData: c_2): ProtocolErrorEvent =
        ProtocolErrorEvent(
            errorData.j,
            ErrorMessage(
                errorData.b.orEmpty(),
                errorData.d,
                errorData.f,
                errorData.g
            )
        )
}
