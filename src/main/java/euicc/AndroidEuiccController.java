/*
 * Wraps the platform eSIM manager so callers can download, enable and delete embedded SIM profiles
 * and read the EID and embedded ICCIDs. Each profile operation first runs a fixed sequence of
 * checks (activity, signature, activation code or ICCID, eSIM support, card id) and reports a
 * numeric result code through its callback on the first failure. When the checks pass, it
 * registers the shared result receiver, builds a broadcast PendingIntent on the TaskExecutor,
 * binds the callback through setReceiverCallback and only then calls EuiccManager. Results come
 * back through EuiccResultReceiver and are dispatched by callback type. A successful download is
 * reported only after SimStateReceiver sees the new SIM, and the APN is then configured once that
 * subscription is the default data one.
 */
package euicc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;
import android.telephony.euicc.DownloadableSubscription;
import android.telephony.euicc.EuiccManager;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import callback.DeleteCallback;
import callback.DownloadCallback;
import callback.EidCallback;
import callback.EnableCallback;
import callback.EuiccResultCallback;
import executor.TaskExecutor;
import callback.EuiccReceiverCallback;
import callback.SimStateCallback;
import euicc.receiver.EuiccResultReceiver;
import euicc.receiver.SimStateReceiver;
import app.remote.CheckAcClient;
import task.RetryTask;
import util.ApnConfigurator;
import app.helper.AppInfo;
import app.helper.SystemInfoUtil;
import security.NetworkUtil;
import logging.Logger;
import util.ProfileValidator;
import util.SubscriptionUtils;

/**
 * The wrapper implementation class of EUICC management.
 */
class AndroidEuiccController {

  /**
   * Holds the application context rather than the one passed in, so the controller does not keep
   * an activity alive. It stays null when the constructor receives a null context.
   */
  private Context context;

  /**
   * Obtained from system services in the constructor. A null euiccManager makes isEsimSupported
   * return false, which blocks every profile operation.
   */
  private EuiccManager euiccManager;
  private TelephonyManager telephonyManager;

  // The euicc result register receiver instance.
  private EuiccResultReceiver euiccResultReceiver;

  // Listening for the sim state (ready to use).
  private SimStateReceiver simStateReceiver;

  // Handles the ac and iccid info.
  private CheckAcClient checkAcClient;
  // Set the apn directly after changing sim, this instance
  // is used to do APN configuration.
  private ApnConfigurator apnConfigurator;

  /**
   * The constructor.
   */
  protected AndroidEuiccController(Context context) {
    // With a null context the constructor returns before setting any field, so every field stays
    // null and isEsimSupported reports false.
    if (context == null) {
      Log.i(Logger.tag(AndroidEuiccController.class.getSimpleName()),
          "context == null");
      return;
    }

    // Init the AppInfo.
    AppInfo.init(context);
    // Just set the application context.
    this.context = context.getApplicationContext();

    euiccManager = (EuiccManager) this.context.getSystemService(Context.EUICC_SERVICE);

    telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);

    euiccResultReceiver = new EuiccResultReceiver();

    simStateReceiver = new SimStateReceiver(this.context);

    // The client is a shared instance; setContext returns it, so the chained result is what gets
    // stored.
    checkAcClient = CheckAcClient.getInstance().setContext(this.context);

    apnConfigurator = new ApnConfigurator(context);
  }


  /**
   * Configure the default APN for the subscription.
   *
   * @param phoneId the phone id
   * @param subId   the subscription id
   */
  private void configureDefaultApn(int phoneId, int subId) {
    // Prepares the subscription, turns on mobile data and roaming, and sets its display name
    // before apnConfigurator writes the APN for subId.
    SubscriptionUtils.prepareSubscription(context, subId);
    SubscriptionUtils.setMobileDataEnabled(context, subId, true);
    SubscriptionUtils.setRoamingEnabled(context, subId, true);
    SubscriptionUtils.setDisplayName(context, subId, "ExampleMobile");

    apnConfigurator.configure("apn", "mccmnc", subId);
  }

  /**
   * Binds the activity, the pending intent and a dispatcher to the shared result receiver. The
   * dispatcher routes the broadcast result code by the callback's runtime type, so a callback that
   * is none of the three types receives nothing.
   */
  private void setReceiverCallback(Activity activity,
                                   PendingIntent intent,
                                   EuiccResultCallback callback) {
    euiccResultReceiver.init(activity, intent, new EuiccReceiverCallback() {
      @Override
      public void onResult(int resultCode) {
        if (callback == null) {
          Logger.warn(AndroidEuiccController.class.getSimpleName(),
              "setEuiccReceiverCallback onCall: callback == null");
          return;
        }

        // A successful download waits for the new SIM to become ready.
        if (callback instanceof DownloadCallback) {
          // A download result of 0 does not reach the caller yet; the SIM-state listener reports 0
          // later, once the SIM has loaded. Non-zero download codes, and every code for enable and
          // delete, are passed straight through.
          if (resultCode == 0) {
            handleSimStateChange((DownloadCallback) callback);
          } else {
            ((DownloadCallback) callback).onResult(resultCode);
          }
        } else if (callback instanceof EnableCallback) {
          ((EnableCallback) callback).onResult(resultCode);
        } else if (callback instanceof DeleteCallback) {
          ((DeleteCallback) callback).onResult(resultCode);
        }
      }
    });
  }

  /**
   * Registers the SIM-state receiver and installs a listener. When the SIM loads, the listener
   * reports success and then configures the APN, either at once when the eSIM is already the
   * default data subscription or by polling through executeWithRetry. In that loop, doWork
   * returning true ends the retries and false asks for another attempt.
   */
  private void handleSimStateChange(DownloadCallback callback) {
    simStateReceiver.register(context);
    simStateReceiver.setListener(new SimStateCallback() {
      @Override
      public void onSimLoaded(int slotId, int subId, String iccid) {
        if (callback == null) {
          Logger.warn(AndroidEuiccController.class.getSimpleName(),
              "simStateChangeReceiver onCall: callback == null");
          return;
        }

        // Success is reported before any APN work, whether the APN is configured immediately or
        // later in the retry loop.
        callback.onResult(0);

        int defaultDataSubId = SubscriptionUtils.getDefaultDataSubId();

        // If the eSIM is set as the default data card after downloading,
        // then we configure the default apn.
        if (defaultDataSubId == subId) {
          Logger.debug(AndroidEuiccController.class.getSimpleName(),
              "default data subId is current eSIM");
          configureDefaultApn(slotId, subId);
        } else {
          // Otherwise keep retrying until the eSIM becomes the default data subscription.
          TaskExecutor.getInstance().executeWithRetry(
              new RetryTask() {
                @Override
                public boolean doWork() {
                  // Read again on every attempt because the default data subscription can change
                  // between tries.
                  int defaultDataSubId = SubscriptionUtils.getDefaultDataSubId();

                  if (defaultDataSubId == subId) {
                    configureDefaultApn(slotId, subId);

                    return true;
                  } else {
                    Logger.debug(AndroidEuiccController.class.getSimpleName(),
                        String.format(Locale.ENGLISH,
                            "current eSIM subId is: %d, but default data subId is: %d, " +
                                "so retry again", subId, defaultDataSubId));
                    return false;
                  }
                }
              }, 10, 5000, 5000);
        }
      }
    });
  }

  /**
   * Is the app signature is valid.
   *
   * @return true if the app signature is valid
   */
  private boolean isSignatureValid() {
    // If the all signature info are empty, ignore it.
    if (TextUtils.isEmpty("") && TextUtils.isEmpty("")) {
      return true;
    }

    // Package check failed.
    if (!TextUtils.equals("", context.getPackageName())) {
      return false;
    }

    // Signature check failed.
    String base64 = AppInfo.getSignature(context);
    // The UTF-8 bytes of the signature string are digested and encoded, and the encoded form is
    // compared with the expected value.
    byte[] sigBytes = AppInfo.digest(base64.getBytes(StandardCharsets.UTF_8));
    String str = AppInfo.encode(sigBytes);
    if (!TextUtils.equals(str, "")) {
      return false;
    }

    return true;
  }

  /**
   * The checks run in a fixed order. The first one that fails reports its code through the
   * callback and returns false, and the method returns true only when every check passes.
   * downloadProfile relies on it to validate the activation code before starting the download.
   */
  private boolean checkDownloadPreconditions(Activity activity,
                                             String activationCode,
                                             DownloadCallback callback) {
    if (activity == null) {
      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "downloadProfile: activity == null");
      callback.onResult(14004);
      return false;
    }

    if (callback == null) {
      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "downloadProfile: callback == null");
      return false;
    }

    int apiVersion = Build.VERSION.SDK_INT;

    // Here need check the signature, if it's invalid, we report immediately.
    if (!isSignatureValid()) {
      callback.onResult(14009);

      return false;
    }

    if (!isValidActivationCode(activationCode)) {
      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "downloadProfile: ac is invalid");

      callback.onResult(14005);

      return false;
    }

    if (!isEsimSupported()) {
      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "downloadProfile: !isESIMSupported()");

      callback.onResult(14001);

      return false;
    }

    // The network is not available.
    if (!NetworkUtil.INSTANCE.isActiveNetworkConnected(activity)) {
      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "downloadProfile: network unavailable");

      callback.onResult(10000);

      return false;
    }

    // getCardIdForDefaultEuicc exists only from API 29, so it is guarded by the level above P
    // (28).
    if (apiVersion > Build.VERSION_CODES.P) {
      int cardId = telephonyManager.getCardIdForDefaultEuicc();

      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "downloadProfile cardIdForDefaultEuicc: " +
              cardId);

      // An unsupported or uninitialized card id ends the check. A lowercased brand of "google"
      // gives 12001 and any other brand gives 10003; for example, BRAND "Google" becomes "google"
      // and yields 12001.
      if (cardId == TelephonyManager.UNSUPPORTED_CARD_ID ||
              cardId == TelephonyManager.UNINITIALIZED_CARD_ID) {
        int code;
        String brand = Build.BRAND;

        if (TextUtils.equals(brand.toLowerCase(), "google")) {
          Logger.debug(AndroidEuiccController.class.getSimpleName(),
              "downloadProfile: euicc is broken");
          code = 12001;
        } else {
          Logger.debug(AndroidEuiccController.class.getSimpleName(),
              "downloadProfile: euicc is disableed");
          code = 10003;
        }

        callback.onResult(code);

        return false;
      }
    }

    // Checked last, so a device that is offline reports 10000 even when this permission is also
    // missing.
    boolean readPhoneGranted = AppInfo.hasPermission(context,
        android.Manifest.permission.READ_PHONE_STATE);

    if (!readPhoneGranted) {
      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "downloadProfile: no READ_PHONE_STATE permission");

      callback.onResult(14003);

      return false;
    }

    return true;
  }

  /**
   * Queries services that handle the EuiccService action, using a flag set chosen by API level.
   * The method returns true only when at least one service resolves, and a null result counts as
   * none.
   */
  private boolean hasEuiccService(Context context) {
    if (context == null) {
      return false;
    }

    int flags;
    if (Build.VERSION.SDK_INT >= 29) {
      flags = 268435456;
    } else {
      flags = 1048640;
    }

    Intent intent = new Intent("android.service.euicc.EuiccService");

    List<ResolveInfo> infos = context
        .getPackageManager()
        .queryIntentServices(intent, flags);

    if (infos == null) {
      return false;
    }

    Logger.debug(AndroidEuiccController.class.getSimpleName(),
        "hasEuiccService: " + infos.size());

    return !infos.isEmpty();
  }

  /**
   * Accepts "format$smdp$matchId", optionally prefixed by "LPA:". The format must be "1" and the
   * SM-DP field must be non-empty. For example, "LPA:1$HOST$ID" becomes "1$HOST$ID", which splits
   * into format "1", smdp "HOST" and matchId "ID", and passes.
   */
  private boolean isValidActivationCode(String activationCode) {
    if (activationCode == null) {
      return false;
    }

    String code;
    // The prefix test is made on the trimmed string. When it matches, the trimmed string is used
    // with every "LPA:" removed; otherwise the untrimmed input is kept.
    if (activationCode.trim().startsWith("LPA:")) {
      code = activationCode.trim().replace("LPA:", "");
    } else {
      code = activationCode;
    }

    // split drops trailing empty strings, so "1$HOST$" yields only two fields; the two-field case
    // below recovers the empty matchId from the last character.
    String fields[] = code.split("\\$");

    if (fields.length < 2) {
      return false;
    }

    String last = null;

    // "1$HOST$" splits into ["1","HOST"] and ends with '$', so matchId becomes "" and the code is
    // accepted. "1$HOST" ends with 'T', so it is rejected.
    if (fields.length == 2) {
      char c = code.charAt(code.length() - 1);

      if ('$' == c) {
        last = "";
      } else {
        return false;
      }
    }

    String format = null;
    String smdp = null;
    String matchId = last;

    // Fields after the third are ignored, so "1$HOST$ID$X" passes with matchId "ID".
    for (int i = 0;i < fields.length; i++) {
      if (i == 0) {
        format = fields[i];
      } else if (i == 1) {
        smdp = fields[i];
      } else if (i == 2) {
        matchId = fields[i];
      }
    }

    if (!"1".equals(format)) {
      return false;
    }

    // "1$$ID" splits into ["1","","ID"] and fails here because the SM-DP field is empty.
    if (smdp == null || smdp.isEmpty()) {
      return false;
    }

    if (matchId == null) {
      return false;
    }

    return true;
  }

  /**
   * Start the downloading.
   *
   * @param activity     the activity is used for register broadcast receiver
   * @param activationCode the downloadable subscription
   * @param callback     the download callback
   */
  private void startDownload(Activity activity,
                             String activationCode,
                             String iccid,
                             boolean isSwitchAfterDownload,
                             DownloadCallback callback) {

    Logger.debug(AndroidEuiccController.class.getSimpleName(),
        String.format(Locale.ENGLISH,
            "downloadProfile ac[%s, %b]",
            SystemInfoUtil.INSTANCE.getSafeAndroidId(activationCode),
            isSwitchAfterDownload));

    // Registered on the calling thread before the task is queued, so the receiver is listening
    // before doWork calls EuiccManager.
    euiccResultReceiver.register(context);

    // Start the thread to download subscription.
    TaskExecutor.getInstance()
        .execute(
            new RetryTask() {

              @Override
              public void onException(Exception e) {
                Logger.debug(AndroidEuiccController.class.getSimpleName(),
                    "downloadSubscription onException: " + e.getMessage());
              }

              @Override
              public boolean doWork() {
                // requestCheckAc runs only for a non-empty iccid. downloadProfile passes null, so
                // this branch is skipped on that path.
                if (null != checkAcClient) {
                  if (null != iccid && iccid.length() > 0) {
                    checkAcClient.requestCheckAc(activationCode, iccid);
                  }
                }

                DownloadableSubscription subscription = android.telephony.euicc.DownloadableSubscription.
                    forActivationCode(activationCode);
                Intent intent = new Intent("download_profile");
                intent.setPackage(activity.getPackageName());
                // The uptime-based request code gives each operation a distinct PendingIntent
                // instead of letting FLAG_UPDATE_CURRENT overwrite an earlier one. FLAG_MUTABLE
                // lets the system add its result extras to the broadcast.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    (int) SystemClock.uptimeMillis(),
                    intent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                // The callback is bound before downloadSubscription is called, so the dispatcher
                // is in place before any result broadcast can arrive.
                setReceiverCallback(activity, pendingIntent, callback);


                Logger.debug(AndroidEuiccController.class.getSimpleName(),
                    "downloadSubscription start");

                euiccManager
                    .downloadSubscription(subscription, isSwitchAfterDownload, pendingIntent);

                // Returning true only marks the request as started; the outcome arrives later
                // through the receiver.
                return true;
              }

              @Override
              public void onSuccess() {
                Logger.debug(AndroidEuiccController.class.getSimpleName(),
                    "downloadSubscription start success");
              }
            });
  }

  private boolean hasEuiccSystemFeature(Context context) {
    if (context == null) {
      return false;
    }

    return context.getPackageManager().hasSystemFeature(
        PackageManager.FEATURE_TELEPHONY_EUICC);
  }

  /**
   * Delete the subscription.
   *
   * @param activity     the activity
   * @param iccid        the iccid
   * @param deleteCallback the deleting callback
   */
  public void deleteProfile(Activity activity, String iccid, DeleteCallback deleteCallback) {
    // A null callback ends the call silently because there is nowhere to report. The checks then
    // follow the download order, with ICCID validation in place of the activation code and no
    // network or permission check.
    if (deleteCallback == null) {
      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "deleteProfile: callback == null");
      return;
    }

    if (activity == null) {
      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "deleteProfile: activity == null");
      deleteCallback.onResult(14004);
      return;
    }

    int apiVersion = Build.VERSION.SDK_INT;

    // Here need check the signature, if it's invalid, we report immediately.
    if (!isSignatureValid()) {
      deleteCallback.onResult(14009);

      return;
    }

    if (!ProfileValidator.isValidIccid(iccid)) {
      deleteCallback.onResult(14007);
      return;
    }

    if (!isEsimSupported()) {
      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "deleteProfile: !isESIMSupported()");

      deleteCallback.onResult(14001);

      return;
    }

    if (apiVersion > Build.VERSION_CODES.P) {
      int cardId = telephonyManager.getCardIdForDefaultEuicc();

      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "deleteProfile cardIdForDefaultEuicc: " +
              cardId);

      if (cardId == TelephonyManager.UNSUPPORTED_CARD_ID ||
              cardId == TelephonyManager.UNINITIALIZED_CARD_ID) {
        int code;
        String brand = Build.BRAND;

        if (TextUtils.equals(brand.toLowerCase(), "google")) {
          Logger.debug(AndroidEuiccController.class.getSimpleName(),
              "deleteProfile: euicc is broken");
          code = 12001;
        } else {
          Logger.debug(AndroidEuiccController.class.getSimpleName(),
              "deleteProfile: euicc is disableed");
          code = 10003;
        }

        deleteCallback.onResult(code);

        return;
      }
    }

    Logger.debug(AndroidEuiccController.class.getSimpleName(),
        String.format(Locale.ENGLISH, "deleteProfile[%s]",
            SystemInfoUtil.INSTANCE.getSafeAndroidId(iccid)));

    // Maps the ICCID to a subscription id. An invalid id reports 10005 before any receiver
    // registration or task starts.
    int subscriptionId = SubscriptionUtils.getSubscriptionId(context, iccid);

    if (!ProfileValidator.isValidSubscriptionId(subscriptionId)) {
      deleteCallback.onResult(10005);
      return;
    }

    euiccResultReceiver.register(context);

    // Start the thread to delete subscription.
    TaskExecutor.getInstance()
        .execute(
              new RetryTask() {
                @Override
                public void onException(Exception e) {
                  Logger.debug(AndroidEuiccController.class.getSimpleName(),
                      "deleteSubscription onException: " + e.getMessage());
                }

                @Override
                public boolean doWork() {
                  Intent intent = new Intent("delete_profile");
                  intent.setPackage(activity.getPackageName());
                  PendingIntent pendingIntent = PendingIntent.getBroadcast(
                      context,
                      (int) SystemClock.uptimeMillis(),
                      intent,
                      PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                  setReceiverCallback(activity, pendingIntent, deleteCallback);

                  Logger.debug(AndroidEuiccController.class.getSimpleName(),
                      "deleteSubscription start");

                  // The outcome reaches deleteCallback through the receiver dispatcher bound just
                  // above.
                  euiccManager.deleteSubscription(subscriptionId, pendingIntent);

                  return true;
                }

                @Override
                public void onSuccess() {
                  Logger.debug(AndroidEuiccController.class.getSimpleName(),
                      "deleteSubscription start success");
                }
              });
  }

  /**
   * Enable the subscription.
   *
   * @param activity       the activity
   * @param iccid          the iccid
   * @param enableCallback the enabling callback
   */
  public void enableProfile(Activity activity,
                            String iccid,
                            EnableCallback enableCallback) {
    // Runs the same check sequence as deleteProfile, then adds an already-enabled shortcut before
    // switching.
    if (enableCallback == null) {
      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "enableProfile: callback == null");
      return;
    }

    if (activity == null) {
      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "enableProfile: activity == null");
      enableCallback.onResult(14004);
      return;
    }

    int apiVersion = Build.VERSION.SDK_INT;

    // Here need check the signature, if it's invalid, we report immediately.
    if (!isSignatureValid()) {
      enableCallback.onResult(14009);

      return;
    }

    if (!ProfileValidator.isValidIccid(iccid)) {
      enableCallback.onResult(14007);

      return;
    }

    if (!isEsimSupported()) {
      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "enableProfile: !isESIMSupported()");

      enableCallback.onResult(14001);

      return;
    }

    if (apiVersion > Build.VERSION_CODES.P) {
      int cardId = telephonyManager.getCardIdForDefaultEuicc();

      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "enableProfile cardIdForDefaultEuicc: " +
              cardId);

      if (cardId == TelephonyManager.UNSUPPORTED_CARD_ID ||
              cardId == TelephonyManager.UNINITIALIZED_CARD_ID) {
        int code;
        String brand = Build.BRAND;

        if (TextUtils.equals(brand.toLowerCase(), "google")) {
          Logger.debug(AndroidEuiccController.class.getSimpleName(),
              "enableProfile: euicc is broken");
          code = 12001;
        } else {
          Logger.debug(AndroidEuiccController.class.getSimpleName(),
              "enableProfile: euicc is disableed");
          code = 10003;
        }

        enableCallback.onResult(code);

        return;
      }
    }

    Logger.debug(AndroidEuiccController.class.getSimpleName(),
        String.format(Locale.ENGLISH, "enableProfile[%s]",
            SystemInfoUtil.INSTANCE.getSafeAndroidId(iccid)));

    SubscriptionInfo enabledSubscription = SubscriptionUtils.getEnabledSubscription(context);

    // If the currently enabled subscription already has this ICCID, the method reports 0 without
    // asking the system to switch.
    if (enabledSubscription != null) {
      if (TextUtils.equals(enabledSubscription.getIccId(), iccid)) {
        Logger.debug(AndroidEuiccController.class.getSimpleName(),
            "enableProfile: enabledSubscription.getIccId() == iccid");
        enableCallback.onResult(0);
        return;
      }
    }

    int subscriptionId = SubscriptionUtils.getSubscriptionId(context, iccid);

    if (!ProfileValidator.isValidSubscriptionId(subscriptionId)) {
      enableCallback.onResult(10005);
      return;
    }

    euiccResultReceiver.register(context);

    // Start the thread to enable subscription.
    TaskExecutor.getInstance()
        .execute(
            new RetryTask() {
              @Override
              public void onException(Exception e) {
                Logger.debug(AndroidEuiccController.class.getSimpleName(),
                    "enableProfile onException: " + e.getMessage());
              }

              @Override
              public boolean doWork() {
                Intent intent = new Intent("switch_profile");
                intent.setPackage(activity.getPackageName());
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    (int) SystemClock.uptimeMillis(),
                    intent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                setReceiverCallback(activity, pendingIntent, enableCallback);

                Logger.debug(AndroidEuiccController.class.getSimpleName(),
                    "enableProfile start");

                // The outcome reaches enableCallback through the receiver dispatcher bound just
                // above.
                euiccManager.
                    switchToSubscription(subscriptionId, pendingIntent);

                return true;
              }

              @Override
              public void onSuccess() {
                Logger.debug(AndroidEuiccController.class.getSimpleName(),
                    "enableProfile start success");
              }
            });
  }

  /**
   * Download the eSIM card subscription.
   *
   * @param activity     the current activity
   * @param activationCode  the embedded subscription code
   * @param callback     the downloading callback
   */
  public void downloadProfile(Activity activity,
                              String activationCode,
                              boolean isSwitchAfterDownload,
                              DownloadCallback callback) {
    // This is the only caller of startDownload, and it passes a null iccid, so no AC check request
    // is sent from here.
    if (!checkDownloadPreconditions(activity, activationCode, callback)) {
      return;
    }

    // checkDownloadPreconditions verify ac
    startDownload(activity, activationCode, null, isSwitchAfterDownload, callback);
  }

  /**
   * Obtain the embedded subscription identifier of eSIMs card.
   *
   * @param eidCallback the result callback
   */
  public void getEid(EidCallback eidCallback) {
    if (eidCallback == null) {
      Logger.debug(AndroidEuiccController.class.getSimpleName(),
          "getEid: callback == null");
      return;
    }

    // Exceptions are logged and a null EID becomes "", so the callback always receives code 0,
    // with either the EID or "".
    String eid = "";

    try {
      eid = euiccManager.getEid();
    } catch (Exception e) {
      Logger.error(AndroidEuiccController.class.getSimpleName(),
          "getEid", e);
    }

    if (eid == null) {
      eid = "";
    }
    eidCallback.onResult(0, eid);
  }

  /**
   * Obtain the embedded subscription ICCID array.
   *
   * @return the embedded subscription ICCID array
   */
  public List<String> getSubscriptionList() {
    // The lookup is delegated entirely to SubscriptionUtils with the stored application context.
    return SubscriptionUtils.getEmbeddedIccids(context);
  }

  /**
   * Obtain the enabled embedded subscription ICCID.
   *
   * @return the enabled embedded subscription ICCID
   */
  public String getEnabledEmbeddedIccid() {
    String iccid = "";

    SubscriptionInfo subscriptionInfo = SubscriptionUtils.getEnabledSubscription(context);

    // Returns "" when no subscription is enabled, so callers never receive null.
    if (subscriptionInfo == null) {
      return iccid;
    }

    // Catches Throwable, so any failure while reading the ICCID leaves it as "" rather than
    // propagating.
    try {
      iccid = subscriptionInfo.getIccId();
    } catch (Throwable t) {
      Logger.error(AndroidEuiccController.class.getSimpleName(),
          "getEnabledEmbeddedIccid", t);
    }

    if (iccid == null) {
      iccid = "";
    }

    return iccid;
  }

  /**
   * Is the device supported the embedded subscription?
   * All kind of the Pixel 2 is not support eSIMs.
   *
   * @return true if the device support eSIMs
   */
  public boolean isEsimSupported() {
    // Returns true only when the device has both the eUICC system feature and a resolvable
    // EuiccService. Missing context, a missing manager or the model check return false first.
    if (context == null) {
      return false;
    }

    if (euiccManager == null) {
      Logger.warn(AndroidEuiccController.class.getSimpleName(),
          "The EuiccManager is null");
      return false;
    }

    String model = Build.MODEL;
    // A model such as "Pixel 2 XL" contains both substrings, so it is rejected before the feature
    // and service queries run.
    if (model.contains("Pixel") && model.contains("2")) {
      return false;
    }

    // isEnabled is logged only and does not affect the result.
    Logger.debug(AndroidEuiccController.class.getSimpleName(),
        "euiccManager.isEnabled: " + euiccManager.isEnabled());

    boolean hasSystemFeature = hasEuiccSystemFeature(context);
    boolean hasService = hasEuiccService(context);

    Logger.debug(AndroidEuiccController.class.getSimpleName(),
        "hasEuiccSystemFeature: " + hasSystemFeature);
    Logger.debug(AndroidEuiccController.class.getSimpleName(),
        "hasEuiccService: " + hasService);

    return hasSystemFeature && hasService;
  }
}
