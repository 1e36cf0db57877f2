// Stand-in for Stripe's CardInputWidget, the card number/expiry/CVC entry row (com.stripe.android.view), a library not served here; only what the app's layouts need.
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CardInputWidget extends LinearLayout {

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
