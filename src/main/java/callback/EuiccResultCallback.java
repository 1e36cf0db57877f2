package callback;

/**
 * The result of an eSIM operation: 0 on success, otherwise one of the app's result codes.
 */
public interface EuiccResultCallback {
  void onResult(int code);
}
