/*
 * Runs a full-screen trial-account sign-up dialog that collects an identifier, a password and an
 * optional marketing phone, then sends them to an email registration view model. The base dialog
 * class asks this subclass for its views, animators, validation and submit step. onCreateView
 * binds the layout by hand, wires the identifier helper, both welcome state view models and the
 * social-login row. onViewCreated then hooks up the password field, the close and overlay taps,
 * and observers for the auth result and the verify screen. The form reads the views through the
 * binding, so nothing that uses it may run before onCreateView has succeeded.
 */
package com.quavenor.welcome.register.trial

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.R
import com.quavenor.core.analytics.TypeInvalidField
import com.quavenor.core.ui.animation.BackgroundColorAnimator
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.welcome.AuthDone
import com.quavenor.welcome.RegistrationFlowType
import com.quavenor.welcome.VerifyAuthScreen
import com.quavenor.welcome.WelcomeProvider
import com.quavenor.welcome.analytics.RegistrationSource
import com.quavenor.welcome.phone.IdentifierInputViewHelper
import com.quavenor.welcome.register.BaseRegistrationViewModel
import com.quavenor.welcome.register.email.EmailRegistrationViewModel
import com.quavenor.welcome.twostepauth.VerifyAuthFragment
import com.quavenor.widget.phone.PhoneField
import unnamed.AnimationInterpolators
import unnamed.AnimatorSetHelper
import unnamed.AccountRegistrationDialog
import unnamed.DefaultRegistrationProvider
import unnamed.EndTrialButtonBinding
import unnamed.ErrorLogger
import unnamed.FeatureConfigHolder
import unnamed.FeatureToggles
import unnamed.FragmentTrialRegistrationBinding
import unnamed.IdentifierProvider
import unnamed.RegistrationAnalytics
import unnamed.RegistrationProvider
import unnamed.SocialLoginHelper
import unnamed.StateBinding
import unnamed.ViewUtils
import com.quavenor.welcome.WelcomeStateViewModel

class TrialRegistrationDialog : AccountRegistrationDialog() {
    companion object {
        /**
         * Adds the dialog only when no fragment with TAG is already in fm, so calling this twice
         * does not stack two copies. The transaction is on the back stack, so Back removes the
         * dialog.
         */
        fun show(fm: FragmentManager, @IdRes containerId: Int) {
            if (fm.findFragmentByTag(TAG) == null) {
                fm.beginTransaction()
                    .add(containerId, TrialRegistrationDialog(), TAG)
                    .addToBackStack(TAG)
                    .commit()
            }
        }
        /**
         * The class's fully qualified name, used both as the fragment tag and as the back-stack
         * entry name.
         */
        val TAG: String = TrialRegistrationDialog::class.java.name
    }
    /**
     * The config holder is created on first use of .value, which happens in onCreateView for the
     * social-login setup and toggles.
     */
    private val featureConfig = lazy { FeatureConfigHolder() }
    private lateinit var binding: FragmentTrialRegistrationBinding

    private lateinit var identifierInputViewHelper: IdentifierInputViewHelper
    override val fullScreen: Boolean = true
    override val showDurationMs: Long = 350L
    override val hideDurationMs: Long = 350L

    override val flowType = RegistrationFlowType.TRIAL
    override val buttonColor = R.color.surface_accent_emphasis_default
    override val buttonTitleRes = R.string.create_account1
    override fun isPhoneFlowEnabled() = false
    override fun isEmailFlowEnabled() = true
    /**
     * Requires a valid identifier from the helper and non-empty password text, which is what
     * isIdentifierFilled checks. Terms and the marketing phone are not part of this check.
     */
    override fun isFormValid(): Boolean {
        return identifierInputViewHelper.isValid() &&
            isIdentifierFilled()
    }
    /**
     * Each read has a side effect: the first failing check shakes its view, when there is one, and
     * its type is returned. For example, a valid identifier with an empty password shakes
     * passwordLayout and yields NO_PASSWORD. Later checks are not reached.
     */
    override val invalidField: TypeInvalidField
        get() {
            return when {
                !identifierInputViewHelper.isValid() -> binding.identifierContainer to TypeInvalidField.NO_EMAIL
                !isIdentifierFilled() -> binding.passwordLayout to TypeInvalidField.NO_PASSWORD
                // No view is paired here, so the terms failure reports a type but shakes nothing.
                !isTermsAccepted()  -> null to TypeInvalidField.NO_TERMS
                // The marketing phone controller may be null. In that case the comparison with
                // false fails and this branch is skipped.
                marketingPhoneController?.isValid() == false -> marketingPhoneField to TypeInvalidField.NO_MARKETING_PHONE
                else ->  null to TypeInvalidField.SUCCESS
            }.apply {
                first?.run { ViewUtils.shake(this) }
            }.second
        }
    /**
     * The base class's email edit and layout are backed by the countryEdit and countryInput views.
     * onViewCreated hides that layout.
     */
    override val emailEdit: IQTextInputEditText get() = binding.countryEdit
    override val emailLayout: TextInputLayout get() = binding.countryInput
    override fun getErrorView() = null
    override fun getTitleView(): TextView = binding.title
    override fun getHintView(): View? = null
    override val buttonText: TextView get() = binding.endTrialButton.buttonText
    override val progressBar: ContentLoadingProgressBar get() = binding.endTrialButton.progressBar
    override fun getTermsCheckBox(): CheckBox? = null
    override val termsProvider: RegistrationProvider get() = DefaultRegistrationProvider
    /**
     * The second argument is passed as true. submitRegistration and onViewCreated cast viewModel
     * to EmailRegistrationViewModel, so this factory must keep returning that type or those casts
     * throw.
     */
    override fun createRegistrationModel(): BaseRegistrationViewModel = WelcomeProvider.instance.provideEmailRegistrationViewModel(this, true)
    /**
     * Gathers the identifier, password, selected country id (null when no country is set) and
     * marketing phone (null when there is no controller), records a TRIAL submit event, and then
     * calls register. The last argument is always null.
     */
    override fun submitRegistration() {
        val identifier = identifierInputViewHelper.getIdentifier()
        RegistrationAnalytics.trackSubmit(IdentifierProvider.fromIdentifier(identifier), RegistrationSource.TRIAL)
        val password = binding.passwordEdit.text.toString()
        val countryId = viewModel.country?.id
        val marketingPhone = marketingPhoneController?.getPhone()
        (viewModel as EmailRegistrationViewModel).register(identifier, password, countryId, marketingPhone, null)
    }
    /**
     * Toggles the country picker, the identifier's edit text, the marketing phone input and the
     * password field. The submit button is not touched here.
     */
    override fun setFormEnabled(enabled: Boolean) {
        with(identifierInputViewHelper) {
            countryPicker.isEnabled = enabled
            inputLayout.editText?.isEnabled = enabled
        }
        marketingPhoneController?.input?.isEnabled = enabled
        binding.passwordEdit.isEnabled = enabled
    }

    /**
     * The overlay color runs from overlay_primary to transparent. Each holder is given a single
     * value, so ObjectAnimator starts it from the container's current scale or alpha and ends it
     * at 0.4 or 0. The set's duration comes from hideDurationMs, which is 350 ms, and one
     * interpolator is set for the whole set.
     */
    override fun createShowAnimator(): Animator {
        val backgroundAnimator = BackgroundColorAnimator.create(
            binding.overlay,
            ContextCompat.getColor(requireContext(), R.color.overlay_primary),
            ContextCompat.getColor(requireContext(), R.color.surface_transparent),
        )
        val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
            binding.registerContainer,
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f)
        )
        return AnimatorSet().apply {
            AnimatorSetHelper.applyDuration(this, hideDurationMs)
            playTogether(backgroundAnimator, scaleAnimator)
            interpolator = AnimationInterpolators.FAST_OUT_SLOW_IN
        }
    }

    /**
     * This is the reverse of createShowAnimator. The overlay goes from transparent to
     * overlay_primary while the container scales from 0.4 to 1 and fades from 0 to 1. Each child
     * carries its own interpolator, and the set takes showDurationMs, which is 350 ms.
     */
    override fun createHideAnimator(): Animator {
        val backgroundAnimator = BackgroundColorAnimator.create(
            binding.overlay,
            ContextCompat.getColor(requireContext(), R.color.surface_transparent),
            ContextCompat.getColor(requireContext(), R.color.overlay_primary),
        ).apply {
            interpolator = AnimationInterpolators.FAST_OUT_SLOW_IN
        }
        val scaleAnimator = getScaleAnimator(0.4f, 1f).apply {
            interpolator = AnimationInterpolators.FAST_OUT_SLOW_IN
        }
        val alphaAnimator = ObjectAnimator.ofFloat(binding.registerContainer, View.ALPHA, 0f, 1f).apply {
            interpolator = AnimationInterpolators.FAST_OUT_SLOW_IN
        }

        return AnimatorSet().apply {
            AnimatorSetHelper.applyDuration(this, showDurationMs)
            playTogether(backgroundAnimator, scaleAnimator, alphaAnimator)
        }
    }

    /**
     * Scales X and Y together, so the container keeps its aspect ratio throughout.
     */
    private fun getScaleAnimator(startScale: Float, endScale: Float): ObjectAnimator {
        return ObjectAnimator.ofPropertyValuesHolder(
            binding.registerContainer,
            PropertyValuesHolder.ofFloat(View.SCALE_Y, startScale, endScale),
            PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, endScale)
        )
    }

    override val marketingPhoneField: PhoneField get() = binding.marketingPhoneInput

    /**
     * Returns null when any required child view is absent. In that case binding is never assigned
     * and no listeners are set up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_trial_registration, container, false)
        // Binds the views by hand; missingId holds the first id that was not found
        var missingId = R.id.countryEdit
        val viewBinding = run bind@{
            val countryEdit = ViewBindings.findChildViewById<IQTextInputEditText>(view, R.id.countryEdit)
                ?: return@bind null
            missingId = R.id.countryInput
            val countryInput = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.countryInput)
                ?: return@bind null
            missingId = R.id.emailEdit
            // This result is not kept. The lookup only makes the layout's emailEdit view required.
            ViewBindings.findChildViewById<IQTextInputEditText>(view, R.id.emailEdit)
                ?: return@bind null
            missingId = R.id.emailLayout
            val emailLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.emailLayout)
                ?: return@bind null
            missingId = R.id.endTrialButton
            val endTrialButtonView = ViewBindings.findChildViewById<View>(view, R.id.endTrialButton)
                ?: return@bind null
            val endTrialButton = EndTrialButtonBinding.bind(endTrialButtonView)
            // The inflated root must be a FrameLayout, otherwise this cast throws. It is passed
            // into two positions of the binding constructor.
            val root = view as FrameLayout
            missingId = R.id.identifierContainer
            val identifierContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.identifierContainer)
                ?: return@bind null
            missingId = R.id.marketingPhoneInput
            val marketingPhoneInput = ViewBindings.findChildViewById<PhoneField>(view, R.id.marketingPhoneInput)
                ?: return@bind null
            missingId = R.id.passwordEdit
            val passwordEdit = ViewBindings.findChildViewById<IQTextInputEditText>(view, R.id.passwordEdit)
                ?: return@bind null
            missingId = R.id.passwordLayout
            val passwordLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.passwordLayout)
                ?: return@bind null
            missingId = R.id.phoneEmailToggle
            val phoneEmailToggle = ViewBindings.findChildViewById<TextView>(view, R.id.phoneEmailToggle)
                ?: return@bind null
            missingId = R.id.phoneInput
            val phoneInput = ViewBindings.findChildViewById<PhoneField>(view, R.id.phoneInput)
                ?: return@bind null
            missingId = R.id.registerContainer
            val registerContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.registerContainer)
                ?: return@bind null
            missingId = R.id.registerContentContainer
            // Not stored in the binding. The lookup only requires that the view exists.
            ViewBindings.findChildViewById<FrameLayout>(view, R.id.registerContentContainer)
                ?: return@bind null
            missingId = R.id.registrationClose
            val registrationClose = ViewBindings.findChildViewById<ImageView>(view, R.id.registrationClose)
                ?: return@bind null
            missingId = R.id.socialContainer
            val socialContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.socialContainer)
                ?: return@bind null
            missingId = R.id.socialSeporateText
            val socialSeporateText = ViewBindings.findChildViewById<TextView>(view, R.id.socialSeporateText)
                ?: return@bind null
            missingId = R.id.title
            val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                ?: return@bind null
            FragmentTrialRegistrationBinding(
                root, countryEdit, countryInput, emailLayout, endTrialButton, root, identifierContainer,
                marketingPhoneInput, passwordEdit, passwordLayout, phoneEmailToggle, phoneInput,
                registerContainer, registrationClose, socialContainer, socialSeporateText, title
            )
        }
        if (viewBinding == null) {
            // getResourceName turns the last attempted id into its resource name for the log.
            ErrorLogger.missingView("Missing required view with ID: " + view.resources.getResourceName(missingId))
            return null
        }
        binding = viewBinding

        // The helper drives the phone input, the email layout and the toggle between them. Each
        // change re-runs updateMarketingPhoneVisibility, so the marketing phone field follows the
        // identifier input.
        identifierInputViewHelper = IdentifierInputViewHelper(
            this,
            R.id.registerContainer,
            binding.phoneInput,
            binding.emailLayout,
            binding.phoneEmailToggle).apply {
            setOnChangedListener(::updateMarketingPhoneVisibility)
        }

        // Both welcome state view models are scoped to the activity and flagged as trial. They
        // share the same event handlers and are bound the same way, so events from either reach
        // onPrimaryEvent and onSecondaryEvent. Observation is tied to viewLifecycleOwner, so it
        // stops when the view is destroyed.
        val stateViewModel: WelcomeStateViewModel = WelcomeProvider.instance.getStateViewModel(requireActivity()).apply {
            isTrial = true
        }
        stateViewModel.primaryEvents.observe(viewLifecycleOwner, IQFragment.ObserverWrapper(::onPrimaryEvent))
        stateViewModel.secondaryEvents.observe(viewLifecycleOwner, IQFragment.ObserverWrapper(::onSecondaryEvent))
        bindState(StateBinding(requireActivity(), stateViewModel))
        primaryState = stateViewModel

        val secondaryViewModel: WelcomeStateViewModel = WelcomeProvider.instance.getSecondaryStateViewModel(requireActivity()).apply {
            isTrial = true
        }
        secondaryViewModel.primaryEvents.observe(viewLifecycleOwner, IQFragment.ObserverWrapper(::onPrimaryEvent))
        secondaryViewModel.secondaryEvents.observe(viewLifecycleOwner, IQFragment.ObserverWrapper(::onSecondaryEvent))
        bindState(StateBinding(requireActivity(), secondaryViewModel))
        secondaryState = secondaryViewModel

        // socials
        SocialLoginHelper.setup(
            binding.socialSeporateText,
            binding.socialContainer,
            { socialId ->
                viewModel.trackSocialClick(socialId)
            },
            false,
            featureConfig.value.features.getFeature("show-social-login")?.params
        )
        // Both the social container and its separator text depend on the single "social-upgrade"
        // toggle, so they are always shown or hidden together, whatever SocialLoginHelper set up.
        binding.socialContainer.isVisible = FeatureToggles.isEnabled(featureConfig.value.features, "social-upgrade")
        binding.socialSeporateText.isVisible = FeatureToggles.isEnabled(featureConfig.value.features, "social-upgrade")

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emailLayout.isVisible = false
        buttonText.isAllCaps = false
        // The base class's textWatcher also watches the password field.
        binding.passwordEdit.addTextChangedListener(textWatcher)
        // IME "done" submits when the form is valid. Otherwise it reads invalidField only for the
        // shake side effect. Returning false leaves the editor action unconsumed.
        binding.passwordEdit.setOnEditorActionListener {_,actionId,_ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isFormValid()) submitRegistration() else invalidField
            }
            return@setOnEditorActionListener false
        }
        // Posting defers the focus request until the view has been attached and the queued work
        // before it has run.
        binding.passwordEdit.post {
            binding.passwordEdit.requestFocus()
        }

        binding.registrationClose.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // The inset is read once here. Later overlay taps reuse this value even if the inset
        // changes.
        val safeAreaInset = ViewUtils.getSafeAreaInset(requireContext())
        binding.overlay.setOnClickListener { onOverlayClick(safeAreaInset) }
        (viewModel as EmailRegistrationViewModel).authState.authDone.observe(viewLifecycleOwner, IQFragment.ObserverWrapper {
            when (it) {
                AuthDone.END_TRIAL -> {
                    this.closeRegistration()
                    requireActivity().onBackPressed()
                }
                else -> {}
            }
        })

        (viewModel as EmailRegistrationViewModel).screenEvent.observe(viewLifecycleOwner, IQFragment.ObserverWrapper {
            // A VerifyAuthScreen event opens the verification fragment inside registerContainer
            // through the child fragment manager. It is on the back stack under its own tag, so
            // Back returns to the form. commitAllowingStateLoss lets the commit go through even
            // after the state has been saved, at the risk of losing it.
            when (it) {
                is VerifyAuthScreen -> {
                    val entry = VerifyAuthFragment.navEntry(it.args)
                    val fragment = entry.createFragment(requireContext())
                    val tag = entry.tag
                    childFragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .add(R.id.registerContainer, fragment, tag)
                        .addToBackStack(tag)
                        .commitAllowingStateLoss()
                }
            }
        })

        // A TRIAL open event is recorded each time the view is created, not once per fragment
        // instance.
        RegistrationAnalytics.trackOpened(RegistrationSource.TRIAL)
    }

    /**
     * Only checks that the password field's text is not empty. There is no length or content rule.
     */
    fun isIdentifierFilled(): Boolean {
        return binding.passwordEdit.text.toString().isNotEmpty()
    }
}
