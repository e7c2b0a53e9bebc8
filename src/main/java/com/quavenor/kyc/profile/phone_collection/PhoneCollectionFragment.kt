/*
 * Collects the user's phone number for a profile verification step, either through a free-form
 * text field or through a country-code field, depending on the view model's national-mode flag.
 * onViewCreated looks up the required child views, builds a binding and a view model, wires text
 * watchers and LiveData observers, and prefills the number once on first creation. Pressing
 * continue parses the entered text with libphonenumber. A parsed number is saved through the view
 * model's use case while setLoading disables the inputs, and StatusObserver re-enables them when a
 * status arrives, showing a message for an unknown error.
 */
package com.quavenor.kyc.profile.phone_collection

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.quavenor.R
import com.quavenor.core.Analytics
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.core.manager.model.VerificationUnknownError
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.kyc.profile.steps.KycProfileStepViewModel
import com.quavenor.widget.phone.PhoneField
import java.util.Locale
import mi.TransitionAnimatable
import unnamed.ButtonProgressBinding
import unnamed.ClickAnimations
import unnamed.ClickListener
import unnamed.ErrorLogger
import unnamed.FunctionConsumer
import unnamed.InputLayoutTextWatcher
import unnamed.PhoneCollectionViewBinding
import unnamed.PhoneInputTextWatcher
import unnamed.PhoneNumberHolder
import unnamed.SimpleTextWatcher
import unnamed.TextInputLayouts
import unnamed.ViewModelAction
import unnamed.ViewModelCallback
import unnamed.ViewModelFactory
import unnamed.ViewModelFunction
import unnamed.ViewRunnable
import vw.PhoneCollectionComponentImpl

class PhoneCollectionFragment :
    IQFragment(R.layout.fragment_phone_collection) {

    /**
     * When set and the text contains an asterisk, the masking watcher in onViewCreated holds the
     * text at this length. Example: with an 11-character mask, typing one more character (length
     * 12) trims everything from index 11 onward, and deleting one character (length 10) clears the
     * whole field.
     */
    @JvmField
    var phoneMask: String? = null

    override fun createTransitionAnimatable(): TransitionAnimatable =
        FragmentTransitionProvider.getAlphaSlideProvider(this)

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each lookup below returns from onViewCreated through this helper, so if any required
        // view is absent the failure is logged by resource name and no listeners or observers are
        // attached.
        fun missingView(id: Int) {
            ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        val phoneButtonView = ViewBindings.findChildViewById<View>(view, R.id.phoneButton)
            ?: return missingView(R.id.phoneButton)
        val phoneButton = ButtonProgressBinding.bind(phoneButtonView)
        // The title is only checked for presence; the found view is not kept.
        ViewBindings.findChildViewById<TextView>(view, R.id.phoneCollectionTitle)
            ?: return missingView(R.id.phoneCollectionTitle)
        val phoneEdit = ViewBindings.findChildViewById<IQTextInputEditText>(view, R.id.phoneEdit)
            ?: return missingView(R.id.phoneEdit)
        val phoneInput = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.phoneInput)
            ?: return missingView(R.id.phoneInput)
        val phoneWithCode = ViewBindings.findChildViewById<PhoneField>(view, R.id.phoneWithCode)
            ?: return missingView(R.id.phoneWithCode)
        // The cast means the layout's root view must be a ScrollView, otherwise a
        // ClassCastException is thrown here.
        val vb =
            PhoneCollectionViewBinding(view as ScrollView, phoneButton, phoneEdit, phoneInput, phoneWithCode, 1)

        val core = KycProfileStepViewModel.get(this)
        val component = PhoneCollectionComponent.create(this, core)

        // The view model is scoped to this fragment's viewModelStore and built by a factory taken
        // from the component, so create must return a PhoneCollectionComponentImpl for the cast to
        // succeed.
        val viewModel = ViewModelProvider(
            viewModelStore, ViewModelFactory((component as PhoneCollectionComponentImpl).viewModelProvider)
        ).get(PhoneCollectionViewModel::class.java)

        // Runs on every view creation, so the shared step view model's back-navigation direction
        // flag is reset each time this screen is shown.
        core.reverseBackNavigationDirection.value = false

        viewModel.events.onOpened()

        /*Lifecycle observers*/
        viewLifecycleOwner.lifecycle.addObserver(
            ViewModelLifecycleObserver(
                core, core
            )
        )

        // TextView calls watchers in the order they were added, so this one runs first and the
        // masking watcher runs after the formatting watcher.
        phoneEdit.addTextChangedListener(PhoneTextWatcher(viewModel))
        phoneWithCode.callback = ViewModelCallback(viewModel, 29)

        viewModel.inputState.observe(viewLifecycleOwner, IQFragment.FunctionObserver(InputStateObserver(vb)))
        phoneWithCode.setOnCountryClickListener(viewModel::onCountryClicked)

        viewModel.country.observe(viewLifecycleOwner, IQFragment.FunctionObserver(CountryObserver(viewModel)))
        viewModel.isNationalPhoneMode.observe(
            viewLifecycleOwner,
            IQFragment.FunctionObserver(NationalModeObserver(vb))
        )
        viewModel.loading.observe(viewLifecycleOwner, IQFragment.FunctionObserver(LoadingObserver(vb)))
        viewModel.navigateTo.observe(
            viewLifecycleOwner, IQFragment.FunctionObserver(NavigationObserver(vb, this))
        )

        phoneButton.label.setText(R.string.continue_1)

        phoneEdit.addTextChangedListener(PhoneInputTextWatcher())
        phoneEdit.addTextChangedListener(PhoneNumberFormattingTextWatcher())

        // Masked numbers may only be cleared, not edited
        phoneEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val mask = phoneMask
                // Text with the exact mask length, or without an asterisk, is left alone, so once
                // the masked text is cleared the user can type freely. The replace or clear call
                // fires the watchers again, and on that second pass the length matches or the
                // asterisks are gone, so it stops.
                if (mask != null && s.contains("*")) {
                    when {
                        s.length > mask.length -> s.replace(mask.length, s.length, "")
                        s.length < mask.length -> s.clear()
                    }
                }
            }
        })

        phoneEdit.addTextChangedListener(InputLayoutTextWatcher(phoneEdit, phoneInput))

        ClickAnimations.attach(phoneButton.button, 0.5f, 0.95f)
        phoneButton.button.setOnClickListener(SubmitClickListener(
            viewModel, this, vb, component
        ))

        // Prefilling happens only on first creation; after recreation the restored view state is
        // kept instead.
        if (savedInstanceState == null) {
            val phoneNumber = PhoneNumberHolder.prefilledPhone
            var prefilledPhoneNumber: String? = null
            when {
                // A number from PhoneNumberHolder wins over the stored one. Outside native mode,
                // the country code and national number are joined without a plus sign, e.g. 44 and
                // 7700900123 give "447700900123". Because nationalNumber is a Long, leading zeros
                // are dropped.
                phoneNumber != null -> {
                    if (viewModel.native) {
                        viewModel.setPhoneNumber(phoneNumber)
                        prefilledPhoneNumber = phoneNumber.nationalNumber.toString()
                    } else {
                        prefilledPhoneNumber = "" + phoneNumber.countryCode + phoneNumber.nationalNumber
                    }
                }
                viewModel.phoneProvider.canCollectPhone() -> {
                    val phone = viewModel.phone.phone
                    // The stored phone is used only if it is non-blank and unmasked. In native
                    // mode it is parsed with the device locale's country as the default region,
                    // and a parse failure leaves the field empty.
                    if (!phone.isNullOrBlank() && !phone.contains("*")) {
                        if (!viewModel.native) {
                            prefilledPhoneNumber = viewModel.phone.phone
                        } else {
                            val formatedNumber = try {
                                PhoneNumberUtil.getInstance()
                                    .parse(viewModel.phone.phone!!, Locale.getDefault().country)
                            } catch (e: NumberParseException) {
                                null
                            }
                            if (formatedNumber != null) {
                                viewModel.setPhoneNumber(formatedNumber)
                                prefilledPhoneNumber = formatedNumber.nationalNumber.toString()
                            }
                        }
                    }
                }
                else -> {
                    // ignore
                }
            }
            prefilledPhoneNumber?.let {
                // The !! throws if isNationalPhoneMode has no value yet.
                if (viewModel.isNationalPhoneMode.value!!) {
                    phoneWithCode.setNumberNational(it)
                } else {
                    phoneEdit.setText(it)
                    phoneEdit.post(ViewRunnable(3, phoneEdit, this))
                }
            }
        }

        // Registered after the prefill, so the status observer is attached only once the initial
        // input is set up.
        viewModel.phoneProgress.observe(viewLifecycleOwner, IQFragment.FunctionObserver(StatusObserver(vb, this)))

        viewLifecycleOwner.lifecycle.addObserver(ResumeObserver(viewModel, vb))
        TextInputLayouts.linkEditText(phoneInput, phoneEdit.id)

        tip(viewModel.tip.applied)
    }

    /**
     * Reacts to save progress. Any status re-enables the inputs, but only VerificationUnknownError
     * also shows a message.
     */
    private class StatusObserver internal constructor(
        private val vb: PhoneCollectionViewBinding,
        private val fragment: PhoneCollectionFragment
    ) : Function1<VerificationStatus, Unit> {

        override fun invoke(status: VerificationStatus) {
            if (status is VerificationUnknownError) {
                val error = status.message
                // A null or blank server message falls back to the generic unknown-error string.
                val message = if (error.isNullOrBlank()) {
                    fragment.getString(R.string.unknown_error_occurred)
                } else {
                    error
                }

                Analytics.showMessage(
                    1, message
                )
            }

            setLoading(vb, false)
        }
    }

    /**
     * Submits a chosen phone number to the server.
     */
    private class SubmitClickListener(
        private val viewModel: PhoneCollectionViewModel,
        private val fragment: PhoneCollectionFragment,
        private val vb: PhoneCollectionViewBinding,
        component: PhoneCollectionComponent
    ) : ClickListener(0) {

        override fun handleClick(v: View) {
            viewModel.events.onContinueClicked()

            // Both mode reads come from the same LiveData within one click, so the captured flag
            // and the branch below agree.
            val isNationalMode = viewModel.isNationalPhoneMode.value!!
            val phoneInput = vb.phoneInput as TextInputLayout
            val phoneCandidate = if (viewModel.isNationalPhoneMode.value!!) {
                (vb.phoneWithCode as PhoneField).phoneNumber
            } else {
                (vb.phoneEdit as IQTextInputEditText).text.toString()
            }

            // The device locale's country is used as the default region for numbers without a plus
            // prefix. A successful parse is the only check made before saving.
            val parsedPhone = try {
                PhoneNumberUtil.getInstance().parse(phoneCandidate, Locale.getDefault().country)
            } catch (e: NumberParseException) {
                null
            }
            if (parsedPhone != null) {
                // looks like a valid phone number, send it to the backend
                setLoading(vb, true)
                // The subscription is stored in the view model's disposable store, so it is tied
                // to the view model rather than to the fragment's view. Success and failure are
                // both routed back to the view model.
                val disposable = viewModel.savePhoneUseCase
                    .save(parsedPhone)
                    .subscribe(
                        ViewModelAction(viewModel, 4),
                        FunctionConsumer(ViewModelFunction(viewModel, 20), 23)
                    )
                viewModel.clientDisposableStore.addDisposable(disposable)
                // Returning here skips the error display below.
                return
            }

            // doesn't look like a phone number, show a message to the user accordingly
            if (isNationalMode) {
                Analytics.showFragmentMessage(fragment, R.string.incorrect_phone_number, 1)
            } else {
                phoneInput.isErrorEnabled = true
                phoneInput.error = fragment.getString(R.string.incorrect_value)
            }
        }
    }

    companion object {

        /**
         * Holds the fully qualified class name; navEntry uses it as the entry's tag.
         */
        @JvmField
        val TAG: String = PhoneCollectionFragment::class.java.name

        /**
         * Shows either the button label or its progress indicator. While loading it also disables
         * the button and both inputs, so the number can't change or be submitted twice.
         */
        @JvmStatic
        fun setLoading(vb: PhoneCollectionViewBinding, isLoading: Boolean) {
            val button = vb.phoneButton as ButtonProgressBinding
            val phoneEdit: View = vb.phoneEdit as IQTextInputEditText
            val phoneWithCode: View = vb.phoneWithCode as PhoneField
            button.label.visibility = if (!isLoading) View.VISIBLE else View.GONE

            if (isLoading) {
                button.progress.visibility = View.VISIBLE
                button.button.isEnabled = false
                phoneWithCode.isEnabled = false
                phoneEdit.isEnabled = false
            } else {
                button.progress.visibility = View.GONE
                button.button.isEnabled = true
                phoneWithCode.isEnabled = true
                phoneEdit.isEnabled = true
            }
        }

        /**
         * Builds a navigation entry for this fragment with no arguments and TAG as its tag.
         */
        fun navEntry(): NavigatorEntry =
            NavigatorEntry.from(
                PhoneCollectionFragment::class.java,
                null,
                TAG
            )
    }
}
