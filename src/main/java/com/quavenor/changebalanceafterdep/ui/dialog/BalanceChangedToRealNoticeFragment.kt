/*
 * Notice screen saying the balance type changed to real. The view fills in the title and hides the
 * description and hint rows. The OK button, the close button, the outside area and system back all
 * call popParentBackStack. Its duration tracker reports on view destruction only when the duration
 * is above 800.
 */
package com.quavenor.changebalanceafterdep.ui.dialog

import analytics.DurationTracker
import android.os.Bundle
import android.view.View
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import databinding.NoticeLayoutBinding
import unnamed.ClickAnimations
import ne.BackPressedHelper
import unnamed.ClickListener
import extensions.orZero

internal class BalanceChangedToRealNoticeFragment : IQFragment(R.layout.notice_layout) {

    /**
     * Created once with the fragment instance, not in onViewCreated, so a recreated view reuses
     * the same tracker.
     */
    private val durationTracker: DurationTracker =
        CoreServices.getAnalytics().createDurationTracker("traderoom_balance-type-changed-to-real")

    companion object {
        fun navEntry() = NavigatorEntry<BalanceChangedToRealNoticeFragment>()
    }

    override fun onDestroyView() {
        durationTracker?.let {
            it.calcDuration()
            // For example, a duration of 1000 is reported, and one of 800 or less is not.
            if (it.duration.orZero() > 800L) {
                it.report()
            }
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(NoticeLayoutBinding.bind(view)) {

            // The title is the format string with the real-balance label as its argument.
            noticeTitle.text = getString(
                R.string.your_balance_type_has_been_changed_to,
                getString(R.string.real_text)
            )

            noticeDescription.visibility = View.GONE
            noticeHint.visibility = View.GONE
            noticeHintSeparator.visibility = View.GONE

            noticeActionBtn.apply {
                text = getString(R.string.ok)
                ClickAnimations.apply(this, 0.5f, 0.95f)
                setOnClickListener(object : ClickListener(0) {
                    override fun onClicked(v: View) {
                        popParentBackStack()
                    }
                })
            }

            noticeCloseBtn.apply {
                ClickAnimations.apply(this, 0.5f, 0.95f)
                setOnClickListener(object : ClickListener(0) {
                    override fun onClicked(v: View) {
                        popParentBackStack()
                    }
                })
            }

            outside.setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    popParentBackStack()
                }
            })

            // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed,
            // and each new view adds a fresh one.
            BackPressedHelper.activityOf(this@BalanceChangedToRealNoticeFragment).onBackPressedDispatcher.apply {
                addCallback(
                    viewLifecycleOwner,
                    BackPressHandler(this, this@BalanceChangedToRealNoticeFragment)
                )
            }
        }
    }
}
