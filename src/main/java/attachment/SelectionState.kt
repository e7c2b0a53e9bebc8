package attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** How many images are picked for the next chat message (0: none; [MAX]: no more can be added). */
object SelectionState {
    const val MAX = 3

    internal val mutableState = MutableLiveData(0)

    @JvmStatic
    val state: LiveData<Int> get() = mutableState
}
