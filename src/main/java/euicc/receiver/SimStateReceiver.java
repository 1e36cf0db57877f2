package euicc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SubscriptionInfo;

import java.util.Locale;

import callback.SimStateCallback;
import logging.Logger;
import util.SubscriptionUtils;

public class SimStateReceiver extends BroadcastReceiver {
    private SimStateCallback listener;

    public SimStateReceiver(Context context) {
    }

    private void onLoaded2(Context context, int slotId, int subscriptionId) {
        Logger.info("SimStateChangeReceiver", "onLoaded()");
        SubscriptionInfo receiver = SubscriptionUtils.getEnabledSubscription(context);
        if (receiver == null) {
            Logger.info("SimStateChangeReceiver", String.format(Locale.ENGLISH,
                    "embeddedSubscription == null"));
            return;
        }
        String iccid = "";
        try {
            iccid = receiver.getIccId();
        } catch (Throwable r) {
            Logger.exception("SimStateChangeReceiver", "onLoaded", r);
        }
        if (iccid == null || iccid.isEmpty()) {
            Logger.info("SimStateChangeReceiver", "iccid not loaded");
        }
        if (listener != null) {
            listener.onSimLoaded(slotId, subscriptionId, iccid);
        }
        this.unregister(context);
    }

    private void onImsi2(int slotId, int subscriptionId) {
        Logger.info("SimStateChangeReceiver", "onImsi()");
    }

    private void onAbsent2(int slotId, int subscriptionId) {
        Logger.info("SimStateChangeReceiver", "onAbsent()");
    }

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
            } catch (Exception r) {
                Logger.exception("SimStateChangeReceiver", "registerReceiver", r);
            }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int slotId = intent.getIntExtra("phone", -1);
        if (slotId == -1) {
            slotId = intent.getIntExtra("slot", -1);
        }
        int subscriptionId = intent.getIntExtra("subscription", -1);
        String simState = intent.getStringExtra("ss");
        Logger.info("SimStateChangeReceiver", String.format(Locale.ENGLISH,
                "onReceive(slot: %d, subscriptionId: %d, simState: %s)", slotId, subscriptionId,
                simState));
        if (subscriptionId >= 0 && subscriptionId <= 2147482647) {
            switch (simState) {
                case "LOADED":
                    this.onLoaded2(context, slotId, subscriptionId);
                    break;
                case "IMSI":
                    this.onImsi2(slotId, subscriptionId);
                    break;
                case "ABSENT":
                    this.onAbsent2(slotId, subscriptionId);
                    break;
            }
        }
    }
}
