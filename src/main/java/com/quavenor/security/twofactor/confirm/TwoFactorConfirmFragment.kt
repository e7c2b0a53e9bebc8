/*
 * Runs the screen that confirms a two-factor code when a verification method is switched on or
 * off. navEntry packs the method name and enable flag into a Bundle. onCreate reads them back and
 * builds the view model. onViewCreated binds the views, asks for a code, fills the subtitle, wires
 * the buttons and attaches observers to the view model's LiveData. confirmCode sends the typed
 * code on the background scheduler and hands the result or error to the view model on the ui
 * scheduler. The observer classes below keep the binding and write each emitted value into its
 * views.
 */
package com.quavenor.security.twofactor.confirm

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.R
import com.quavenor.core.Analytics
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.core.ui.widget.TitleBar
import com.quavenor.core.util.KeyboardUtils
import di.AppSchedulers
import mi.TransitionAnimatable
import unnamed.ClickAnimations
import unnamed.ClickListener
import unnamed.ErrorLogger
import unnamed.FragmentArgs
import unnamed.FragmentTwoFactorConfirmBinding
import unnamed.KeyboardHelper
import unnamed.KeyboardVisibility
import unnamed.OnKeyboardVisibilityHandler
import unnamed.ProviderViewModelFactory
import unnamed.formatStringRes
import unnamed.getStringRes
import w40.DaggerTwoFactorConfirmComponent

/**
 * onCreate must run before onViewCreated, since onViewCreated reads viewModel. onViewCreated must
 * assign binding before onStart and confirmCode use it.
 */
class TwoFactorConfirmFragment : IQFragment(R.layout.fragment_two_factor_confirm) {
    companion object {
        private const val ARG_VERIFY_METHOD = "ARG_VERIFY_METHOD"
        private const val ARG_IS_ENABLE = "ARG_IS_ENABLE"

        /**
         * The enum travels as its name string, and onCreate turns it back with valueOf, so the
         * name must match a VerifyMethod constant.
         */
        fun navEntry(type: VerifyMethod, isEnable: Boolean) = NavigatorEntry.from(
            TwoFactorConfirmFragment::class.java, Bundle().apply {
                putString(ARG_VERIFY_METHOD, type.name)
                putBoolean(ARG_IS_ENABLE, isEnable)
            }, "TwoFactorConfirmFragment"
        )
    }

    override fun createTransitionAnimatable(): TransitionAnimatable {
        return FragmentTransitionProvider.getAlphaSlideProvider(this)
    }

    lateinit var viewModel: TwoFactorConfirmViewModel
    lateinit var binding: FragmentTwoFactorConfirmBinding
    var restored: Boolean = false
    /**
     * onViewCreated registers this handler with KeyboardVisibility, and its callback does nothing.
     */
    val keyboardHandler = OnKeyboardVisibilityHandler(this) {}

    /**
     * Trims the typed text, so " 123456 " is sent as "123456". The subscription goes to the view
     * model through addDisposable rather than being kept here.
     */
    fun confirmCode() {
        KeyboardUtils.hideKeyboard(activity)
        val code = binding.codeConfirmEdit.text.toString().trim()
        val disposable = viewModel.repository.verifyCode(code, viewModel.isEnable)
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.ui)
            .subscribe({ viewModel.onCodeConfirmed(it) }, { viewModel.onCodeError(it) })
        viewModel.addDisposable(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the argument is missing, !! throws. If the stored name matches no VerifyMethod
        // constant, valueOf throws IllegalArgumentException.
        val verifyMethod = VerifyMethod.valueOf(FragmentArgs.requireArgs(this).getString(ARG_VERIFY_METHOD)!!)
        val isEnable = FragmentArgs.requireArgs(this).getBoolean(ARG_IS_ENABLE)

        // The cast is needed to reach viewModelProvider. It throws ClassCastException if create
        // returns any other component type.
        val component = TwoFactorConfirmComponent.create(this, verifyMethod, isEnable) as DaggerTwoFactorConfirmComponent
        // The view model is keyed to this fragment's viewModelStore, so a recreated fragment gets
        // the instance it already had.
        viewModel = ViewModelProvider(
            viewModelStore,
            ProviderViewModelFactory(component.viewModelProvider)
        )[TwoFactorConfirmViewModel::class.java]
    }

    override fun onStart() {
        super.onStart()

        // Relies on binding having been set in onViewCreated, since it is lateinit.
        binding.codeConfirmEdit.requestFocus()
        KeyboardHelper.showKeyboard(binding.codeConfirmEdit)
    }

    // Looks up every view of the layout; reports the first missing id and returns null
    private fun bindView(view: View): FragmentTwoFactorConfirmBinding? {
        // missingId always holds the id being looked up, so when a lookup fails it names the view
        // that was not found.
        var missingId = R.id.codeConfirmEdit
        // return@bind leaves only this block and falls through to the error report. The plain
        // return below leaves the whole method with a binding.
        run bind@{
            val codeConfirmEdit = ViewBindings.findChildViewById<IQTextInputEditText>(view, missingId) ?: return@bind
            missingId = R.id.codeConfirmInput
            // codeConfirmInput, infoIcon and scroll are only checked to exist, and none of them
            // goes into the binding.
            ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@bind
            missingId = R.id.confirm
            val confirm = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.destination
            val destination = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.info
            val info = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.infoIcon
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = R.id.infoText
            val infoText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.resend
            val resend = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.resendInfo
            val resendInfo = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            // The inflated view itself is the root, and this cast throws if it is not a
            // LinearLayout.
            val root = view as LinearLayout
            missingId = R.id.scroll
            ViewBindings.findChildViewById<ScrollView>(view, missingId) ?: return@bind
            missingId = R.id.subtitle
            val subtitle = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.titleBar
            val titleBar = ViewBindings.findChildViewById<TitleBar>(view, missingId) ?: return@bind
            return FragmentTwoFactorConfirmBinding(
                root, codeConfirmEdit, confirm, destination, info, infoText,
                resend, resendInfo, subtitle, titleBar
            )
        }
        // getResourceName gives the full resource name of the missing id, in the form
        // package:type/entry.
        ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If binding fails, the method returns early and none of the setup below runs.
        with(bindView(view) ?: return) {
            binding = this

            // A code is requested only on first creation, so restoring the screen, for example
            // after rotation, does not send another one.
            if (savedInstanceState == null) {
                viewModel.sendCode()
            }

            // For example, with isEnable true and SMS, the enable and sms strings go into the
            // subtitle format. The else branch covers both PUSH and TWO_FA.
            val enableStr = getStringRes(if (viewModel.isEnable) R.string.enable else R.string.disable)
            val methodStr = getStringRes(
                when (viewModel.verifyMethod) {
                    VerifyMethod.SMS -> R.string.sms
                    VerifyMethod.EMAIL -> R.string.email
                    else -> R.string.push
                }
            )
            subtitle.text = formatStringRes(R.string.enable_disable_2fa_info_n2, enableStr, methodStr)

            confirm.apply {
                ClickAnimations.apply(this, 0.5f, 0.95f)
                setOnClickListener(object : ClickListener(0) {
                    override fun onClicked(v: View) {
                        confirmCode()
                        // The when covers all four constants. TWO_FA yields null, so no event is
                        // tracked for it.
                        val event = when (viewModel.verifyMethod) {
                            VerifyMethod.SMS -> "2step-auth-phone_code-send"
                            VerifyMethod.EMAIL -> "2step-auth-email_code-send"
                            VerifyMethod.PUSH -> "2step-auth-push_code-send"
                            VerifyMethod.TWO_FA -> null
                        }
                        if (event != null) {
                            Analytics.getInstance().trackEvent(event)
                        }
                    }
                })
            }
            // The close icon leaves the screen without any call to the view model.
            titleBar.setOnIconClickListener { this@TwoFactorConfirmFragment.close() }
            resend.setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    viewModel.sendCode()
                    val event = when (viewModel.verifyMethod) {
                        VerifyMethod.SMS -> "2step-auth-phone_new-code"
                        VerifyMethod.EMAIL -> "2step-auth-email_new-code"
                        VerifyMethod.PUSH -> "2step-auth-push_new-code"
                        VerifyMethod.TWO_FA -> null
                    }
                    if (event != null) {
                        Analytics.getInstance().trackEvent(event)
                    }
                }
            })

            // The watcher receives both the binding and this fragment.
            binding.codeConfirmEdit.addTextChangedListener(CodeTextWatcher(binding, this@TwoFactorConfirmFragment))
            KeyboardVisibility.addHandler(this@TwoFactorConfirmFragment, keyboardHandler)

            // This runs after the watcher is added, so the watcher's callbacks fire for this text
            // change.
            codeConfirmEdit.setText(" ")

            // Each observer is tied to viewLifecycleOwner, so it stops getting values once the
            // view is destroyed.
            viewModel.destination.observe(viewLifecycleOwner, Observer(ContactTextObserver(binding)))
            viewModel.errorText.observe(viewLifecycleOwner, Observer(ErrorTextObserver(binding)))
            viewModel.resendCountdown.observe(viewLifecycleOwner, Observer(ResendCountdownObserver(binding)))
            viewModel.resendAvailable.observe(viewLifecycleOwner, Observer(ResendVisibilityObserver(binding)))
            viewModel.confirmEnabled.observe(viewLifecycleOwner, Observer(ClickableObserver(binding)))
            // ProgressObserver takes its binding through a property instead of its constructor.
            viewModel.progress.observe(viewLifecycleOwner, Observer(ProgressObserver().also { it.binding = binding }))
            // The screen closes for every emitted value. A message is shown only when it is not
            // null.
            viewModel.finishMessage.observe(viewLifecycleOwner, Observer<String?> { message ->
                if (message != null) {
                    Analytics.showMessage(1, message)
                }
                this@TwoFactorConfirmFragment.close()
            })
            // null is ignored. Any non-null value, whether true or false, closes the screen.
            viewModel.finished.observe(viewLifecycleOwner, Observer<Boolean?> {
                if (it == null) return@Observer
                this@TwoFactorConfirmFragment.close()
            })
        }
    }
}

// Shows the code destination, or the mobile app name when it is blank
class ContactTextObserver(val binding: FragmentTwoFactorConfirmBinding) : (Any?) -> Unit {
    /**
     * A null value leaves the text unchanged. A blank string such as "  " shows the mobile app
     * string instead. A non-null value that is not a String throws on the cast.
     */
    override fun invoke(value: Any?) {
        if (value != null) {
            val text = value as String
            binding.destination.text = text.takeUnless { it.isBlank() } ?: binding.getStringRes(R.string.mobile_app)
        }
    }
}

/**
 * The value must be a String. It is formatted into the resend countdown string, and null leaves
 * the previous text.
 */
class ResendCountdownObserver(val binding: FragmentTwoFactorConfirmBinding) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (value != null) {
            binding.resendInfo.text =
                binding.formatStringRes(R.string.you_can_resend_the_code_in_countdown2_n1, value as String)
        }
    }
}

/**
 * true changes the info text to a prompt and shows resend. false hides resend but keeps its space
 * in the layout and leaves the info text unchanged. null changes nothing.
 */
class ResendVisibilityObserver(val binding: FragmentTwoFactorConfirmBinding) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val resend = binding.resend
        if (value != null) {
            if (value as Boolean) {
                binding.resendInfo.setText(R.string.haven_t_received_the_code_yet)
                resend.visibility = View.VISIBLE
            } else {
                resend.visibility = View.INVISIBLE
            }
        }
    }
}
