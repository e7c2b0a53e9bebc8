/*
 * Shows a margin-call popup for one MarginCall. navEntry puts the MarginCall into the arguments,
 * and onViewCreated reads it back and builds the view model from it. Three live values then drive
 * the message text, the button label and a shake of the content. The button delegates to the view
 * model, the close control posts a navigation event, and tapping the veil posts an event that
 * shakes the content.
 */
package com.quavenor.dialogs.margincall

import mi.TransitionAnimatable
import unnamed.ClassNames as ClassNameProvider
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quavenor.core.LazyString
import com.quavenor.core.microservices.marginalportfolio.response.MarginCall
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import unnamed.ClickAnimations
import unnamed.ClickListener
import unnamed.ViewUtils
import com.quavenor.dialogs.R
import databinding.MarginCallBinding
import actions.MarginCallNavigationEvent

class MarginCallDialog : IQFragment(R.layout.margin_call) {

    companion object {
        /**
         * The argument key "margin_call" must match the key read in onViewCreated; the entry name
         * comes from ClassNameProvider.
         */
        fun navEntry(marginCall: MarginCall): NavigatorEntry {
            val name = ClassNameProvider.nameOf(MarginCallDialog::class)
            return NavigatorEntry.from(
                MarginCallDialog::class.java,
                Bundle().also {
                    it.putParcelable("margin_call", marginCall)
                },
                name
            )
        }
    }

    override fun createTransitionAnimatable(): TransitionAnimatable = FragmentTransitionProvider.getPopupProvider(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = MarginCallBinding.bind(view)

        val args = requireArguments()
        // API 33 and above use the typed getParcelable overload; older versions use the untyped
        // one, which returns a plain Parcelable.
        val marginCall = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable("margin_call", MarginCall::class.java)
        } else {
            args.getParcelable<Parcelable>("margin_call")
        }
        // A missing argument fails here with IllegalArgumentException and this message rather than
        // later in the view model.
        requireNotNull(marginCall) { "Required value 'margin_call' was null" }
        // The cast is needed because the pre-33 branch yields a Parcelable, not a MarginCall.
        val viewModel = MarginCallViewModel.get(this, marginCall as MarginCall)

        observeNavigation(viewModel.closeNavigationEvent)

        viewModel.callRateText.observe(
            viewLifecycleOwner,
            IQFragment.ObserverWrapper(MarginCallTextObserver(binding.marginCallText))
        )
        viewModel.buttonText.observe(
            viewLifecycleOwner,
            IQFragment.ObserverWrapper(MarginCallButtonTextObserver(binding.marginCallButton))
        )
        viewModel.veilClickEvent.observe(
            viewLifecycleOwner,
            IQFragment.ObserverWrapper(MarginCallContentObserver(binding))
        )

        binding.marginCallButton.setOnClickListener(MarginCallButtonClickListener(viewModel))
        binding.marginCallClose.setOnClickListener(MarginCallCloseClickListener(viewModel))
        binding.veil.setOnClickListener(MarginCallVeilClickListener(viewModel))

        // Only the close control gets the press effect; the main button and the veil have none.
        ClickAnimations.applyPressEffect(binding.marginCallClose, 0.5f, null)
    }

    private class MarginCallTextObserver(
        private val view: TextView
    ) : Function1<LazyString?, Unit> {
        /**
         * The LazyString is resolved against the view's context each time a value arrives; null
         * leaves the text unchanged.
         */
        override fun invoke(text: LazyString?) {
            text
                ?.let { view.text = it.get(view.context) }
        }
    }

    private class MarginCallButtonTextObserver(
        private val button: Button
    ) : Function1<Int?, Unit> {
        /**
         * The Int goes to Button.setText(int), so it is used as a string resource id, not as
         * literal text.
         */
        override fun invoke(text: Int?) {
            text
                ?.let { button.setText(it) }
        }
    }

    private class MarginCallContentObserver(
        private val binding: MarginCallBinding
    ) : Function1<Unit?, Unit> {
        /**
         * The value is ignored, so every emission shakes the content regardless of what was
         * posted.
         */
        override fun invoke(visible: Unit?) {
            ViewUtils.shake(binding.content)
        }
    }

    private class MarginCallButtonClickListener(
        private val model: MarginCallViewModel
    ) : ClickListener(0) {
        override fun onSafeClick(v: View) {
            model.onCallButtonClick()
        }
    }

    private class MarginCallCloseClickListener(
        private val model: MarginCallViewModel
    ) : ClickListener(0) {
        override fun onSafeClick(v: View) {
            model.closeNavigationEvent.value = MarginCallNavigationEvent(10)
        }
    }

    /**
     * Posting null is enough as a signal, because the content observer ignores the value; each
     * veil tap triggers one shake.
     */
    private class MarginCallVeilClickListener(
        private val model: MarginCallViewModel
    ) : ClickListener(0) {
        override fun onSafeClick(v: View) {
            model.veilClickEvent.value = null
        }
    }
}
