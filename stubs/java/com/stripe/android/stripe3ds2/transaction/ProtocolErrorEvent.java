// Stand-in for the Stripe 3DS2 SDK's ProtocolErrorEvent (not served here): only the members the app calls.
package com.stripe.android.stripe3ds2.transaction;

public final class ProtocolErrorEvent {
    private final String sdkTransactionId;
    private final ErrorMessage errorMessage;

    public ProtocolErrorEvent(String sdkTransactionId, ErrorMessage errorMessage) {
        this.sdkTransactionId = sdkTransactionId;
        this.errorMessage = errorMessage;
    }
}
