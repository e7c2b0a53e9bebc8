package com.quavenor.deposit.navigator

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.core.analytics.entry_source.DepositOpenedSource
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.deposit.dark.methods.MethodsDarkFragment

/**
 * The deposit flow's host: its screens open in [R.id.depositNavigatorContainer]; it owns the
 * flow's [DepositNavigatorViewModel] (and through it the selection) and runs what that posts:
 * navigation actions, KYC starts and messages.
 */
class DepositNavigatorFragment : IQFragment(R.layout.fragment_deposit_navigator) {

    val source: DepositOpenedSource
        get() = requireArguments().getSerializable(ARG_SOURCE) as? DepositOpenedSource ?: DepositOpenedSource.OTHER

    lateinit var viewModel: DepositNavigatorViewModel
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = DepositNavigatorViewModel.create(this)
        viewModel.navigationEvents.observe(viewLifecycleOwner) { it(this) }
        viewModel.kycEvents.observe(viewLifecycleOwner) { it.start(this) }
        viewModel.messageEvents.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it.text, Toast.LENGTH_SHORT).show()
        }
        // The flow starts at its methods list.
        if (savedInstanceState == null && childFragmentManager.findFragmentById(R.id.depositNavigatorContainer) == null) {
            val first = MethodsDarkFragment.navEntry()
            childFragmentManager.beginTransaction()
                .replace(R.id.depositNavigatorContainer, first.createFragment(requireContext()), first.tag)
                .commit()
        }
    }

    /** Opens [entry] in the flow's container, over the current step. */
    fun open(entry: NavigatorEntry) {
        childFragmentManager.beginTransaction()
            .replace(R.id.depositNavigatorContainer, entry.createFragment(requireContext()), entry.tag)
            .addToBackStack(entry.tag)
            .commit()
    }

    companion object {
        const val FRAGMENT_TAG = "DepositNavigatorFragment"
        private const val ARG_SOURCE = "ARG_SOURCE"

        /** The deposit flow, opened from [source], with the flow's extras [args], if any. */
        @JvmStatic
        fun navEntry(source: DepositOpenedSource, args: Bundle? = null): NavigatorEntry = NavigatorEntry.from(
            DepositNavigatorFragment::class.java, Bundle(args ?: Bundle.EMPTY).apply { putAll(bundleOf(ARG_SOURCE to source)) }, FRAGMENT_TAG
        )

        /** The deposit navigator [f] sits under (or [f] itself). */
        @JvmStatic
        fun find(f: Fragment): DepositNavigatorFragment =
            f as? DepositNavigatorFragment ?: ne.BackPressedHelper.findParent(f, DepositNavigatorFragment::class.java, true)!!
    }
}
