package com.quavenor.welcome

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.fragment.WelcomeObserverAdapter

/**
 * The welcome host, put over the trade room while no one is signed in: sign-in, the trial sign-up
 * and the two-step check, each a [WelcomeScreen] that [WelcomeNavigator] opens in the host's
 * navigation graph ([WelcomeNavHostFragment]). A signed-in session ends it: the activity takes the
 * host away when the session appears.
 */
class WelcomeFragment : IQFragment(R.layout.fragment_welcome) {

    /** Takes the welcome events of [WelcomeStateViewModel.events]. */
    interface Callback : (Any?) -> Unit

    val navController: NavController
        get() = (childFragmentManager.findFragmentById(R.id.welcomeScreens) as WelcomeNavHostFragment).navController

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!handleBackPress()) {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val host = WelcomeNavHostFragment()
            childFragmentManager.beginTransaction()
                .replace(R.id.welcomeScreens, host)
                .setPrimaryNavigationFragment(host)
                .commit()
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WelcomeStateViewModel.get(requireActivity()).events.observe(viewLifecycleOwner, WelcomeObserverAdapter(screenOpener))
    }

    /** A screen sent as a welcome event is opened. */
    private val screenOpener = object : Callback {
        override fun invoke(event: Any?) {
            if (event is WelcomeScreen) {
                WelcomeNavigator.from(this@WelcomeFragment, this@WelcomeFragment).openScreen(event)
            }
        }
    }

    /** Back goes to the previous welcome screen while there is one. */
    override fun handleBackPress(): Boolean = navController.previousBackStackEntry != null && navController.popBackStack()

    companion object {
        val TAG: String = WelcomeFragment::class.java.name
    }
}
