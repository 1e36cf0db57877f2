/*
 * Turns the outcomes of eUICC download, switch and delete operations, which arrive as broadcasts
 * under these action names, into the app's numeric result codes and hands them to an
 * EuiccReceiverCallback. init supplies the activity, callback PendingIntent and callback, and
 * register must run before any broadcast can arrive. A resolvable error launches the system
 * resolution activity, and its outcome is kept in resolving and lastResult to decide how the next
 * broadcast is mapped. Connection errors are not reported at once: a background ping decides the
 * code, which reaches the callback later.
 */
package euicc.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.euicc.EuiccManager;
import android.text.TextUtils;

import java.util.Locale;

import app.remote.ApiClient;
import callback.EuiccReceiverCallback;
import executor.TaskExecutor;
import launcher.ActivityLauncher;
import launcher.ActivityResultListener;
import app.loader.LoadCallback;
import logging.Logger;

public class EuiccResultReceiver extends BroadcastReceiver {
    /**
     * Set by the first register call, even when registration threw, so the receiver is added at
     * most once per instance.
     */
    private boolean prepared = false;
    private Activity activity;
    /**
     * True from the launch of the resolution activity until its result arrives; any broadcast
     * received in between is reported as -1.
     */
    private boolean resolving = false;
    private EuiccReceiverCallback callback;
    /**
     * Handed to the resolution activity as its callback; startResolution does nothing while it is
     * null.
     */
    private PendingIntent callbackIntent;
    /**
     * Result code of the last resolution activity, or -100 when none is pending; reportResult puts
     * -100 back after each delivered result, and onReceive compares it with
     * Activity.RESULT_CANCELED.
     */
    private volatile int lastResult = -100;

    public EuiccResultReceiver() {
    }

    /**
     * Deferred path for connection errors: nothing is reported until the ping task finishes, and
     * then one code follows from its outcome, for example 10001 when both pings return -1, or
     * 14008 when the task throws.
     */
    private void checkConnectivity() {
        TaskExecutor.getInstance().execute(new LoadCallback<Integer>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Integer doInBackground() {
                int result;
                result = ApiClient.pingUrl("https://www.vendor.example");
                if (result == -1) {
                    result = ApiClient.pingUrl("https://www.google.com");
                }
                return result;
            }

            @Override
            public void onPostExecute(Integer result) {
                int code;
                // -1 from pingUrl means no answer, so the second host is tried only then and -1
                // here means neither host answered; an answer that ApiClient.isSuccessCode accepts
                // gives 13001, any other answer 10002.
                if (result == -1) {
                    code = 10001;
                } else if (ApiClient.isSuccessCode(result)) {
                    code = 13001;
                } else {
                    code = 10002;
                }
                reportResult(code);
            }

            @Override
            public void onError(Exception ex) {
                reportResult(14008);
            }
        });
    }

    /**
     * Without a callback from init the code is dropped unlogged and lastResult keeps its value.
     * Resetting lastResult means a cancelled resolution affects only the first result delivered
     * after it.
     */
    private void reportResult(int code) {
        if (callback != null) {
            Logger.info("EuiccBroadcastReceiver", "EuiccResultCode: " + code);
            callback.onResult(code);
            lastResult = -100;
        }
    }

    /**
     * Needs both init values and the resolution PendingIntent in the broadcast; if any is missing
     * it only logs and returns, so no result reaches the callback for this broadcast.
     */
    private void startResolution(Intent intent) {
        if (activity == null || callbackIntent == null) {
            Logger.error("EuiccBroadcastReceiver",
                    "startResolutionActivity: param == null");
            return;
        }

        PendingIntent pendingIntent = intent.getParcelableExtra(
                "android.telephony.euicc.extra.EMBEDDED_SUBSCRIPTION_RESOLUTION_INTENT");
        if (pendingIntent == null) {
            Logger.error("EuiccBroadcastReceiver",
                    "startResolutionActivity: EXTRA_EMBEDDED_SUBSCRIPTION_RESOLUTION_INTENT == null");
            return;
        }

        // The fill-in intent is merged when the PendingIntent's IntentSender starts, handing the
        // resolution flow the same callback PendingIntent given to init.
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("android.telephony.euicc.extra.EMBEDDED_SUBSCRIPTION_RESOLUTION_CALLBACK_INTENT",
                callbackIntent);

        // Set before launching, so a broadcast arriving while the resolution UI is still open is
        // treated as -1 instead of being mapped from its own code.
        resolving = true;

        Logger.info("EuiccBroadcastReceiver", "startResolutionActivity");
        // When the user backs out, resultCode is Activity.RESULT_CANCELED (0); lastResult becomes
        // 0 and, on non-Samsung devices, the next broadcast is reported as -1.
        ActivityLauncher.startForResult(activity, pendingIntent.getIntentSender(), 1000, fillInIntent,
                new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        Logger.info("EuiccBroadcastReceiver",
                                "startResolutionActivity result: " + resultCode);
                        lastResult = resultCode;
                        resolving = false;
                    }
                });
    }

    /**
     * Maps the LPA result code and its detailed codes to the app's result code.
     */
    private void handleResultCode(Intent intent, int code) {
        // 0 equals EuiccManager.EMBEDDED_SUBSCRIPTION_RESULT_OK and passes through as success; -1
        // is what onReceive passes for a running or cancelled resolution, and is passed through
        // unchanged.
        if (code == 0) {
            reportResult(0);
            return;
        }
        if (code == -1) {
            reportResult(-1);
            return;
        }
        // A missing detailed-code extra reads as 0, which is reported as 13000 before any finer
        // mapping.
        int detailCode = intent.getIntExtra(
                EuiccManager.EXTRA_EMBEDDED_SUBSCRIPTION_DETAILED_CODE,
                0);
        Logger.info("EuiccBroadcastReceiver", String.format(Locale.ENGLISH,
                "eUICC Receiver, detailCode: %d", detailCode));
        { // 详细码
            if (detailCode == 0) {
                reportResult(13000);
                return;
            }
            // On API 30+ the operation and error codes come as separate extras
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Absent extras read as 0; an errorCode of 0 matches none of the cases below and
                // falls to the operation-code branch.
                int operationCode = intent.getIntExtra(
                        EuiccManager.EXTRA_EMBEDDED_SUBSCRIPTION_OPERATION_CODE, 0);
                int errorCode = intent.getIntExtra(
                        EuiccManager.EXTRA_EMBEDDED_SUBSCRIPTION_ERROR_CODE, 0);
                String smdxSubjectCode = intent.getStringExtra(
                        EuiccManager.EXTRA_EMBEDDED_SUBSCRIPTION_SMDX_SUBJECT_CODE);
                String smdxReasonCode = intent.getStringExtra(
                        EuiccManager.EXTRA_EMBEDDED_SUBSCRIPTION_SMDX_REASON_CODE);
                Logger.info("EuiccBroadcastReceiver", String.format(Locale.ENGLISH,
                        "eUICC Receiver, operationCode: %1d, errorCode: %2d, smdxSubjectCode: %3s, smdxReasonCode: %4s",
                        operationCode, errorCode, smdxSubjectCode, smdxReasonCode));
                int result;
                // Each listed error code has its own result; any other error code is classified by
                // operationCode in the default branch.
                switch (errorCode) {
                    case EuiccManager.ERROR_CARRIER_LOCKED:
                        result = 12000;
                        break;
                    case EuiccManager.ERROR_INVALID_ACTIVATION_CODE:
                        result = 13002;
                        break;
                    case EuiccManager.ERROR_INVALID_CONFIRMATION_CODE:
                        result = 13003;
                        break;
                    case EuiccManager.ERROR_INCOMPATIBLE_CARRIER:
                        result = 13004;
                        break;
                    case EuiccManager.ERROR_EUICC_INSUFFICIENT_MEMORY:
                        result = 10004;
                        break;
                    case EuiccManager.ERROR_TIME_OUT:
                        result = 11000;
                        break;
                    case EuiccManager.ERROR_EUICC_MISSING:
                        result = 12002;
                        break;
                    case EuiccManager.ERROR_UNSUPPORTED_VERSION:
                        result = 12004;
                        break;
                    case EuiccManager.ERROR_SIM_MISSING:
                        result = 12003;
                        break;
                    case EuiccManager.ERROR_INSTALL_PROFILE:
                        result = 13005;
                        break;
                    case EuiccManager.ERROR_DISALLOWED_BY_PPR:
                        result = 13006;
                        break;
                    case EuiccManager.ERROR_ADDRESS_MISSING:
                        result = 13007;
                        break;
                    case EuiccManager.ERROR_CERTIFICATE_ERROR:
                        result = 13008;
                        break;
                    case EuiccManager.ERROR_NO_PROFILES_AVAILABLE:
                        result = 13009;
                        break;
                    // No code is reported here; checkConnectivity reports 10001, 10002, 13001 or
                    // 14008 once its ping finishes.
                    case EuiccManager.ERROR_CONNECTION_ERROR:
                        checkConnectivity();
                        return;
                    case EuiccManager.ERROR_INVALID_RESPONSE:
                        result = 13010;
                        break;
                    case EuiccManager.ERROR_OPERATION_BUSY:
                        result = 11001;
                        break;
                    case EuiccManager.ERROR_INVALID_PORT:
                        result = 11002;
                        break;
                    default:
                        // Unlisted errors are sorted by the subsystem that raised them. For SM-DX
                        // failures only five subject and reason pairs get their own codes: subject
                        // "8.2" with reason "1.2" gives 13011, while any other pair, including a
                        // missing string, gives 13015. Operations outside these four give 13016.
                        if (operationCode == EuiccManager.OPERATION_SYSTEM) {
                            result = 11003;
                        } else if (operationCode == EuiccManager.OPERATION_APDU) {
                            result = 11004;
                        } else if (operationCode == EuiccManager.OPERATION_SMDX_SUBJECT_REASON_CODE) {
                            if ("8.1".equals(smdxSubjectCode) && "4.8".equals(smdxReasonCode)) {
                                result = 10004;
                            } else if ("8.1.1".equals(smdxSubjectCode) && "3.8".equals(smdxReasonCode)) {
                                result = 13013;
                            } else if ("8.2".equals(smdxSubjectCode) && "1.2".equals(smdxReasonCode)) {
                                result = 13011;
                            } else if ("8.2.6".equals(smdxSubjectCode) && "3.8".equals(smdxReasonCode)) {
                                result = 13012;
                            } else if ("8.8.5".equals(smdxSubjectCode) && "6.4".equals(smdxReasonCode)) {
                                result = 13014;
                            } else {
                                result = 13015;
                            }
                        } else if (operationCode == EuiccManager.OPERATION_HTTP) {
                            result = 11005;
                        } else {
                            result = 13016;
                        }
                        break;
                }
                // Every API 30+ outcome except the connection error is delivered here, so the
                // detailed-code table below is used only on older versions.
                reportResult(result);
                return;
            }
            // Below API 30 only the raw detailed code is matched against fixed values; an unlisted
            // value gives 13016, and the connection-related values defer to checkConnectivity.
            switch (detailCode) {
                case 65539:
                case 667648:
                case 16777216:
                case 168304658:
                case 176316472:
                case 176705636:
                    reportResult(13000);
                    return;
                case 131081:
                case 196611:
                case 33554432:
                case 50341654:
                    reportResult(12001);
                    return;
                case 655362:
                case 83896094:
                case 151004958:
                    checkConnectivity();
                    return;
                case 83886080:
                case 117450521:
                    reportResult(13005);
                    return;
                case 83896084:
                    reportResult(10004);
                    return;
                case 176230456:
                    // The brand is lower-cased before comparison, so on Samsung devices this value
                    // counts as 13000 and elsewhere as 13013.
                    if (TextUtils.equals(Build.BRAND.toLowerCase(), "samsung")) {
                        reportResult(13000);
                        return;
                    }
                    reportResult(13013);
                    return;
                default:
                    reportResult(13016);
                    return;
            }
        }
    }

    /**
     * Without a callback every code is dropped, and without activity or callbackIntent resolvable
     * errors are not launched; a later call replaces all three.
     */
    public void init(Activity activity, PendingIntent callbackIntent, EuiccReceiverCallback callback) {
        this.activity = activity;
        this.callbackIntent = callbackIntent;
        this.callback = callback;
    }

    /**
     * Synchronized with prepared, so repeated or concurrent calls add the receiver at most once.
     * From API 33 it registers as not exported, so broadcasts from other apps are not delivered. A
     * failed registration is only logged and, with prepared set, not tried again.
     */
    public synchronized void register(Context context) {
        Logger.info("EuiccBroadcastReceiver", "prepare");
        if (!prepared) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("download_profile");
            intentFilter.addAction("switch_profile");
            intentFilter.addAction("delete_profile");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(this, intentFilter);
                }
            } catch (Exception e) {
                Logger.exception("EuiccBroadcastReceiver", "registerReceiver", e);
            }

            prepared = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the three registered actions are handled; any other action is ignored.
        switch (action) {
            case "download_profile":
            case "switch_profile":
            case "delete_profile":
                // The operation's outcome arrives as the broadcast's result code, for example
                // EMBEDDED_SUBSCRIPTION_RESULT_OK (0), not as an extra.
                int resultCode = getResultCode();
                Logger.info("EuiccBroadcastReceiver", String.format(Locale.ENGLISH,
                        "eUICC Receiver, resultCode: %d", resultCode));
                if (resultCode == EuiccManager.EMBEDDED_SUBSCRIPTION_RESULT_RESOLVABLE_ERROR) {
                    // A resolvable error needs the user to act in a resolution activity
                    startResolution(intent);
                } else {
                    // && binds tighter than ||, so this reads resolving || (non-Samsung &&
                    // lastResult == RESULT_CANCELED): on a Samsung device with lastResult 0 and no
                    // resolution running, the real result code is mapped.
                    if (resolving || !TextUtils.equals(Build.BRAND.toLowerCase(), "samsung")
                            && lastResult == Activity.RESULT_CANCELED) {
                        // Resolution still running, or cancelled by the user on non-Samsung devices
                        handleResultCode(intent, -1);
                    } else {
                        handleResultCode(intent, resultCode);
                    }
                }
                break;
        }
    }
}
