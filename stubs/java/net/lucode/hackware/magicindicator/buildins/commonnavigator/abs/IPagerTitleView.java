// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator), a library not served here: one tab, implemented by a View.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
