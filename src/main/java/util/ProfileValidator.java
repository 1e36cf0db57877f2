package util;

import android.telephony.SubscriptionManager;
import android.webkit.URLUtil;

public final class ProfileValidator {

  private ProfileValidator() {
  }

  /**
   * An ICCID is 18 to 20 digits (ITU-T E.118, with its check digit).
   */
  public static boolean isValidIccid(String iccid) {
    return iccid != null && iccid.matches("[0-9]{18,20}");
  }

  public static boolean isValidSubscriptionId(int subscriptionId) {
    return subscriptionId > SubscriptionManager.INVALID_SUBSCRIPTION_ID;
  }

  /**
   * An http or https URL.
   */
  public static boolean isValid(String url) {
    return URLUtil.isNetworkUrl(url);
  }
}
