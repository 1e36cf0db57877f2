package callback;

/**
 * The result of a profile delete.
 */
public interface DeleteCallback extends EuiccResultCallback {
}
