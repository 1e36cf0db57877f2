package euicc;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import callback.DeleteCallback;
import callback.DownloadCallback;
import callback.EidCallback;
import callback.EnableCallback;

/**
 * The app's entry to the device's eSIM profiles: one instance per application, over
 * AndroidEuiccController. Results come back as the codes of the callbacks, on the main thread.
 */
public class AccountManager {

  private static volatile AccountManager instance;

  private final Context context;
  private final AndroidEuiccController controller;

  private AccountManager(Context context) {
    this.context = context;
    controller = new AndroidEuiccController(context);
  }

  public static AccountManager getInstance(Context context) {
    Context appContext = context == null ? null : context.getApplicationContext();
    AccountManager manager = instance;
    if (manager == null || manager.context != appContext) {
      synchronized (AccountManager.class) {
        manager = instance;
        if (manager == null || manager.context != appContext) {
          manager = new AccountManager(appContext);
          instance = manager;
        }
      }
    }
    return manager;
  }

  public boolean isSupported() {
    return controller.isEsimSupported();
  }

  public void requestEid(EidCallback callback) {
    controller.getEid(callback);
  }

  public void download(Activity activity, String activationCode, boolean switchAfterDownload,
                       DownloadCallback callback) {
    controller.downloadProfile(activity, activationCode, switchAfterDownload, callback);
  }

  public void enable(Activity activity, String iccid, EnableCallback callback) {
    controller.enableProfile(activity, iccid, callback);
  }

  public void delete(Activity activity, String iccid, DeleteCallback callback) {
    controller.deleteProfile(activity, iccid, callback);
  }

  /**
   * The ICCIDs of the embedded profiles that are on the device.
   */
  public List<String> getIccidList() {
    return controller.getSubscriptionList();
  }

  /**
   * The ICCID of the enabled embedded profile, "" when there is none.
   */
  public String getCurrentIccid() {
    return controller.getEnabledEmbeddedIccid();
  }
}
