package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.charttools.scripts.RouterHolder
import com.quavenor.core.ui.fragment.IQFragment
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

/**
 * The delete-script confirmation: close and cancel leave it; delete removes the script on the
 * server and then leaves, or stays open when the request fails.
 */
class DeleteScriptViewModel(
    private val scriptId: Long,
    private val deleteScript: (Long) -> Completable
) : ViewModel() {

    /** The commands for the dialog to run; [RouterHolder.commands] as [events]. */
    val actions = Actions()

    private val disposables = CompositeDisposable()

    class Actions {
        val events = RouterHolder(Unit).commands
    }

    fun close() = actions.events.postValue { it.close() }

    fun cancel() = close()

    fun doDelete() {
        disposables.add(deleteScript(scriptId).subscribe({ close() }, { }))
    }

    override fun onCleared() = disposables.clear()
}

/** Makes the dialog's view model for [scriptId]; [scriptViewModelFactory] makes the others. */
class DeleteScriptViewModelFactory(
    private val scriptViewModelFactory: ViewModelProvider.Factory,
    private val scriptId: Long
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass == DeleteScriptViewModel::class.java) {
            DeleteScriptViewModel(scriptId) { id ->
                com.quavenor.charttools.scripts.ScriptsIndicatorRepositoryImpl.deleteScriptIndicator(id)
            } as T
        } else {
            scriptViewModelFactory.create(modelClass)
        }
}
