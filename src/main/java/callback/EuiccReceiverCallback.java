package callback;

/**
 * The app's result code that EuiccResultReceiver mapped from the LPA's answer.
 */
public interface EuiccReceiverCallback {
  void onResult(int resultCode);
}
