/*
 * Abstract fragment that runs a one-field registration screen: subclasses supply the views,
 * resources, view model, events provider and validation, and this base class wires them together.
 * onCreate creates the view model. onViewCreated binds it, subscribes the events provider, styles
 * the submit button and observes the view model's live data. Those observers switch the screen
 * between a busy "empty" state (progress shown, inputs disabled) and a filled state. Submit
 * activation is recomputed from isInputValid and isAgreementChecked whenever the text, country or
 * agreement data change, and onDestroyView disposes the subscription made in onViewCreated.
 */
package com.quavenor.welcome.register

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.TypeInvalidField
import unnamed.ClickListener
import com.quavenor.core.ext.applyFont
import com.quavenor.core.ext.requireFragmentActivity
import com.quavenor.core.ext.hide
import com.quavenor.core.ext.show
import com.quavenor.core.ext.tint
import com.quavenor.core.ext.setVisible
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.toLiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.core.util.KeyboardUtils
import com.quavenor.core.util.Optional
import com.quavenor.core.util.TextWatcherAdapter
import com.quavenor.core.util.ViewModelBinding
import com.quavenor.country.CountrySelectionListener
import com.quavenor.welcome.PopupManager
import com.quavenor.welcome.RegistrationFlowType
import com.quavenor.welcome.WelcomeNavigator
import com.quavenor.welcome.social.SocialAuthButton
import com.quavenor.charttools.templates.AgreementCheckedListener
import com.quavenor.instrument.confirmation.new_vertical_confirmation.pending_price.PendingPriceFocusListener
import animations.PressEffect
import keyboard.KeyboardHost
import disposables.Disposable

/**
 * Represents a base logic for each registration fragment type.
 */
abstract class BaseRegistrationFragment<RegistrationViewModel : LifecycleLiveDataObserver> : IQFragment(), CountrySelectionListener {

    /**
     * Null means the screen has no agreement box, and isAgreementChecked then counts the agreement
     * as accepted.
     */
    abstract val agreementCheckBox: CheckBox?

    abstract val inputField: IQTextInputEditText

    abstract val inputLayout: TextInputLayout

    abstract val agreementText: TextView?

    abstract val countryContainer: View?

    abstract val submitButton: TextView

    abstract val progressBar: ContentLoadingProgressBar

    abstract val hintView: TextView

    @get:ColorRes
    abstract val tintColorRes: Int

    @get:StringRes
    abstract val buttonTextRes: Int

    abstract val invalidFieldType: TypeInvalidField

    abstract fun createViewModel(): RegistrationViewModel

    abstract fun createEventsProvider(): PopupFactoryProvider

    abstract fun getFlowType(): RegistrationFlowType

    abstract fun isSocialLoginVisible(): Boolean

    abstract fun isInputValid(): Boolean

    abstract fun onFieldReset()

    abstract fun resetErrors()

    abstract fun setInputsEnabled(enabled: Boolean)

    /**
     * When this returns false, onViewCreated passes false to inputLayout.setVisible and skips the
     * selected-country and country-input-enabled observers.
     */
    open fun isAgreementRequired(): Boolean {
        return true
    }

    /**
     * Lazy, so the abstract getFlowType is not called during base-class construction, before
     * subclass state exists; NONE drops synchronization, so access stays on one thread.
     */
    protected val welcomeResources: PopupManager by lazy(LazyThreadSafetyMode.NONE) {
        PopupManager(getFlowType())
    }

    /**
     * Created on first use, which can be onCountrySelected, onBackPressed, onViewCreated or a
     * submit click, never while the base class is being constructed.
     */
    val eventsProvider: PopupFactoryProvider by lazy(LazyThreadSafetyMode.NONE) {
        createEventsProvider()
    }

    /**
     * Assigned in onCreate, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: RegistrationViewModel
    var primarySocialAuth: SocialAuthButton? = null
    var secondarySocialAuth: SocialAuthButton? = null

    /**
     * Holds the subscription from onViewCreated; onDestroyView disposes it, so each created view
     * subscribes anew.
     */
    private var disposable: Disposable? = null

    /**
     * A null country leaves the repository unchanged, but activation is still refreshed, the
     * keyboard hidden and a null iso code reported.
     */
    final override fun onCountrySelected(country: Country?) {
        country?.let { viewModel.countrySelector.repository.countryProcessor.onNext(Optional(it)) }
        updateActivation()
        KeyboardUtils.hide(activity)
        eventsProvider.onCountryChanged(country?.isoCode)
    }

    /**
     * Returning false leaves back handling to the caller; this only notifies the events provider.
     */
    override fun onBackPressed(fm: FragmentManager): Boolean {
        eventsProvider.onBack()
        return false
    }

    /**
     * True only when the activity is a KeyboardHost whose keyboard is shown, letting a caller
     * consume the action by hiding it; any other activity gives false.
     */
    fun tryHideKeyboard(): Boolean {
        val observableActivity = activity as? KeyboardHost?
        return if (observableActivity?.keyboardState?.isShown == true) {
            KeyboardUtils.hide(activity)
            true
        } else {
            false
        }
    }

    fun hasInputText(): Boolean {
        return inputField.text.toString().length > 0
    }

    /**
     * Driven by viewModel.isEmpty: true selects the busy state and false restores the normal one.
     */
    fun updateState(isEmpty: Boolean) {
        if (isEmpty) {
            showEmptyState()
        } else {
            showFilledState()
        }
    }

    /**
     * Puts back the label that showEmptyState cleared; the button is activated only when the input
     * is valid and the agreement is checked.
     */
    fun showFilledState() {
        submitButton.isActivated = isInputValid() && isAgreementChecked()
        submitButton.setText(buttonTextRes)
        progressBar.hide()
        setInputsEnabled(true)
    }

    /**
     * The text watcher checks this progress bar's visibility, so activation updates are skipped
     * while the screen is in this state.
     */
    fun showEmptyState() {
        submitButton.isActivated = false
        submitButton.text = null
        progressBar.show()
        setInputsEnabled(false)
    }

    fun updateActivation() {
        submitButton.isActivated = isInputValid() && isAgreementChecked()
    }

    fun isAgreementChecked(): Boolean {
        return agreementCheckBox?.isChecked ?: true
    }

    /**
     * Final so that no subclass can skip creating viewModel, which onViewCreated and the observers
     * read.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling after dispose means a second onDestroyView does not dispose again.
        disposable?.dispose()
        disposable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragmentActivity = requireFragmentActivity()
        binder(ViewModelBinding(viewModel, fragmentActivity))
        disposable = eventsProvider.subscribe()

        view.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(view, this))

        submitButton.apply {
            setText(buttonTextRes)
            applyFont()
            tint(tintColorRes, this)
            PressEffect.install(this, 0.5f, 0.95f)
            // Clicks are handled even on a deactivated button: only an activated one enters the
            // busy state and resets the field, but onSubmit is reported either way.
            setOnClickListener(object : ClickListener(0) {
                override fun onClick(v: View) {
                    KeyboardUtils.hide(activity)
                    if (v.isActivated) {
                        showEmptyState()
                        onFieldReset()
                    }
                    eventsProvider.onSubmit(invalidFieldType)
                }
            })
        }

        // Agreement links are built on the background scheduler for each emitted country; every
        // emission unchecks the box, so a new country must be accepted again before submit
        // activates.
        viewModel.countrySelector.countryFlow
            .subscribeOn(RxSchedulers.background)
            .map { viewModel.agreementLinks(it) }
            .toLiveData()
            .observe(viewLifecycleOwner) { data ->
                data?.let {
                    context?.apply {
                        agreementText?.let { textView ->
                            it.bind(textView, ToastablePopup(this, this@BaseRegistrationFragment))
                        }
                        agreementCheckBox?.apply {
                            isChecked = false
                            visibility = View.VISIBLE
                            setOnCheckedChangeListener(AgreementCheckedListener(this@BaseRegistrationFragment, 2))
                        }
                        updateActivation()
                    }
                }
            }

        // Seeded once with the view model's hint resource; nothing else here posts to it, so it
        // delivers only that value.
        val hintData = MutableLiveData(viewModel.fieldResources.hintRes())
        val layout = inputLayout
        hintData.observe(viewLifecycleOwner) { data ->
            data?.let { layout.setHint(it) }
        }

        // Sets the initial activation before any observer has delivered data.
        updateActivation()

        viewModel.apply {
            // Navigation goes through the parent fragment, and a screen is ignored when there is
            // none.
            openWelcomeScreen.observe(viewLifecycleOwner) { data ->
                data?.let { screen ->
                    parentFragment?.let {
                        WelcomeNavigator.from(it, null)
                            .openScreen(screen)
                    }
                }
            }

            isEmpty.observe(viewLifecycleOwner) { data ->
                data?.let { empty -> updateState(empty) }
            }

            // Each non-null value is shown as a message through CoreServices; the button label is
            // not changed here.
            buttonText.observe(viewLifecycleOwner) { alternativeText ->
                alternativeText?.let { CoreServices.showMessage(this@BaseRegistrationFragment, it) }
            }
        }

        inputLayout.setVisible(isAgreementRequired())

        inputField.apply {
            addTextChangedListener(textWatcher)
            setOnFocusChangeListener(PendingPriceFocusListener(this@BaseRegistrationFragment, 2))
        }

        // The observers inside fill inputField with the country name, or an empty string for no
        // country, and show countryContainer only when a country is selected.
        if (isAgreementRequired()) {
            viewModel.selectedCountryData().observe(viewLifecycleOwner) { data ->
                data?.let {
                    val country = it.value
                    // This setText fires textWatcher, so activation is refreshed unless the
                    // progress bar is visible.
                    inputField.setText(country?.name ?: "")
                    countryContainer?.setVisible(country != null)
                }
            }

            viewModel.countryInputEnabledData().observe(viewLifecycleOwner) { data ->
                data?.let { inputField.isEnabled = it }
            }
        }
    }

    /**
     * Returning early while the progress bar is visible keeps the button deactivated during the
     * busy state; text changes at that time, such as the selected-country observer setting the
     * name, could otherwise reactivate it.
     */
    private val textWatcher = object : TextWatcherAdapter() {
        override fun afterTextChanged(s: Editable) {
            if (progressBar.visibility == View.VISIBLE) {
                return
            }

            updateActivation()
        }
    }
}
