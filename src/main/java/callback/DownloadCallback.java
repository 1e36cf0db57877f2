package callback;

/**
 * The result of a profile download.
 */
public interface DownloadCallback extends EuiccResultCallback {
}
