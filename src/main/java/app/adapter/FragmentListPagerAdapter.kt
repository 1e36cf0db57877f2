package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.n_2

import java.util.ArrayList

class FragmentListPagerAdapter(
    fragmentManager: FragmentManager,
    private val fragments: ArrayList<Fragment>,
) : n_2(fragmentManager) {

    /**
     * Pages come straight from the held list, so position must be below its size.
     */
    override fun a(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
