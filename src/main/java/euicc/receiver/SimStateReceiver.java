/*
 * Waits for SIM state broadcasts and, on a LOADED state for a valid subscription id that finds an
 * enabled subscription, passes slot, subscription id and ICCID to the listener and then
 * unregisters itself. register, setListener and unregister are called from outside; IMSI and
 * ABSENT states are only logged.
 */
package euicc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.Locale;

import callback.SimStateCallback;
import logging.Logger;
import util.SubscriptionUtils;

public class SimStateReceiver extends BroadcastReceiver {
    /**
     * May stay null, in which case a LOADED state is only logged; it must be set before the LOADED
     * broadcast to receive it.
     */
    private SimStateCallback listener;

    public SimStateReceiver(Context context) {
    }

    /**
     * The ICCID comes from SubscriptionUtils.getEnabledSubscription, not from the broadcast. With
     * no enabled subscription it returns early and the receiver stays registered for the next
     * broadcast. A throwing getIccId leaves iccid empty, and a null or empty ICCID is still passed
     * on.
     */
    private void onLoaded(Context context, int slotId, int subscriptionId) {
        Logger.info("SimStateChangeReceiver", "onLoaded()");
        SubscriptionInfo enabledSubscription = SubscriptionUtils.getEnabledSubscription(context);
        if (enabledSubscription == null) {
            Logger.info("SimStateChangeReceiver", "embeddedSubscription == null");
            return;
        }
        String iccid = "";
        try {
            iccid = enabledSubscription.getIccId();
        } catch (Throwable t) {
            Logger.exception("SimStateChangeReceiver", "onLoaded", t);
        }
        if (iccid == null || iccid.isEmpty()) {
            Logger.info("SimStateChangeReceiver", "iccid not loaded");
        }
        if (listener != null) {
            listener.onSimLoaded(slotId, subscriptionId, iccid);
        }
        this.unregister(context);
    }

    private void onImsi(int slotId, int subscriptionId) {
        Logger.info("SimStateChangeReceiver", "onImsi()");
    }

    private void onAbsent(int slotId, int subscriptionId) {
        Logger.info("SimStateChangeReceiver", "onAbsent()");
    }

    /**
     * A failure, such as calling it when not registered, is only logged, so a repeated call
     * doesn't throw.
     */
    public void unregister(Context context) {
        Logger.info("SimStateChangeReceiver", "finish");
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            Logger.exception("SimStateChangeReceiver", "unregisterReceiver", e);
        }
    }

    public void setListener(SimStateCallback listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        Logger.info("SimStateChangeReceiver", "prepare");
            try {
                // 监听 sim 卡
                context.registerReceiver(this,
                        new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
            } catch (Exception e) {
                Logger.exception("SimStateChangeReceiver", "registerReceiver", e);
            }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The slot comes from the "phone" extra, falling back to "slot"; with both absent it stays
        // INVALID_SIM_SLOT_INDEX.
        int slotId = intent.getIntExtra("phone", SubscriptionManager.INVALID_SIM_SLOT_INDEX);
        if (slotId == SubscriptionManager.INVALID_SIM_SLOT_INDEX) {
            slotId = intent.getIntExtra("slot", SubscriptionManager.INVALID_SIM_SLOT_INDEX);
        }
        int subscriptionId = intent.getIntExtra("subscription",
                SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        String simState = intent.getStringExtra("ss");
        Logger.info("SimStateChangeReceiver", String.format(Locale.ENGLISH,
                "onReceive(slot: %d, subscriptionId: %d, simState: %s)", slotId, subscriptionId,
                simState));
        // A missing subscription id reads as -1 and fails this range check, so such broadcasts are
        // ignored; states other than the three listed are ignored too.
        if (subscriptionId >= 0 && subscriptionId <= 2147482647) {
            switch (simState) {
                case "LOADED":
                    this.onLoaded(context, slotId, subscriptionId);
                    break;
                case "IMSI":
                    this.onImsi(slotId, subscriptionId);
                    break;
                case "ABSENT":
                    this.onAbsent(slotId, subscriptionId);
                    break;
            }
        }
    }
}
