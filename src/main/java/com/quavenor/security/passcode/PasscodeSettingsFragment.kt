/*
 * Runs the passcode settings screen. The toggle and the change-row label follow the view model's
 * passcodeEnabled value through ToggleObserver. The change row opens the passcode screen in CHANGE
 * mode when a passcode is enabled and in NEW mode otherwise. The screen logs an opened event
 * through a lifecycle observer and logs a separate event on back press.
 */
package com.quavenor.security.passcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.quavenor.core.Analytics
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.util.AnalyticsLifecycleObserver
import com.quavenor.security.passcode.PasscodeViewModel.Mode
import unnamed.BackgroundClickListener
import unnamed.ClickAnimations
import unnamed.ClickListener
import com.quavenor.security.passcode.PasscodeSettingsBinding
import unnamed.NavigatorEntries
import unnamed.SettingsViewModelInitializer
import unnamed.ToggleListener

internal class PasscodeSettingsFragment : IQFragment() {

    lateinit var binding: PasscodeSettingsBinding

    /**
     * Built lazily, on the first access when onCreateView observes passcodeEnabled.
     */
    val viewModel: PasscodeViewModel by lazy(SettingsViewModelInitializer(this, 7))

    /**
     * Logs the back event first, then leaves the actual handling to the base class.
     */
    override fun onBackPressed(manager: FragmentManager): Boolean {
        Analytics.get().logEvent("security-touch-id_back")

        return super.onBackPressed(manager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        PasscodeSettingsBinding.inflate(inflater, container, false).apply {
            // Assigned first, so the listeners created below can reach the views through this
            // field.
            binding = this

            binding.toggle.setOnCheckedChangeListener(ToggleListener(this@PasscodeSettingsFragment))

            // The observer updates the toggle whenever the value changes. The toggle's own
            // listener is set above and may also fire on these programmatic changes.
            viewModel.passcodeEnabled.observe(viewLifecycleOwner, ToggleObserver(binding)::invoke)

            titleBar.setOnIconClickListener(BackgroundClickListener(this@PasscodeSettingsFragment, 7))

            // Gives the row a click animation before its click listener is attached.
            ClickAnimations.animateOnClick(passcodeSettingView, 0.5f, null)

            passcodeSettingView.setOnClickListener(PasscodeSettingsRowListener(binding))

            ClickAnimations.animateOnClick(changePasscode, 0.5f, null)

            changePasscode.setOnClickListener(object : ClickListener(0) {
                override fun onViewClick(view: View) {
                    // A null or false value falls to the else branch and opens NEW mode. Only an
                    // explicit true is treated as having a passcode to change.
                    when (viewModel.passcodeEnabled.value) {
                        true -> {
                            Analytics.get().logEvent("security-touch-id_change-passcode")

                            viewModel.openPasscode(this@PasscodeSettingsFragment, Mode.CHANGE)
                        }
                        else -> viewModel.openPasscode(this@PasscodeSettingsFragment, Mode.NEW)
                    }
                }
            })

            // The screen-opened event is wrapped in an observer and added to this fragment's
            // lifecycle.
            Analytics.get()
                .event("screen_opened", "security-touch-id")
                .run(::AnalyticsLifecycleObserver)
                .run(this@PasscodeSettingsFragment::addLifecycleObserver)

        }.root

    companion object {
        val navEntry : NavigatorEntry
            get() = NavigatorEntries.create(PasscodeSettingsFragment::class.java, NavigatorEntry.Companion, PasscodeSettingsFragment::class.java, null)
    }

}
