/*
 * Shows a screen for bringing a script in, either by pasting it from the clipboard or by starting
 * a file picker, and then previewing and saving it. After binding its views by hand, the fragment
 * gets an ImportScriptViewModel and wires each button either to a navigation command posted on the
 * view model's router or to a new ViewState posted on its state LiveData. One observer then
 * redraws the screen from that state, switching between the import layout and the preview layout.
 * Navigation commands posted anywhere on the screen are run by handleCommands, which is attached
 * last.
 */
package com.quavenor.charttools.scripts.add

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.doOnLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.charttools.di.TechToolsComponent
import com.quavenor.core.LazyString
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.util.MimeTypesProvider
import io.reactivex.rxkotlin.subscribeBy
import unnamed.ClickAnimations
import unnamed.ClickListener
import unnamed.DependencyProvider
import unnamed.ErrorLogger
import unnamed.ImportScriptBinding
import unnamed.MimeTypeContract
import unnamed.PickerResultCallback
import unnamed.setTransitionWithSystemTrigger
import unnamed.string

class ImportScriptFragment : IQFragment(R.layout.fragment_import_script) {

    companion object {
        /**
         * These types, passed through MimeTypesProvider, build the picker contract below. The
         * generic octet-stream entry lets files with no specific type be picked too.
         */
        private val SUPPORTED_MIME_TYPES = arrayOf(
            "text/plain",
            "text/x-lua",
            "application/x-lua",
            "application/x-python",
            "application/octet-stream"
        )

        fun navEntry(): NavigatorEntry {
            return NavigatorEntry.from(ImportScriptFragment::class.java)
        }

        /**
         * Registers a fragment-result listener on key "KEY_PICKED_FILE_URI" that reads a Uri
         * stored under "RESULT_PICKED_FILE_URL" and passes it to onResult. A result with no Uri is
         * ignored. The listener is bound to lifecycleOwner, so the FragmentManager removes it when
         * that owner is destroyed.
         */
        internal fun observeDocumentResult(
            lifecycleOwner: LifecycleOwner,
            fm: FragmentManager,
            onResult: (Uri) -> Unit
        ) {
            fm.setFragmentResultListener("KEY_PICKED_FILE_URI", lifecycleOwner) { key, bundle ->
                when (key) {
                    "KEY_PICKED_FILE_URI" -> {
                        // API 33 added the typed getParcelable overload, and older releases only
                        // have the deprecated untyped one.
                        val uri = if (Build.VERSION.SDK_INT >= 33) {
                            bundle.getParcelable("RESULT_PICKED_FILE_URL", Uri::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            bundle.getParcelable<Uri>("RESULT_PICKED_FILE_URL")
                        }
                        if (uri != null) {
                            onResult.invoke(uri)
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered as a property initializer, so it is registered while the fragment is constructed,
     * before it is started, which the Activity Result API requires. Picker results go to
     * PickerResultCallback.
     */
    val pickFileLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            MimeTypeContract(MimeTypesProvider.forTypes(SUPPORTED_MIME_TYPES)),
            PickerResultCallback(this)
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Id of the view being looked up, reported when it is missing
        var missingId = R.id.importScriptAction
        // Each lookup returns null from the whole block on the first missing view, leaving
        // missingId at that view's id. Views that are looked up but not kept are only checked for
        // presence. The root ConstraintLayout is passed into the binding twice.
        val binding = run bind@{
            val importScriptAction = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptBackBtn
            val importScriptBackBtn = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptBottomContent
            val importScriptBottomContent = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptCancelBtn
            val importScriptCancelBtn = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptCenterContent
            val importScriptCenterContent = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@bind null
            val root = view as ConstraintLayout
            missingId = R.id.importScriptImportBtn
            val importScriptImportBtn = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptImportContainer
            ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptImportProgress
            val importScriptImportProgress =
                ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptInfo
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptLines
            val importScriptLines = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptPastBtn
            val importScriptPastBtn = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptSaveBtn
            val importScriptSaveBtn = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptSaveContainer
            ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptSaveProgress
            val importScriptSaveProgress =
                ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptTitle
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptToolbar
            ViewBindings.findChildViewById<Guideline>(view, missingId) ?: return@bind null
            missingId = R.id.importScriptValue
            val importScriptValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            ImportScriptBinding(
                root,
                importScriptAction,
                importScriptBackBtn,
                importScriptBottomContent,
                importScriptCancelBtn,
                importScriptCenterContent,
                root,
                importScriptImportBtn,
                importScriptImportProgress,
                importScriptLines,
                importScriptPastBtn,
                importScriptSaveBtn,
                importScriptSaveProgress,
                importScriptValue
            )
        }
        // On a missing view, the resource name is logged and the method returns before any
        // listener or observer is attached, so the screen does nothing.
        if (binding == null) {
            ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
            return
        }

        // The cast throws if the component is not a DependencyProvider. Using the fragment's own
        // viewModelStore keeps the view model for as long as this fragment exists.
        val factory = (TechToolsComponent.get(requireContext()) as DependencyProvider).viewModelFactory()
        val viewModel = ViewModelProvider(viewModelStore, factory)[ImportScriptViewModel::class.java]

        ClickAnimations.attach(binding.importScriptBackBtn, 0.5f, 0.95f)
        binding.importScriptBackBtn.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(view: View) {
                // Posted commands are not run here. They reach the fragment through
                // handleCommands, set up at the end of this method.
                viewModel.router.commands.postValue(viewModel.router.actions.popBackStack())
            }
        })

        ClickAnimations.attach(binding.importScriptAction, 0.5f, 0.95f)
        binding.importScriptAction.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(view: View) {
                // The tag holds the last state drawn by the observer below, so this one button
                // opens the documentation in import mode and copies the script in preview mode. A
                // null tag matches neither branch.
                when (val tag = view.tag) {
                    is ImportScriptViewModel.ImportState -> {
                        viewModel.router.commands.postValue(viewModel.router.actions.goToDocumentation())
                    }
                    is ImportScriptViewModel.PreviewState -> {
                        viewModel.clipboard.copy(null, tag.script)
                        viewModel.router.commands.postValue(
                            viewModel.router.actions.showToast(LazyString.from(R.string.copied_clipboard))
                        )
                    }
                }
            }
        })

        ClickAnimations.attach(binding.importScriptImportBtn, 0.5f, 0.95f)
        binding.importScriptImportBtn.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(view: View) {
                viewModel.router.commands.postValue(
                    viewModel.router.actions.showFileSelector(viewModel::handleFileSelector)
                )
                pickFileLauncher.launch("*/*")
            }
        })

        ClickAnimations.attach(binding.importScriptPastBtn, 0.5f, 0.95f)
        binding.importScriptPastBtn.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(view: View) {
                // Any non-null clipboard text opens the preview, even an empty string. Only a null
                // result shows the error toast.
                val text = viewModel.clipboard.getText()
                if (text != null) {
                    viewModel.state.postValue(ImportScriptViewModel.PreviewState(isProgress = false, script = text.toString()))
                } else {
                    viewModel.router.commands.postValue(
                        viewModel.router.actions.showToast(LazyString.from(R.string.something_went_wrong))
                    )
                }
            }
        })

        ClickAnimations.attach(binding.importScriptCancelBtn, 0.5f, 0.95f)
        binding.importScriptCancelBtn.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(view: View) {
                // Going back to import mode checks the clipboard again, so the paste button's
                // enabled state matches what the clipboard holds now.
                viewModel.state.postValue(
                    ImportScriptViewModel.ImportState(isPastBtnEnabled = viewModel.clipboard.hasText(), isProgress = false)
                )
            }
        })

        ClickAnimations.attach(binding.importScriptSaveBtn, 0.5f, 0.95f)
        binding.importScriptSaveBtn.setOnClickListener(object : ClickListener(0) {
            // Saving runs only when the current value is a PreviewState, and any other state makes
            // the tap do nothing. For example, from PreviewState(false, "x") subscribing posts
            // PreviewState(true, "x"), which blanks and disables Save and shows its spinner.
            // doFinally then posts PreviewState(false, "x") after success or error. Success pops
            // the screen, and failure shows a toast.
            override fun onClicked(view: View) {
                (viewModel.state.value as? ImportScriptViewModel.PreviewState)?.let { state ->
                    val disposable = viewModel
                        .scriptSaver
                        .saveScriptIndicator(state.script)
                        .doOnSubscribe { viewModel.state.postValue(state.copy(isProgress = true)) }
                        .doFinally { viewModel.state.postValue(state.copy(isProgress = false)) }
                        .subscribeBy(
                            onError = {
                                viewModel.router.commands.postValue(
                                    viewModel.router.actions.showToast(LazyString.from(R.string.something_went_wrong))
                                )
                            },
                            onComplete = {
                                viewModel.router.commands.postValue(viewModel.router.actions.popBackStack())
                            }
                        )
                    // Added to the view model's CompositeDisposable, so a save still running is
                    // disposed when the view model is cleared.
                    viewModel.disposables.add(disposable)
                }
            }
        })

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // added again when it is recreated. A new observer gets the current value once it is
        // started.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state != null) {
                binding.importScriptAction.tag = state
                // Set on the container before any child view is changed for the new state.
                binding.importScriptContainer.setTransitionWithSystemTrigger(true)
                when (state) {
                    is ImportScriptViewModel.ImportState -> {
                        with(binding) {
                            importScriptBottomContent.isGone = true
                            importScriptCenterContent.isVisible = true
                            importScriptPastBtn.isEnabled = state.isPastBtnEnabled
                            // Clearing the preview text and line numbers here means a later
                            // preview never shows the previous script.
                            importScriptValue.text = null
                            importScriptLines.text = null
                            importScriptAction.setText(state.textRes)
                            importScriptAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, state.iconRes, 0)
                            // While in progress the button shows no text, is disabled, and shows
                            // its spinner instead. For example, ImportState(true, true) gives an
                            // empty, disabled Import button with a visible spinner.
                            importScriptImportBtn.text = if (state.isProgress) "" else string(R.string.import_script)
                            importScriptImportBtn.isEnabled = !state.isProgress
                            importScriptImportProgress.visibility = if (state.isProgress) View.VISIBLE else View.GONE
                        }
                    }
                    is ImportScriptViewModel.PreviewState -> {
                        with(binding) {
                            importScriptBottomContent.isVisible = true
                            importScriptCenterContent.isGone = true
                            importScriptValue.text = state.script
                            // lineCount only holds the wrapped line count after layout, so the
                            // gutter is filled once the new text has been laid out. For 3 lines it
                            // builds "1\n2\n3\n". For 0 lines the range 1..0 is empty and the
                            // gutter is blank.
                            importScriptValue.doOnLayout {
                                importScriptLines.text = buildString {
                                    (1..importScriptValue.lineCount).forEach { lineNumber ->
                                        appendLine(lineNumber)
                                    }
                                }
                            }
                            importScriptAction.setText(state.textRes)
                            importScriptAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, state.iconRes, 0)
                            importScriptSaveBtn.text = if (state.isProgress) "" else string(R.string.save)
                            importScriptSaveBtn.isEnabled = !state.isProgress
                            importScriptSaveProgress.visibility = if (state.isProgress) View.VISIBLE else View.GONE
                        }
                    }
                }
            }
        }

        // Consumes the router's command stream. Every command on this screen is posted with
        // postValue, so each one is delivered on the main thread.
        handleCommands(viewModel.router.commands)
    }
}
