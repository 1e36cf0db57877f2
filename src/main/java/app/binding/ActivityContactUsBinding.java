/*
 * Binds the contact-us screen layout: a RelativeLayout with a scroll view, a feedback EditText, a
 * count text, a send image, business and service texts, and an included app bar. Both inflate
 * overloads end in bind. bind looks up sixteen children by id in a fixed order and hands them,
 * with the root, to the private constructor. The included toolbar is wrapped in a nested
 * AppBarBinding, so callers reach its views through that object. The rootLayout field is the root
 * view itself rather than a looked-up child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.redteago.R;

/**
 * Binding class for activity_contact_us.xml layout
 */
public final class ActivityContactUsBinding implements ViewBinding {

  /**
   * This is the same object as rootLayout; getRoot returns it typed as RelativeLayout.
   */
  private final RelativeLayout root;

  public final EditText feedbackInput;

  public final FrameLayout frameLayout;

  public final LinearLayout feedbackLayout;

  public final RelativeLayout contentLayout;

  public final LinearLayout businessLayout;

  public final RelativeLayout feedbackContainer;

  public final LinearLayout serviceLayout;

  /**
   * Not looked up by id: bind assigns the root view itself, so this always refers to the same
   * object that getRoot returns.
   */
  public final RelativeLayout rootLayout;

  public final NestedScrollView scrollView;

  /**
   * A nested binding for the included app bar, not the bar's View itself.
   */
  public final AppBarBinding toolbar;

  public final TextView businessText;

  public final TextView detailText;

  public final TextView businessEmailText;

  public final TextView serviceEmailText;

  /**
   * Looked up from R.id.tvSend and cast to ImageView in bind, so the view under that id must be an
   * ImageView or a subclass.
   */
  public final ImageView sendImage;

  public final TextView serviceText;

  public final TextView textCountText;

  private ActivityContactUsBinding(RelativeLayout root,
      EditText feedbackInput, FrameLayout frameLayout,
      LinearLayout feedbackLayout, RelativeLayout contentLayout,
      LinearLayout businessLayout,
      RelativeLayout feedbackContainer, LinearLayout serviceLayout,
      RelativeLayout rootLayout,
      NestedScrollView scrollView, AppBarBinding toolbar,
      TextView businessText,
      TextView detailText, TextView businessEmailText,
      TextView serviceEmailText, ImageView sendImage,
      TextView serviceText, TextView textCountText) {
    this.root = root;
    this.feedbackInput = feedbackInput;
    this.frameLayout = frameLayout;
    this.feedbackLayout = feedbackLayout;
    this.contentLayout = contentLayout;
    this.businessLayout = businessLayout;
    this.feedbackContainer = feedbackContainer;
    this.serviceLayout = serviceLayout;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.businessText = businessText;
    this.detailText = detailText;
    this.businessEmailText = businessEmailText;
    this.serviceEmailText = serviceEmailText;
    this.sendImage = sendImage;
    this.serviceText = serviceText;
    this.textCountText = textCountText;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static ActivityContactUsBinding inflate(LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  public static ActivityContactUsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so a given parent only supplies layout params.
    // The manual addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityContactUsBinding bind(View rootView) {
    // Leaves the block at the first missing child view; its id goes into the exception.
    int id;
    missingId:
    {
      // Lookups follow this order. With etFeedback and tvSend both absent, the exception reports
      // etFeedback, the earlier of the two.
      id = R.id.etFeedback;
      EditText feedbackInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.llFeedback;
      LinearLayout feedbackLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.rlBusiness;
      LinearLayout businessLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (businessLayout == null) {
        break missingId;
      }

      id = R.id.rlFeedback;
      RelativeLayout feedbackContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (feedbackContainer == null) {
        break missingId;
      }

      id = R.id.rlService;
      LinearLayout serviceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (serviceLayout == null) {
        break missingId;
      }

      // No lookup or null check here: the root doubles as rootLayout. This cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is passed to AppBarBinding.bind rather than stored
      // directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind propagates from this call; the labeled block
      // only handles the breaks taken after a null lookup.
      AppBarBinding binding_toolbar = AppBarBinding.bind(toolbar);

      id = R.id.tvBusiness;
      TextView businessText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (businessText == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.tvEmailBusiness;
      TextView businessEmailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (businessEmailText == null) {
        break missingId;
      }

      id = R.id.tvEmailService;
      TextView serviceEmailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (serviceEmailText == null) {
        break missingId;
      }

      id = R.id.tvSend;
      ImageView sendImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sendImage == null) {
        break missingId;
      }

      id = R.id.tvService;
      TextView serviceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (serviceText == null) {
        break missingId;
      }

      id = R.id.tvTextCount;
      TextView textCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCountText == null) {
        break missingId;
      }

      // The constructor receives rootView twice, once cast as root and once already cast as
      // rootLayout.
      return new ActivityContactUsBinding((RelativeLayout) rootView, feedbackInput, frameLayout,
          feedbackLayout, contentLayout, businessLayout, feedbackContainer, serviceLayout,
          rootLayout, scrollView, binding_toolbar, businessText, detailText, businessEmailText,
          serviceEmailText, sendImage, serviceText, textCountText);
    }
    // Runs only after a break. At that point id still holds the last value assigned, which is the
    // id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
