/*
 * Trial registration dialog that supplies its views and settings to BaseRegistrationDialog through
 * overrides and registers a trial account for the selected country. onCreateView builds the view
 * binding by hand. onViewCreated then collects the view model's captcha state into
 * CaptchaStateCollector, which shows or hides the captcha stub. validateFields, canRegister and
 * register each re-read whether captcha is enabled and, if it is, take the token from
 * captchaBinding's captcha view. register waits for the first AppsFlyer update, then sends
 * TrialAuthInfo through the auth manager and hands the result to ErrorAction or ConsumerAction on
 * the UI scheduler.
 */
package com.quavenor.welcome.register.trial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings

import com.google.android.material.textfield.TextInputLayout
import com.quavenor.R
import com.quavenor.appsflyer.AppsFlyerTracker
import com.quavenor.core.Analytics
import com.quavenor.core.analytics.TypeInvalidField
import com.quavenor.core.manager.model.TrialAuthInfo
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.welcome.RegistrationFlowType
import com.quavenor.welcome.WelcomeProvider
import com.quavenor.widget.phone.PhoneField

import di.AppSchedulers
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy

import kotlin.properties.Delegates

import kotlinx.coroutines.launch

import unnamed.BaseRegistrationDialog
import unnamed.CaptchaBinding
import unnamed.ConsumerAction
import unnamed.ErrorAction
import unnamed.ErrorLogger
import unnamed.FragmentWelcomeRegistrationTrialBinding
import unnamed.LayoutRegisterButtonBinding
import unnamed.ProviderHolder
import unnamed.WelcomePolicyBinding
import unnamed.highlight
import unnamed.tagName

@Suppress("TooManyFunctions")
class TrialRegistrationFragment : BaseRegistrationDialog() {

    companion object {
        val TAG = TrialRegistrationFragment::class.tagName()

        @JvmStatic
        fun newInstance() = TrialRegistrationFragment()
    }

    /**
     * Delegates.notNull makes any read before onCreateView assigns it throw IllegalStateException,
     * so every override that touches binding depends on the view having been created.
     */
    internal var binding by Delegates.notNull<FragmentWelcomeRegistrationTrialBinding>()
    /**
     * Assigned together with binding from its layoutRegisterButton part, and read by the register
     * button and progress overrides.
     */
    private var registerButtonBinding by Delegates.notNull<LayoutRegisterButtonBinding>()

    /**
     * Binding of the captcha layout, null by default. Every reader here uses safe calls, so a null
     * value skips highlighting, counts as having no token and yields a null captcha token.
     */
    internal var captchaBinding: CaptchaBinding? = null

    /**
     * Checks run in the order country, terms, captcha, and only the first failure is reported.
     * Example: with a country chosen, terms accepted, captcha enabled and no value in
     * tokenSubject, the result is NO_CAPTCHA and the captcha view is highlighted. If
     * captchaBinding is null, the result is still NO_CAPTCHA but nothing is highlighted.
     */
    override fun validateFields(): TypeInvalidField {
        val pair = when {
            !isCountrySelected() -> binding.countryInput to TypeInvalidField.NO_COUNTRY
            !isTermsAccepted() -> binding.welcomePolicy.rootView to TypeInvalidField.NO_TERMS
            else -> {
                val captchaStateDelegate = (viewModel() as TrialRegistrationViewModel).captchaDelegate().captchaState
                if (captchaStateDelegate.state.value.isEnabled) {
                    // A token counts as present only when tokenSubject holds a value. A null
                    // binding, view or subject gives null, which is not equal to true.
                    if (captchaBinding?.captchaView?.tokenSubject?.hasValue() == true) {
                        null to TypeInvalidField.SUCCESS
                    } else {
                        captchaBinding?.captchaView to TypeInvalidField.NO_CAPTCHA
                    }
                } else {
                    null to TypeInvalidField.SUCCESS
                }
            }
        }

        // Success pairs carry a null view, so highlighting happens only when a check fails.
        pair.first?.highlight()

        return pair.second
    }

    /**
     * Uses the same country and captcha checks as validateFields, but skips the terms check and
     * does no highlighting. With captcha disabled, a selected country is enough.
     */
    override fun canRegister(): Boolean {
        if (!isCountrySelected()) return false

        return if ((viewModel() as TrialRegistrationViewModel).captchaDelegate().captchaState.state.value.isEnabled) {
            captchaBinding?.captchaView?.tokenSubject?.hasValue() == true
        } else true
    }

    override fun termsCheckBox(): CheckBox = binding.welcomePolicy.policyCheckBox

    override fun register() {
        // The token is read once, before the request is built. It is null when captcha is disabled
        // or no captcha binding exists, and it goes into TrialAuthInfo unchanged.
        val captchaToken = if ((viewModel() as TrialRegistrationViewModel).captchaDelegate().captchaState.state.value.isEnabled) {
            captchaBinding?.captchaView?.captchaToken
        } else {
            null
        }

        with(viewModel() as TrialRegistrationViewModel) {
            loading.value = true
            // Waits for the first AppsFlyer update; its failure does not block registration
            val waitAppsFlyer = AppsFlyerTracker.dataUpdates
                .observeOn(AppSchedulers.bg)
                .firstOrError()
                .ignoreElement()
                .onErrorResumeNext { Completable.complete() }

            // The country is read, and registerTrial is called for it, while the chain is being
            // built. andThen subscribes to that Single only after the AppsFlyer wait completes. An
            // empty update stream also ends in completion, because the error from firstOrError is
            // replaced with complete. With no selected country, an IllegalArgumentException
            // reaches onError. Work runs on the background scheduler and results arrive on the UI
            // scheduler.
            disposables.track(
                waitAppsFlyer.andThen(
                    selectedCountry()?.let { country ->
                        Analytics.authManager().registerTrial(
                            TrialAuthInfo(countryId = country.id(), token = captchaToken)
                        )
                    } ?: Single.error(IllegalArgumentException("Country not selected"))
                ).subscribeOn(AppSchedulers.bg)
                    .observeOn(AppSchedulers.ui)
                    .subscribeBy(
                        onError = ErrorAction(this, 7),
                        onSuccess = ConsumerAction(this, 0)
                    )
            )
        }
    }

    override fun termsView() = binding.welcomePolicy.rootView

    override fun termsText() = binding.welcomePolicy.policyText

    override fun registerButton() = registerButtonBinding.registerButton

    override fun registerProgress() = registerButtonBinding.progress

    override fun hasPhoneField() = false

    override fun countryEdit() = binding.countryEdit

    /**
     * Unchecking terms always disables the country field. Checking them restores the view model's
     * countryEditEnabled value and treats null as enabled.
     */
    override fun onTermsChanged(terms: Boolean) {
        if (terms) {
            binding.countryEdit.isEnabled = (viewModel() as TrialRegistrationViewModel).countryEditEnabled().value ?: true
        } else {
            binding.countryEdit.isEnabled = false
        }
    }

    override fun countryInput() = binding.countryInput

    override fun phoneField(): PhoneField? = null

    override fun titleView() = binding.title

    override fun registrationProvider() = ProviderHolder.instance

    override fun router() = WelcomeProvider.instance.provideRegistrationRouter(requireActivity())

    @Suppress("MagicNumber")
    override fun registerButtonColor() = R.color.btn_selector_accent

    override fun registerButtonTextColor() = buttonStyle.value.textColor

    override fun flowType() = RegistrationFlowType.TRIAL

    /**
     * Binds views by ID by hand. Before each lookup, missingId is set to the ID being looked up.
     * When a lookup returns null, the nested chain stops and the failure message names that ID;
     * for example, a missing countryEdit logs the resource name of R.id.countryEdit.
     * registerContentContainer must exist but is not kept in the binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_welcome_registration_trial, container, false)
        var missingId = R.id.backButton
        val backButton = ViewBindings.findChildViewById<ImageView>(view, R.id.backButton)
        if (backButton != null) {
            missingId = R.id.captchaStub
            val captchaStub = ViewBindings.findChildViewById<ViewStub>(view, R.id.captchaStub)
            if (captchaStub != null) {
                missingId = R.id.countryEdit
                val countryEdit = ViewBindings.findChildViewById<IQTextInputEditText>(view, R.id.countryEdit)
                if (countryEdit != null) {
                    missingId = R.id.countryEditInfo
                    val countryEditInfo = ViewBindings.findChildViewById<TextView>(view, R.id.countryEditInfo)
                    if (countryEditInfo != null) {
                        missingId = R.id.countryInput
                        val countryInput = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.countryInput)
                        if (countryInput != null) {
                            missingId = R.id.layoutRegisterButton
                            val layoutRegisterButton = ViewBindings.findChildViewById<View>(view, R.id.layoutRegisterButton)
                            if (layoutRegisterButton != null) {
                                val registerButton = LayoutRegisterButtonBinding.bind(layoutRegisterButton)
                                // The inflated root must be a FrameLayout, or this cast throws
                                // ClassCastException.
                                val root = view as FrameLayout
                                missingId = R.id.registerContentContainer
                                if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.registerContentContainer) != null) {
                                    missingId = R.id.title
                                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                                    if (title != null) {
                                        missingId = R.id.welcomePolicy
                                        val welcomePolicy = ViewBindings.findChildViewById<View>(view, R.id.welcomePolicy)
                                        if (welcomePolicy != null) {
                                            val policy = WelcomePolicyBinding.bind(welcomePolicy)
                                            missingId = R.id.welcomePreviewCountryWarning
                                            val countryWarning = ViewBindings.findChildViewById<TextView>(
                                                view,
                                                R.id.welcomePreviewCountryWarning
                                            )
                                            if (countryWarning != null) {
                                                binding = FragmentWelcomeRegistrationTrialBinding(
                                                    root,
                                                    backButton,
                                                    captchaStub,
                                                    countryEdit,
                                                    countryEditInfo,
                                                    countryInput,
                                                    registerButton,
                                                    title,
                                                    policy,
                                                    countryWarning
                                                )
                                                // Set only after binding succeeds, so on this path
                                                // both notNull properties are assigned together.
                                                registerButtonBinding = binding.layoutRegisterButton
                                                return binding.rootView
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If ErrorLogger.fail returns, null is returned and neither binding property is assigned
        // here.
        ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    /**
     * Runs after onCreateView has returned a view, so binding is already set when the texts, back
     * button and captcha collector use it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.countryEditInfo.setText(R.string.to_preview_the_app_indicate)
        binding.welcomePreviewCountryWarning.setText(R.string.you_can_not_change_country_apppreview)

        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        (viewModel() as TrialRegistrationViewModel).captchaDelegate().captchaState.run {
            // Collection in the view lifecycle scope is cancelled when the view is destroyed. Each
            // emitted state, including null, goes to CaptchaStateCollector.
            viewLifecycleOwner.lifecycleScope.launch {
                state.collect(CaptchaStateCollector(this@TrialRegistrationFragment))
            }
        }
    }
}
