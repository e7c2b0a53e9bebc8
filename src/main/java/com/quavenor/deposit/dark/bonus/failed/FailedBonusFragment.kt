/*
 * Shows the screen that follows a failed bonus deposit. navEntry packs the pay response and
 * deposit params into a bundle under "ARGS_KEY", and onViewCreated reads them back. onViewCreated
 * then builds the view model from a DI component and interactor and connects the close, continue
 * and try-again buttons and the system back press to it. The view lookups run in a labeled block,
 * so the first missing view stops all setup and is reported once at the end.
 */
package com.quavenor.deposit.dark.bonus.failed

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.microservices.billing.response.PayResponse
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.deposit.DepositParams
import com.quavenor.deposit.dark.bonus.failed.di.FailedBonusComponent
import unnamed.ClassNames
import unnamed.ClickAnimations
import unnamed.DepositRepository
import unnamed.ErrorLogger
import failedbonusdi.FailedBonusComponentImpl
import unnamed.FailedBonusInteractor
import unnamed.FailedBonusViewModelFactory
import unnamed.FragmentArgs
import unnamed.ParcelableCompat
import unnamed.Preconditions

class FailedBonusFragment : IQFragment(R.layout.fragment_failed_bonus) {

    companion object {
        /**
         * Stores the Args parcelable under "ARGS_KEY", the key that onViewCreated reads on older
         * SDKs, so the two must stay in step.
         */
        fun navEntry(response: PayResponse, depositParams: DepositParams): NavigatorEntry {
            val name = ClassNames.nameOf(FailedBonusFragment::class)
            val bundle = Bundle().apply {
                putParcelable("ARGS_KEY", Args(response, depositParams))
            }
            return NavigatorEntry.from(FailedBonusFragment::class.java, bundle, name)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Id of the view being looked up; reported if it is missing from the layout
        var id = R.id.checkmark
        // A lookup that returns null leaves the bind block, so none of the wiring runs and the
        // report below is reached with id naming that view; for example, if continueDeposit is
        // absent, id is R.id.continueDeposit.
        run bind@{
            ViewBindings.findChildViewById<ImageView>(view, R.id.checkmark) ?: return@bind
            id = R.id.close
            val close = ViewBindings.findChildViewById<ImageView>(view, R.id.close) ?: return@bind
            id = R.id.continueDeposit
            val continueDeposit = ViewBindings.findChildViewById<Button>(view, R.id.continueDeposit) ?: return@bind
            id = R.id.error
            ViewBindings.findChildViewById<TextView>(view, R.id.error) ?: return@bind
            id = R.id.errorDescription
            ViewBindings.findChildViewById<TextView>(view, R.id.errorDescription) ?: return@bind
            id = R.id.tryAgain
            val tryAgain = ViewBindings.findChildViewById<Button>(view, R.id.tryAgain) ?: return@bind
            // The cast throws if the root is not a ConstraintLayout, instead of being reported
            // like a missing child view.
            view as ConstraintLayout

            val component = FailedBonusComponent.create(this) as FailedBonusComponentImpl
            val interactor = FailedBonusInteractor(component.repositoryFactory.instance as DepositRepository)
            val bundle = FragmentArgs.requireBundle(this)
            // On API 33 and above the arguments come through ParcelableCompat.getArgs; below that
            // the untyped getParcelable with "ARGS_KEY" is used.
            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                ParcelableCompat.getArgs(bundle) as Parcelable?
            } else {
                bundle.getParcelable<Parcelable>("ARGS_KEY")
            }
            // When the arguments are missing, Preconditions.fail is called and the method returns
            // without reaching the missing-view report.
            if (parcelable == null) {
                Preconditions.fail("Required value 'ARGS_KEY' was null")
                return
            }
            // The cast throws if the stored parcelable is not Args.
            val args = parcelable as Args
            val factory = FailedBonusViewModelFactory(this, interactor, args)

            // The provider returns any FailedBonusViewModel already held in this viewModelStore,
            // so the factory runs only when none is stored.
            val viewModel = ViewModelProvider(viewModelStore, factory)[FailedBonusViewModel::class.java]

            // Each button gets the same press animation (0.5f, 0.95f) before its click listener
            // forwards to the view model.
            ClickAnimations.animateOnPress(close, 0.5f, 0.95f)
            close.setOnClickListener(OnCloseClick(viewModel))

            ClickAnimations.animateOnPress(continueDeposit, 0.5f, 0.95f)
            continueDeposit.setOnClickListener(OnContinueClick(viewModel))

            ClickAnimations.animateOnPress(tryAgain, 0.5f, 0.95f)
            tryAgain.setOnClickListener(OnTryAgainClick(viewModel))

            val activity: ComponentActivity = requireActivity()
            val dispatcher = activity.onBackPressedDispatcher
            // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so a
            // recreated view does not stack callbacks.
            dispatcher.addCallback(
                viewLifecycleOwner,
                OnBackPressed(dispatcher, viewModel)
            )
            // Returning here skips the report, which runs only after a lookup has left the block
            // early.
            return
        }
        ErrorLogger.report("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
