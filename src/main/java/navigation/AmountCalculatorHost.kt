package navigation

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** What hosts the amount calculator: the navigations its fragment runs. */
interface AmountCalculatorHost {
    fun navigationCommands(): LiveData<(IQFragment) -> Unit>
}
