// Stand-in for the Stripe 3DS2 SDK's ErrorMessage (not served here): only the members the app calls.
package com.stripe.android.stripe3ds2.transaction;

public final class ErrorMessage {
    private final String transactionId;
    private final String errorCode;
    private final String errorDescription;
    private final String errorDetails;

    public ErrorMessage(String transactionId, String errorCode, String errorDescription, String errorDetails) {
        this.transactionId = transactionId;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorDetails = errorDetails;
    }
}
