// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator), a library not served here: the mark under the selected tab, implemented by a View.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    /** The bounds of each tab, in the navigator's coordinates. */
    void onPositionDataProvide(List<Rect> positions);

    void onPageScrolled(int position, float positionOffset);
}
