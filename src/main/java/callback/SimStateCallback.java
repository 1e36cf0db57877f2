package callback;

/**
 * Called when a SIM has reached the LOADED state.
 */
public interface SimStateCallback {
  void onSimLoaded(int slotId, int subId, String iccid);
}
