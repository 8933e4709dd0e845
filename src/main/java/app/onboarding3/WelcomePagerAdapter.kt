package app.onboarding3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import fi.telretix.shye.welcome.WelcomeActivity

/**
 * The welcome pager's pages: one fragment per FragmentDestination of the activity's page list, in
 * list order, created from its class with its arguments.
 */
class WelcomePagerAdapter(private val activity: WelcomeActivity, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        val destination = activity.pages[position]
        return Fragment.instantiate(activity, destination.fragmentClass.name, destination.arguments)
    }

    override fun getCount(): Int = activity.pages.size
}
