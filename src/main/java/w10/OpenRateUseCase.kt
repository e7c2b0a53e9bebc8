package w10

import androidx.lifecycle.LiveData

/** The exchange rate at which the position was opened. */
interface OpenRateUseCase {
    fun observeOpenRate(): LiveData<String>
}
