/*
 * Holds the import screen's state and its collaborators: clipboard, script source, saver and
 * router. The fragment reads and posts state directly and posts navigation commands to the router.
 * The state starts in import mode, with the paste button enabled only if the clipboard had text
 * when the view model was built.
 */
package com.quavenor.charttools.scripts.add

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import unnamed.Clipboard
import unnamed.CommandSource
import unnamed.ImportScriptRouter
import unnamed.LiveDataFactory
import com.quavenor.charttools.scripts.RouterHolder
import unnamed.ScriptSaver
import unnamed.ScriptSource
import viewmodel.BaseViewModel

class ImportScriptViewModel(
    val clipboard: Clipboard,
    val scriptSource: ScriptSource,
    val scriptSaver: ScriptSaver,
    val router: RouterHolder<ImportScriptRouter>
) : BaseViewModel(0), CommandSource {

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    /**
     * Built once, when the view model is constructed, so the initial paste-button state reflects
     * the clipboard at that moment. Later changes come only from values posted by the fragment.
     */
    val state: MutableLiveData<ViewState> = LiveDataFactory.create(ImportState(clipboard.hasText(), false))

    /**
     * Exposes the router's stream as this view model's CommandSource. The fragment subscribes to
     * that same stream through handleCommands.
     */
    override fun getCommands(): LiveData<(IQFragment) -> Unit> {
        return router.commands
    }

    /**
     * Each state carries the text and icon of the fragment's action button. Because the class is
     * sealed, the fragment's when over ImportState and PreviewState covers every case.
     */
    sealed class ViewState(@StringRes val textRes: Int, @DrawableRes val iconRes: Int)

    data class ImportState(
        val isPastBtnEnabled: Boolean,
        val isProgress: Boolean
    ) : ViewState(R.string.documentation, R.drawable.ic_link_load)

    /**
     * An icon of 0 makes setCompoundDrawablesWithIntrinsicBounds draw no icon in preview mode.
     */
    data class PreviewState(
        val isProgress: Boolean,
        val script: String
    ) : ViewState(R.string.copy_script, DEFAULT_FLAG)

    fun handleFileSelector(uri: Uri) {
    }

    /** The screen's requests (saving), disposed with the view model. */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Clearing first disposes any save still running before the base class is cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
