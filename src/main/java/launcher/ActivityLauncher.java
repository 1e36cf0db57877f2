/*
 * Launches an IntentSender through a one-off registration in the activity's result registry. Each
 * call registers, then launches, and the callback unregisters itself before passing the request
 * code, result code and data to the listener.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts an IntentSender for a result through the activity's result registry (the activity is a
 * ComponentActivity) and hands the result to the listener once.
 */
public final class ActivityLauncher {

  private static final AtomicInteger nextKey = new AtomicInteger();

  private ActivityLauncher() {
  }

  public static void startForResult(Activity activity, IntentSender intentSender, int requestCode,
                                    Intent fillInIntent, ActivityResultListener listener) {
    // A one-element array lets the callback reach the launcher, which register has not yet
    // returned when the lambda is built.
    ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
    // Each call registers under a new numbered key, so launches do not replace each other's
    // registrations.
    ActivityResultLauncher<IntentSenderRequest> started = ((ComponentActivity) activity)
        .getActivityResultRegistry()
        .register("ActivityLauncher#" + nextKey.incrementAndGet(),
            new ActivityResultContracts.StartIntentSenderForResult(), result -> {
              launcher[0].unregister();
              listener.onActivityResult(requestCode, result.getResultCode(), result.getData());
            });
    launcher[0] = started;
    started.launch(new IntentSenderRequest.Builder(intentSender).setFillInIntent(fillInIntent).build());
  }
}
