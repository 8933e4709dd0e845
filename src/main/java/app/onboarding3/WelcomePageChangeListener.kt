package app.onboarding3

import androidx.viewpager.widget.ViewPager
import tracking.Analytics

/**
 * Logs each welcome page the user reaches, counted from 1.
 */
class WelcomePageChangeListener : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        Analytics.logEvent("Welcome page " + (position + 1))
    }
}
