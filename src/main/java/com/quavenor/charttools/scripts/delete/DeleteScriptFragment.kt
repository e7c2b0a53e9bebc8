/*
 * Shows a confirmation dialog for deleting one script, whose id arrives through the fragment
 * arguments that navEntry builds. onViewCreated first checks that every view the layout should
 * contain is present. It then gets a DeleteScriptViewModel for that id and sends clicks on the
 * close, cancel and delete views to the view model. The view model's action events go to the base
 * fragment's observeActions. If any lookup fails, nothing is wired and only an error naming the
 * missing view is reported.
 */
package com.quavenor.charttools.scripts.delete

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.charttools.di.TechToolsComponent
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import unnamed.ClickAnimations
import unnamed.DependencyProvider
import unnamed.DeleteScriptViewModel
import unnamed.DeleteScriptViewModelFactory
import unnamed.ErrorLogger
import unnamed.FragmentArgs

class DeleteScriptFragment : IQFragment(R.layout.dialog_confirmation_delete_script) {

    companion object {
        /**
         * navEntry writes the id under this key and onViewCreated reads it back with getLong, so
         * both sides must use the same key.
         */
        private const val ARG_SCRIPT_ID = "ARG_SCRIPT_ID"

        /**
         * The id is stored as a Long, which matches the getLong read in onViewCreated.
         */
        fun navEntry(scriptId: Long): NavigatorEntry {
            return NavigatorEntry.from(DeleteScriptFragment::class.java, bundleOf(ARG_SCRIPT_ID to scriptId))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resolves the layout's views in order; the first one that is missing gets reported.
        var missingId = R.id.content
        // Each failed lookup leaves the run block through return@run with missingId still naming
        // that view. For example, a missing deleteScriptCancel leaves missingId at
        // R.id.deleteScriptCancel, and that name is what gets reported.
        run {
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.content) == null) return@run
            missingId = R.id.deleteScriptAction
            val deleteScriptAction =
                ViewBindings.findChildViewById<TextView>(view, R.id.deleteScriptAction) ?: return@run
            missingId = R.id.deleteScriptBar
            if (ViewBindings.findChildViewById<View>(view, R.id.deleteScriptBar) == null) return@run
            missingId = R.id.deleteScriptCancel
            val deleteScriptCancel =
                ViewBindings.findChildViewById<TextView>(view, R.id.deleteScriptCancel) ?: return@run
            missingId = R.id.deleteScriptCloseBtn
            val deleteScriptCloseBtn =
                ViewBindings.findChildViewById<ImageView>(view, R.id.deleteScriptCloseBtn) ?: return@run
            missingId = R.id.deleteScriptDescription
            if (ViewBindings.findChildViewById<TextView>(view, R.id.deleteScriptDescription) == null) return@run
            missingId = R.id.deleteScriptIcon
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.deleteScriptIcon) == null) return@run
            missingId = R.id.deleteScriptTitle
            if (ViewBindings.findChildViewById<TextView>(view, R.id.deleteScriptTitle) == null) return@run
            missingId = R.id.guidelineEnd
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineEnd) == null) return@run
            missingId = R.id.guidelineStart
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineStart) == null) return@run
            // The root must be a FrameLayout; if it is not, the cast throws instead of going
            // through the report below.
            view as FrameLayout

            // The provider is scoped to this fragment's viewModelStore, so a view model already
            // stored there is returned and the factory is only used when there is none.
            val viewModel = ViewModelProvider(
                viewModelStore,
                DeleteScriptViewModelFactory(
                    scriptViewModelFactory = (TechToolsComponent.get(requireContext()) as DependencyProvider).viewModelFactory(),
                    scriptId = FragmentArgs.args(this).getLong(ARG_SCRIPT_ID)
                )
            ).get(DeleteScriptViewModel::class.java)

            // All three buttons get the same press effect with the same two arguments.
            ClickAnimations.applyPressEffect(deleteScriptCloseBtn, 0.5f, 0.95f)
            deleteScriptCloseBtn.setOnClickListener {
                viewModel.close()
            }
            ClickAnimations.applyPressEffect(deleteScriptCancel, 0.5f, 0.95f)
            deleteScriptCancel.setOnClickListener {
                viewModel.cancel()
            }
            ClickAnimations.applyPressEffect(deleteScriptAction, 0.5f, 0.95f)
            deleteScriptAction.setOnClickListener {
                viewModel.doDelete()
            }
            // Delivering the action events, such as close or deletion results, is left to the base
            // fragment.
            observeActions(viewModel.actions.events)
            // This returns from onViewCreated itself, so the report below runs only after a lookup
            // has failed.
            return
        }
        // getResourceName turns the numeric id into its full resource name for the log message.
        ErrorLogger.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
