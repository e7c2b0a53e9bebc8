package w10

import androidx.lifecycle.LiveData

/** Open and latest exchange rates of the position. */
interface RateUseCase {
    fun observeOpenRate(): LiveData<String>
    fun observeLatestRate(): LiveData<String>
}
