package com.quavenor.deposit_bonus.ui.details

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.Analytics
import com.quavenor.core.LazyStringFormatter
import com.quavenor.core.ui.fragment.IQFragment
import unnamed.DepositBonusDetailsBinding
import ym.TimerState

/** The details' questions button: tells [viewModel]. */
internal class FaqClickListener(private val viewModel: DepositBonusDetailsViewModel) : View.OnClickListener {
    override fun onClick(v: View) = viewModel.faqClicked()
}

/** The details' cancel-bonus button: tells [viewModel]. */
internal class CancelClickListener(private val viewModel: DepositBonusDetailsViewModel) : View.OnClickListener {
    override fun onClick(v: View) = viewModel.cancelClicked()
}

/** Back closes the details through [viewModel] while the details' view lives. */
internal class BackPressedCallback(
    @Suppress("unused") private val dispatcher: OnBackPressedDispatcher,
    private val viewModel: DepositBonusDetailsViewModel
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = viewModel.bonusClicked()
}

/** Writes the time left and its colours into the timer text; a null state is ignored. */
internal class TimeLeftBinder(
    private val binding: DepositBonusDetailsBinding,
    private val dialog: DepositBonusDetailsDialog
) : (TimerState?) -> Unit {
    override fun invoke(state: TimerState?) {
        val state = state ?: return
        val context = dialog.requireContext()
        binding.timeLeft.text = LazyStringFormatter.format(state.text, context)
        binding.timeLeft.setTextColor(ContextCompat.getColor(context, state.textColorRes))
        binding.timeLeft.compoundDrawablesRelative.filterNotNull().forEach {
            it.mutate().setTint(ContextCompat.getColor(context, state.iconColorRes))
        }
    }
}

/** Times the analytics event [eventName] from now until this screen's view is destroyed. */
internal fun IQFragment.trackShow(eventName: String) {
    val event = Analytics.tracker().startTimedEvent(eventName)
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = event.finish()
    })
}
