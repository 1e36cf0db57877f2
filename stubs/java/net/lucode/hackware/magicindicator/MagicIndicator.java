// Stand-in for MagicIndicator, the tab indicator bar (net.lucode.hackware.magicindicator), a library not served here; only what the app's layouts need.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MagicIndicator extends FrameLayout {

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
