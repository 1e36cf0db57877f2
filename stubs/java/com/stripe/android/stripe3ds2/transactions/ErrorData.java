// Stand-in for the Stripe 3DS2 SDK's ErrorData (not served here): only the members the app calls.
package com.stripe.android.stripe3ds2.transactions;

public final class ErrorData {
    private final String sdkTransId;
    private final String acsTransId;
    private final String errorCode;
    private final String errorDescription;
    private final String errorDetail;

    public ErrorData(String sdkTransId, String acsTransId, String errorCode, String errorDescription,
            String errorDetail) {
        this.sdkTransId = sdkTransId;
        this.acsTransId = acsTransId;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorDetail = errorDetail;
    }

    public String getSdkTransId() {
        return sdkTransId;
    }

    /** May be null. */
    public String getAcsTransId() {
        return acsTransId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
