package pending

import androidx.lifecycle.LiveData

/** The pending (stop) price of a margin panel as text; empty while the order is a market one. */
interface PendingUseCase {
    val pendingText: LiveData<String>
}
