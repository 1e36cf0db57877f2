package callback;

/**
 * The EID of the device's eUICC, "" when it can't be read.
 */
public interface EidCallback {
  void onResult(int result, String eid);
}
