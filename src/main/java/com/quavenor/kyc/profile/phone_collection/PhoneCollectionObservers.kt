package com.quavenor.kyc.profile.phone_collection

import android.text.Editable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quavenor.R
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.profile.steps.KycProfileStepViewModel
import unnamed.PhoneCollectionViewBinding
import unnamed.SimpleTextWatcher

/** While the phone screen lives, back in the profile flow runs forward; it is restored when the screen goes. */
internal class ViewModelLifecycleObserver(
    private val step: KycProfileStepViewModel,
    private val loadingOwner: KycProfileStepViewModel,
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        step.reverseBackNavigationDirection.value = true
        loadingOwner.loadingLiveData.value = false
    }
}

/** Typing in the plain field clears its error. */
internal class PhoneTextWatcher(private val viewModel: PhoneCollectionViewModel) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable) = viewModel.onPhoneChanged()
}

/** Shows the field's error (none: hidden). */
internal class InputStateObserver(private val vb: PhoneCollectionViewBinding) : (String?) -> Unit {
    override fun invoke(error: String?) {
        vb.phoneInput.isErrorEnabled = error != null
        vb.phoneInput.error = error
    }
}

/** The country the phone's code points at becomes the form's country. */
internal class CountryObserver(private val viewModel: PhoneCollectionViewModel) : (Country) -> Unit {
    override fun invoke(country: Country) {
        viewModel.countryCodeState.value = country.id
    }
}

/** National mode shows the field with the country code; otherwise the plain field shows. */
internal class NationalModeObserver(private val vb: PhoneCollectionViewBinding) : (Boolean) -> Unit {
    override fun invoke(national: Boolean) {
        vb.phoneWithCode.visibility = if (national) View.VISIBLE else View.GONE
        vb.phoneInput.visibility = if (national) View.GONE else View.VISIBLE
    }
}

internal class LoadingObserver(private val vb: PhoneCollectionViewBinding) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) = PhoneCollectionFragment.setLoading(vb, loading)
}

/** Runs the view model's navigations on the screen. */
internal class NavigationObserver(
    private val vb: PhoneCollectionViewBinding,
    private val fragment: IQFragment,
) : ((IQFragment) -> Unit) -> Unit {
    override fun invoke(action: (IQFragment) -> Unit) = action(fragment)
}

/** Back on screen, the button and fields show the save still running (or not). */
internal class ResumeObserver(
    private val viewModel: PhoneCollectionViewModel,
    private val vb: PhoneCollectionViewBinding,
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) = PhoneCollectionFragment.setLoading(vb, viewModel.loading.value == true)
}

/** Marks the phone as optional under the field when [applied]. */
internal fun PhoneCollectionFragment.tip(applied: Boolean) {
    val input = view?.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.phoneInput) ?: return
    input.helperText = if (applied) getString(R.string.kyc_phone_optional) else null
}
