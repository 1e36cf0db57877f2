/*
 * Screens pass in a binding inflater. onCreate inflates the binding, makes it the content, and
 * then wires the insets, the back arrow and the network receiver, so subclasses must call
 * super.onCreate before they use the binding or the tool bar. onDestroy removes the receiver and
 * closes any loading dialog; showLoading keeps at most one such dialog open. A permission request
 * registers a one-off launcher under a random key and drops it on the first answer.
 */
package com.torleren.ferrari.ui.basic;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBinding;

import com.torleren.ferrari.ui.view.LoadingDialog;
import com.torleren.redteago.R;

import java.util.Map;
import java.util.UUID;

import app.esim.helper.EsimDialogs;
import kotlin.jvm.functions.Function1;

/**
 * Base of the app's screens: inflates the screen's binding, pads the content clear of the system
 * bars, reports the network coming back (the "redtea.network_online" local broadcast), and offers
 * toasts, the loading dialog, the shared tool bar (ivBack, toolbarTitle) and permission requests.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    /** The answer to {@link #requestPermissionsWithListener}: true when every permission is granted. */
    public interface PermissionsListener {
        void onPermissionResult(boolean granted);
    }

    private final Function1<LayoutInflater, VB> inflate;
    private VB viewBind;
    private LoadingDialog loadingDialog;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onNetworkOnline runs on every broadcast that matches the filter set in onCreate; the
            // intent's contents are not read.
            onNetworkOnline();
        }
    };

    public BaseActivity(Function1<LayoutInflater, VB> inflate) {
        this.inflate = inflate;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBind = inflate.invoke(getLayoutInflater());
        setContentView(viewBind.getRoot());
        if (isInsetsEnabled()) {
            View root = viewBind.getRoot();
            // The padding is read once, before the listener exists, so each pass adds the insets
            // to the layout's own padding rather than to the padding left by the previous pass:
            // with a top padding of 8 and an inset of 24, every pass sets 32, not 56 and then 80.
            int top = root.getPaddingTop();
            int bottom = root.getPaddingBottom();
            // shouldPadTopInset and shouldPadBottomInset are asked on every pass, so overriding
            // them decides which bars the content stays clear of; the left and right padding are
            // kept as they are.
            ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
                v.setPadding(v.getPaddingLeft(),
                        top + (shouldPadTopInset() ? insets.getSystemWindowInsetTop() : 0),
                        v.getPaddingRight(),
                        bottom + (shouldPadBottomInset() ? insets.getSystemWindowInsetBottom() : 0));
                return insets;
            });
        }
        // Runs after setContentView, because it looks up ivBack in the inflated layout.
        setupBackButton();
        // Paired with the unregister in onDestroy; a local broadcast reaches only this process.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(networkReceiver, new IntentFilter("redtea.network_online"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        dismissLoadingDialog();
        super.onDestroy();
    }

    public VB getViewBind() {
        return viewBind;
    }

    public VB getBinding() {
        return viewBind;
    }

    /** Called when the device is back online after having had no network. */
    public void onNetworkOnline() {
    }

    /**
     * Subclasses return false to keep the root's padding as it is and install no inset listener.
     */
    public boolean isInsetsEnabled() {
        return true;
    }

    public boolean shouldPadTopInset() {
        return true;
    }

    public boolean shouldPadBottomInset() {
        return true;
    }

    public boolean showImei() {
        return false;
    }

    public boolean showIccid() {
        return false;
    }

    public void showToast(@Nullable String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int textId) {
        Toast.makeText(this, textId, Toast.LENGTH_SHORT).show();
    }

    public void showCustomToast(int textId, int duration) {
        Toast.makeText(this, textId, duration).show();
    }

    /**
     * Any earlier dialog is closed first, so only the newest one is tracked and none is left open
     * without a reference.
     */
    public void showLoading() {
        dismissLoadingDialog();
        loadingDialog = EsimDialogs.INSTANCE.showLoading(this);
    }

    /**
     * The field is cleared even when no dialog was open; EsimDialogs receives the current value,
     * which may be null.
     */
    public void dismissLoadingDialog() {
        EsimDialogs.INSTANCE.dismissLoading(this, loadingDialog);
        loadingDialog = null;
    }

    /** The shared tool bar's back arrow closes the screen. */
    public void setupBackButton() {
        // Layouts without the shared tool bar have no ivBack, so no click listener is set.
        View back = findViewById(R.id.ivBack);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
    }

    public void setToolbarTitle(@Nullable String title) {
        TextView titleView = findViewById(R.id.toolbarTitle);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setToolbarTitleRes(int titleId) {
        setToolbarTitle(getString(titleId));
    }

    /**
     * Each part is set only when the layout has that view; navIcon is a drawable id, while
     * titleColor and background are color resource ids resolved through ContextCompat.
     */
    public void setupToolbar(String title, int navIcon, int titleColor, int background) {
        setToolbarTitle(title);
        TextView titleView = findViewById(R.id.toolbarTitle);
        if (titleView != null) {
            titleView.setTextColor(ContextCompat.getColor(this, titleColor));
        }
        ImageView back = findViewById(R.id.ivBack);
        if (back != null) {
            back.setImageResource(navIcon);
        }
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, background));
        }
    }

    /** Asks for the permissions not yet granted; the listener hears whether all are granted. */
    public void requestPermissionsWithListener(String[] permissions, PermissionsListener listener) {
        ActivityResultContracts.RequestMultiplePermissions contract =
                new ActivityResultContracts.RequestMultiplePermissions();
        // The result is non-null when every permission is already granted or none is asked for, so
        // the listener hears true at once and no dialog shows.
        if (contract.getSynchronousResult(this, permissions) != null) {
            listener.onPermissionResult(true);
            return;
        }
        // The callback needs the launcher to unregister it, but the launcher exists only after
        // register returns, so this one-slot array lets the lambda reach it.
        ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        // It registers on the registry directly, with no lifecycle owner, so it can be called
        // after onCreate; the random key keeps separate requests apart.
        ActivityResultLauncher<String[]> launcher = getActivityResultRegistry().register(
                "permissions-" + UUID.randomUUID(), contract, (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    // Granted only when the map has entries and none of them is false; an empty
                    // result, such as a cancelled request, counts as denied.
                    listener.onPermissionResult(!result.isEmpty() && !result.containsValue(false));
                });
        holder[0] = launcher;
        launcher.launch(permissions);
    }

    /** Opens this app's page in the app store, or in a browser when no store is installed. */
    public void openAppMarket() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException noBrowser) {
                // Reached only when neither a store app nor a browser can open the link.
                showToast(R.string.no_market_browser);
            }
        }
    }
}
