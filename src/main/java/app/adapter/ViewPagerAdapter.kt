/*
 * Supplies a fixed list of fragments to a ViewPager2 state adapter, one page per entry in list
 * order. createFragment hands back the existing instance at that position instead of building a
 * new one.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private val tag= "MyAdapter"
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
    override fun getItemCount(): Int {
        return fragments.size
    }
}
