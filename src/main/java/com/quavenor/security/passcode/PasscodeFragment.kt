/*
 * Runs the passcode screen. It inflates the layout, watches the view model's screen state and
 * passcode result, and updates the title, the four digit indicators and the keypad icons to match.
 * Nearly every branch reads the shared PasscodeViewModel.mode value, which picks the title, the
 * analytics event names, whether a fingerprint helper is built, and which router call a back press
 * makes. Key presses go to PasscodeKeypadListener along with this binding and fragment. The
 * binding field must be assigned in onCreateView before the observers or icon helpers use it.
 */
package com.quavenor.security.passcode

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.quavenor.R
import com.quavenor.core.Analytics
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.util.AnalyticsLifecycleObserver
import com.quavenor.security.ISecurityRouter
import com.quavenor.security.passcode.PasscodeViewModel.Mode
import com.quavenor.security.passcode.fingerprint.FingerprintHelper
import unnamed.FingerprintLifecycleObserver
import unnamed.ImageLoader
import com.quavenor.security.passcode.PasscodeKeypadListener
import com.quavenor.security.passcode.PasscodeKeypadViews
import unnamed.NavigatorEntries
import unnamed.PasscodeBinding
import unnamed.ShakeAnimationListener
import unnamed.ViewModelInitializer2

class PasscodeFragment: IQFragment() {
    companion object {
        val TAG : String = PasscodeFragment::class.java.name

        fun getNavEntry(): NavigatorEntry {
            return NavigatorEntries.create(PasscodeFragment::class.java, NavigatorEntry.Companion, PasscodeFragment::class.java, null)
        }
    }

    /**
     * Created lazily, so the view model is first built when onCreateView subscribes to its screen
     * state.
     */
    val viewModel: PasscodeViewModel by lazy(ViewModelInitializer2(this, 4))

    /**
     * Assigned only in ENTER mode and null in every other mode. In those modes a wrong passcode
     * clears the keypad icon instead of replaying the fingerprint animation.
     */
    var fingerprintHelper: FingerprintHelper? = null

    /**
     * Assigned in onCreateView. The icon helpers below throw if they are called before then.
     */
    lateinit var binding: PasscodeBinding

    /**
     * Looks up and binds the keypad container on each call, then empties the same icon slot that
     * playIconAnimation fills.
     */
    fun clearKeypadIcon() {
        PasscodeKeypadViews.bind(binding.keypad.findViewById(R.id.view_keypad_container)).clearIcon.setImageDrawable(null)
    }

    /**
     * Only an AnimatedVectorDrawable is started. Any other drawable is shown without animation.
     */
    fun playIconAnimation(iconRes: Int) {
        PasscodeKeypadViews.bind(binding.keypad.findViewById(R.id.view_keypad_container)).clearIcon.apply {
            setImageResource(iconRes)

            (drawable as? AnimatedVectorDrawable)?.start()
        }
    }

    /**
     * Picks the done or exit icon with a matching content description. In this file it is only
     * called with false, after a wrong passcode.
     */
    fun showResultIcon(success: Boolean) {
        val (iconRes, label) = if (success) R.drawable.ic_passcode_done to "passcode_done"
        else R.drawable.ic_passcode_exit to "passcode_exit"

        PasscodeKeypadViews.bind(binding.keypad.findViewById(R.id.view_keypad_container)).actionIcon.apply {
            setImageResource(iconRes)
            contentDescription = label

            (drawable as? AnimatedVectorDrawable)?.start()
        }
    }

    /**
     * ENTER and CONFIRM map to an empty name, which takeIf drops, so those modes log no back
     * event.
     */
    fun trackBackEvent() {
        when (PasscodeViewModel.mode) {
            Mode.NEW -> "security-touch-id-passcode_back"
            Mode.CHANGE -> "security-touch-id-change-passcode_back"
            Mode.REMOVE -> "security-touch-id-passcode-remove_back"
            Mode.ENTER, Mode.CONFIRM -> ""
        }.takeIf(String::isNotEmpty)?.run(Analytics.get()::logEvent)
    }

    /**
     * Returns true in every mode, so the press is always consumed here. ENTER cancels the entry
     * through the router, and all other modes close the passcode screen.
     */
    override fun onBackPressed(manager: FragmentManager): Boolean {
        trackBackEvent()

        return when (PasscodeViewModel.mode) {
            Mode.NEW, Mode.CONFIRM, Mode.CHANGE, Mode.REMOVE -> ISecurityRouter.instance.closePasscode(this).run { true }
            Mode.ENTER -> ISecurityRouter.instance.cancelPasscodeEntry(this).run { true }
        }
    }

    override fun getShouldInterceptBack(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        requireActivity().apply {
            val dispatcher = onBackPressedDispatcher
            // The callback is tied to the view lifecycle, so it is removed when this view is
            // destroyed.
            dispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(dispatcher, this@PasscodeFragment))
        }

        val binding = PasscodeBinding.inflate(inflater, container, false)
            .also { this.binding = it }

        viewModel.screenState.observe(viewLifecycleOwner, binding.StateObserver())

        // Fingerprint unlock is only offered when an existing passcode is being entered.
        if (Mode.ENTER == PasscodeViewModel.mode) {
            FingerprintHelper(requireContext(), object : FingerprintHelper.AuthenticationCallback() {}).apply {
                fingerprintHelper = this
                // Attached to the view lifecycle, so it ends when this view is destroyed.
                this@PasscodeFragment.viewLifecycleOwner.lifecycle.addObserver(FingerprintLifecycleObserver(this))

                // Shows the fingerprint hint only if the helper reports it is available. Otherwise
                // the icon slot is left blank.
                if (isAvailable) playIconAnimation(R.drawable.lockscreen_fingerprint_draw_on_animation)
                else clearKeypadIcon()
            }
        }

        binding.keypad.setKeyListener(PasscodeKeypadListener(0, binding, this))

        viewModel.passcodeResult.observe(viewLifecycleOwner, binding.ResultObserver())

        // Only NEW, CHANGE and REMOVE have a screen name. For ENTER and CONFIRM the chain stops at
        // takeIf, so no screen event is sent and no lifecycle observer is added.
        when (PasscodeViewModel.mode) {
            Mode.NEW -> "security-touch-id-passcode"
            Mode.CHANGE -> "security-touch-id-change-passcode"
            Mode.REMOVE -> "security-touch-id-passcode-remove"
            Mode.ENTER, Mode.CONFIRM -> ""
        }
            .takeIf(String::isNotEmpty)
            ?.let { Analytics.get().event("screen_opened", it) }
            ?.run(::AnalyticsLifecycleObserver)
            ?.run { addLifecycleObserver(this) }


        return binding.root
    }

    /**
     * A null result is ignored. A true result turns all four digits to success and finishes after
     * a 250 ms delay. A false result turns them to error, clears the entry, shakes the digit row
     * and restores the keypad icons for another attempt.
     */
    private fun PasscodeBinding.ResultObserver(): (Boolean?) -> Unit = {
        it?.let {
            passcode.apply {
                // How long the success state stays visible before FinishDelayedAction runs.
                val delay = 250L

                if (it) {
                    setDigitState(0, PasscodeWidget.State.SUCCESS, "")
                    setDigitState(1, PasscodeWidget.State.SUCCESS, "")
                    setDigitState(2, PasscodeWidget.State.SUCCESS, "")
                    setDigitState(3, PasscodeWidget.State.SUCCESS, "")
                    // Let the success state stay visible before moving on
                    postDelayed(FinishDelayedAction(this@ResultObserver, this@PasscodeFragment), delay)

                } else {
                    setDigitState(0, PasscodeWidget.State.ERROR, "")
                    setDigitState(1, PasscodeWidget.State.ERROR, "")
                    setDigitState(2, PasscodeWidget.State.ERROR, "")
                    setDigitState(3, PasscodeWidget.State.ERROR, "")

                    // Resets the typed code, so the next attempt starts from zero digits.
                    code = ""

                    layoutBinding.digitsLayout.startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.shake).apply {
                            setAnimationListener(ShakeAnimationListener(this@apply))
                        })

                    // Brings the fingerprint hint back after a failure when the helper is
                    // available.
                    if (fingerprintHelper?.isAvailable == true) playIconAnimation(R.drawable.lockscreen_fingerprint_draw_on_animation)
                    else clearKeypadIcon()

                    this@PasscodeFragment.showResultIcon(false) }

            }
        }
    }

    /**
     * A null state is ignored. Only ENTER mode takes its title from the state itself; every other
     * mode uses a fixed string resource.
     */
    private fun PasscodeBinding.StateObserver(): (PasscodeViewModel.ScreenState?) -> Unit = {
        it?.let {
            // Started before the title and avatar change, so those changes animate together in one
            // transition.
            TransitionManager.beginDelayedTransition(container, AutoTransition().apply {
                setOrdering(TransitionSet.ORDERING_TOGETHER)
            })

            when (PasscodeViewModel.mode) {
                Mode.NEW -> title.setText(R.string.set_passcode)
                Mode.CONFIRM -> title.setText(R.string.confirm_passcode)
                Mode.CHANGE, Mode.REMOVE -> title.setText(R.string.current_passcode)
                Mode.ENTER -> title.text = it.title
            }

            // The avatar is only loaded when the state carries a URL. Otherwise the current image
            // is kept.
            it.avatarUrl?.let { url -> ImageLoader.load(avatar, url) }
        }
    }
}
