/*
 * Binds the splash screen layout: inflate builds R.layout.activity_splash and passes its root to
 * bind, which collects four child views by id and wraps them together with the root. splashFrame
 * is not looked up; it is the root itself, so it and getRoot refer to the same FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torleren.redteago.R;

public final class SplashActivityBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout splashFrame;
    public final ImageView splashImage;
    public final LinearLayout countDownLayout;
    public final TextView jumpOverText;
    public final TextView splashContentText;

    private SplashActivityBinding(FrameLayout rootView,
            FrameLayout splashFrame,
            ImageView splashImage,
            LinearLayout countDownLayout,
            TextView jumpOverText,
            TextView splashContentText) {
        this.rootView = rootView;
        this.splashFrame = splashFrame;
        this.splashImage = splashImage;
        this.countDownLayout = countDownLayout;
        this.jumpOverText = jumpOverText;
        this.splashContentText = splashContentText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static SplashActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SplashActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout's root. A true attachToParent
        // therefore needs a non-null parent, because addView is called on it directly.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SplashActivityBinding bind(View rootView) {
        int id;
        missingId: {
            // Casts before any lookup, so a root that is not a FrameLayout fails here with
            // ClassCastException before the missing-id check runs. Field names differ from ids;
            // for example, splashImage comes from R.id.ivSplash.
            FrameLayout splashFrame = (FrameLayout) rootView;

            id = R.id.ivSplash;
            ImageView splashImage = ViewBindings.findChildViewById(rootView, id);
            if (splashImage == null) {
                break missingId;
            }

            id = R.id.llCountDown;
            LinearLayout countDownLayout = ViewBindings.findChildViewById(rootView, id);
            if (countDownLayout == null) {
                break missingId;
            }

            id = R.id.tvJumpOver;
            TextView jumpOverText = ViewBindings.findChildViewById(rootView, id);
            if (jumpOverText == null) {
                break missingId;
            }

            id = R.id.tvSplashContent;
            TextView splashContentText = ViewBindings.findChildViewById(rootView, id);
            if (splashContentText == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed. The root is cast a second time, but it
            // is the same object as splashFrame.
            return new SplashActivityBinding((FrameLayout) rootView, splashFrame, splashImage, countDownLayout,
                    jumpOverText, splashContentText);
        }
        // id holds the lookup that failed. For example, if tvJumpOver is absent, the message names
        // that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
