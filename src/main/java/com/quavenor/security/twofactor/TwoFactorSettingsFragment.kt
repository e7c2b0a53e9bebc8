/*
 * Shows the two-factor settings screen: the phone number, an icon for its confirmation status, and
 * a toggle for two-factor auth. It takes a TwoFactorViewModel shared with a navigator fragment or
 * the activity and caches the phone state from it. That state enables either the toggle (phone
 * confirmed) or the phone row (not confirmed). Tapping either one opens the phone confirmation
 * flow through PhoneNavigatorFragment instead of changing the setting directly. The toggle's
 * checked state comes from three places: the phone selection view model, the account stream, and
 * the stored auth info on each start.
 */
package com.quavenor.security.twofactor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.base.common.inflateBinding
import app.base.core.analytics
import app.base.core.authInfo
import unnamed.ClickListener
import app.base.core.navigator
import app.base.core.ui.dismissSoftKeyboard
import app.base.security.R
import app.base.security.databinding.FragmentTwoFactorSettingsBinding
import com.quavenor.core.ext.getDrawable
import com.quavenor.core.ext.getFragmentContext
import com.quavenor.core.ext.show
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.AnalyticsLifecycleObserver
import com.quavenor.phoneconfirmation.Enable2FA
import com.quavenor.phoneconfirmation.PhoneConfirmationMode
import com.quavenor.phoneconfirmation.SimpleConfirmation
import com.quavenor.phoneconfirmation.navigator.PhoneNavigatorFragment
import com.quavenor.security.twofactor.TwoFactorViewModel.PhoneState

class TwoFactorSettingsFragment : IQFragment() {

    companion object {
        private fun showPhoneConfirmation(f: Fragment, mode: PhoneConfirmationMode) {
            // The mode picks the flow: Enable2FA from the toggle, SimpleConfirmation from the
            // phone row.
            val navigatorFragment = PhoneNavigatorFragment.create(true, mode, true)

            navigator().navigate(f, navigatorFragment)
        }
    }

    /**
     * Lazy, so get runs only on first use in onCreateView, when the fragment has an activity to
     * read.
     */
    private val viewModel: TwoFactorViewModel by lazy { TwoFactorViewModel.get(this) }
    private lateinit var binding: FragmentTwoFactorSettingsBinding
    /**
     * Latest value from the view model's phoneState. While it is still null, the toggle handler
     * passes false as the confirmed flag.
     */
    private var phoneState: PhoneState? = null

    override fun onClose(): Boolean {
        dismissSoftKeyboard(activity)
        return super.onClose()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(R.layout.fragment_two_factor_settings, container)

        binding.toolbar.setOnIconClickListener { close() }

        // two-factor auth
        binding.twoFactorToggle.setOnCheckedChangeListener { button, checked ->
            if (button.isPressed) {
                analytics().trackEventWithValue("2step-auth_enable-2FA", if (checked) 1.0 else 0.0)
                // The new checked value is not saved here. The flow receives the wanted state and
                // whether the phone is already confirmed.
                showPhoneConfirmation(this, Enable2FA(checked, phoneState == PhoneState.CONFIRMED))
            }
        }

        binding.twoFactorPhoneContainer.show()
        // Locked until the phone state reaches CONFIRMED, so two-factor can't be switched without
        // a confirmed phone.
        binding.twoFactorToggle.isEnabled = false
        // phone state
        observe(viewModel.phoneState) {
            phoneState = it
            when (it) {
                // Not confirmed yet: show the warning icon, keep the toggle locked and let the
                // phone row start confirmation.
                PhoneState.NOT_SET, PhoneState.SAVED -> {
                    binding.twoFactorPhoneStatus.setImageDrawable(getDrawable(getFragmentContext(), R.drawable.ic_warning_circle))
                    binding.twoFactorToggle.isEnabled = false
                    binding.twoFactorPhoneClicks.isEnabled = true
                }

                // Confirmed: unlock the toggle and disable the phone row, since there is nothing
                // left to confirm.
                PhoneState.CONFIRMED -> {
                    binding.twoFactorPhoneStatus.setImageDrawable(getDrawable(getFragmentContext(), R.drawable.ic_done_circle))
                    binding.twoFactorToggle.isEnabled = true
                    binding.twoFactorPhoneClicks.isEnabled = false
                }
            }
        }

        binding.twoFactorPhoneClicks.setOnClickListener(object : ClickListener() {
            override fun onDelayedClick(v: View) {
                analytics().trackEvent("2step-auth_phone")

                showPhoneConfirmation(this@TwoFactorSettingsFragment, SimpleConfirmation(true))
            }
        })

        observeWeak(viewModel.phoneSelectionViewModel.twoFactorEnabled, Observer<Boolean> {
            // Null means the phone selection flow has no result yet, so the toggle keeps its
            // current value.
            if (it != null) {
                binding.twoFactorToggle.isChecked = it
            }
        })

        // twoFactorEnabled is a getter, so this observes a fresh LiveData built from the account
        // stream.
        observeWeak(viewModel.twoFactorEnabled, Observer<Boolean> { enabled ->
            binding.twoFactorToggle.isChecked = enabled
        })

        observeWeak(viewModel.phoneValue, Observer<String> { phone ->
            binding.twoFactorPhone.text = phone
        })

        attachObserver(AnalyticsLifecycleObserver(analytics().createEvent("screen_opened", "2step-auth")))

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Resyncs from stored auth info each time the screen starts, for example on return from
        // the confirmation flow. The isPressed check keeps this from reopening the flow.
        binding.twoFactorToggle.isChecked = authInfo().getTwoFactorAuthEnabled()
    }
}
