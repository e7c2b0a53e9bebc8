package pendingorder

import androidx.lifecycle.LiveData

/** The pending (stop) price of a margin deal as text: empty for a market order. */
interface PendingUseCase {
    fun pendingLiveData(): LiveData<String>
}
