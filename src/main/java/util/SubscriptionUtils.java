/*
 * Reads the subscription lists from SubscriptionManager, keeps only the embedded entries, and
 * answers ICCID, id and enabled-profile lookups from them. The other methods act on one
 * subscription id through a TelephonyManager or EuiccManager bound to it. Lookups by ICCID search
 * the installed list, while the enabled profile comes from the active list. Each list read turns a
 * SecurityException into a log entry and an empty list, so callers get an empty list, null or
 * INVALID_SUBSCRIPTION_ID instead of an exception.
 */
package util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.euicc.EuiccManager;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * The device's embedded subscriptions, from SubscriptionManager: the installed ones (enabled or
 * not) and the enabled one. The setters need carrier privileges on the subscription; without them
 * they log and change nothing.
 */
public final class SubscriptionUtils {

  private static final String TAG = "SubscriptionUtils";

  private SubscriptionUtils() {
  }

  private static List<SubscriptionInfo> getActiveEmbedded(Context context) {
    List<SubscriptionInfo> active = null;
    try {
      active = context.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList();
    } catch (SecurityException e) {
      Logger.exception(TAG, "getActiveSubscriptionInfoList", e);
    }
    // A null list, whether from the caught exception or from the platform, becomes an empty list
    // in embedded(), so callers can loop without null checks.
    return embedded(active);
  }

  /**
   * The embedded profiles on the device that the app manages, active or not (the accessible
   * ones, API 28+; before that, the active ones).
   */
  private static List<SubscriptionInfo> getInstalledEmbedded(Context context) {
    // getAccessibleSubscriptionInfoList exists only from API 28, so older devices fall back to the
    // active list and see no installed but disabled profiles.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return getActiveEmbedded(context);
    }
    List<SubscriptionInfo> accessible = null;
    try {
      accessible = context.getSystemService(SubscriptionManager.class)
          .getAccessibleSubscriptionInfoList();
    } catch (SecurityException e) {
      Logger.exception(TAG, "getAccessibleSubscriptionInfoList", e);
    }
    return embedded(accessible);
  }

  /**
   * Keeps the eSIM entries in the platform's order; null input gives an empty list, and the result
   * is never null.
   */
  private static List<SubscriptionInfo> embedded(List<SubscriptionInfo> infos) {
    List<SubscriptionInfo> embedded = new ArrayList<>();
    if (infos != null) {
      for (SubscriptionInfo info : infos) {
        if (info.isEmbedded()) {
          embedded.add(info);
        }
      }
    }
    return embedded;
  }

  public static List<String> getEmbeddedIccids(Context context) {
    List<String> iccids = new ArrayList<>();
    for (SubscriptionInfo info : getInstalledEmbedded(context)) {
      iccids.add(info.getIccId());
    }
    return iccids;
  }

  /**
   * The active embedded subscription, or null.
   */
  public static SubscriptionInfo getEnabledSubscription(Context context) {
    List<SubscriptionInfo> embedded = getActiveEmbedded(context);
    // When more than one embedded subscription is active, the first in the platform's list is
    // returned.
    return embedded.isEmpty() ? null : embedded.get(0);
  }

  /**
   * The id of the installed embedded subscription with this ICCID, or INVALID_SUBSCRIPTION_ID.
   */
  public static int getSubscriptionId(Context context, String iccid) {
    for (SubscriptionInfo info : getInstalledEmbedded(context)) {
      // The ICCID must be non-null, since equals is called on it; the match is an exact string
      // comparison.
      if (iccid.equals(info.getIccId())) {
        return info.getSubscriptionId();
      }
    }
    return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
  }

  public static int getDefaultDataSubId() {
    return SubscriptionManager.getDefaultDataSubscriptionId();
  }

  public static void prepareSubscription(Context context, int subId) {
    // Only logs whether the app holds carrier privileges on subId; nothing on the device changes.
    TelephonyManager manager = context.getSystemService(TelephonyManager.class)
        .createForSubscriptionId(subId);
    Logger.info(TAG, "subscription " + subId + " carrier privileges: "
        + manager.hasCarrierPrivileges());
  }

  public static void setMobileDataEnabled(Context context, int subId, boolean enabled) {
    try {
      // Throwable is caught, so any failure from the platform, a SecurityException included,
      // leaves only a log entry.
      context.getSystemService(TelephonyManager.class).createForSubscriptionId(subId)
          .setDataEnabled(enabled);
    } catch (Throwable t) {
      Logger.exception(TAG, "setMobileDataEnabled", t);
    }
  }

  public static void setRoamingEnabled(Context context, int subId, boolean enabled) {
    try {
      context.getSystemService(TelephonyManager.class).createForSubscriptionId(subId)
          .setDataRoamingEnabled(enabled);
    } catch (Throwable t) {
      Logger.exception(TAG, "setRoamingEnabled", t);
    }
  }

  /**
   * Sets the profile's nickname; the LPA's answer is not awaited.
   */
  public static void setDisplayName(Context context, int subId, String name) {
    // The callback broadcast is limited to this app's own package; with request code 0 and
    // FLAG_IMMUTABLE, every call uses the same PendingIntent identity.
    Intent intent = new Intent("update_nickname").setPackage(context.getPackageName());
    try {
      context.getSystemService(EuiccManager.class).updateSubscriptionNickname(subId, name,
          PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    } catch (Throwable t) {
      Logger.exception(TAG, "setDisplayName", t);
    }
  }
}
