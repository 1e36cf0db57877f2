package callback;

/**
 * The result of a profile enable.
 */
public interface EnableCallback extends EuiccResultCallback {
}
