package dvsform

import androidx.lifecycle.LiveData
import com.quavenor.core.LazyString

/** The DVS form's entered values, their errors, and sending them to be matched. */
interface DVSSendingUseCase {
    fun observeValue(name: String): LiveData<String>
    fun observeField(name: String): LiveData<String>
    fun observeError(name: String): LiveData<Int>
    fun updateValue(name: String, value: String)
    fun getSelectedValue(): LiveData<String>
    fun getErrorEvents(): LiveData<LazyString>
    fun submit()
    fun getSubmittingData(): LiveData<Boolean>

    /** Loads the user's country's states for the state input [name] and offers them. */
    fun loadStates(name: String)

    /** The picked state, for the input [loadStates] was last called with. */
    fun setState(newState: String)
}
