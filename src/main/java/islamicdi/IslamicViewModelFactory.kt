package islamicdi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/** Makes the Islamic popups' view models: the provider whose view model has the asked class. */
class IslamicViewModelFactory(private val providers: List<Provider<*>>) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        for (provider in providers) {
            val model = (provider as? ViewModelProviderOf<*>)?.takeIf { it.modelClass == modelClass } ?: continue
            return model.get() as T
        }
        throw IllegalArgumentException("no islamic view model ${modelClass.name}")
    }
}

/** A provider of one view model class. */
abstract class ViewModelProviderOf<T : ViewModel>(val modelClass: Class<T>) : Provider<T>
