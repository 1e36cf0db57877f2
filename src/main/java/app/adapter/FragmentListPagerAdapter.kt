/*
 * Serves a caller-supplied list of fragments as pager pages, one page per entry in list order.
 * getItem returns the existing instance instead of creating a new one.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

class FragmentListPagerAdapter(
    fragmentManager: FragmentManager,
    private val fragments: ArrayList<Fragment>,
) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
