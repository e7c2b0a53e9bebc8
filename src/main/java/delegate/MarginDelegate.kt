package delegate

import androidx.lifecycle.LiveData
import livedata.ResourceLiveData

/** What a margin deal panel shows of its instrument's prices. */
interface MarginDelegate {
    fun getBidText(): LiveData<String>

    fun getAskText(): LiveData<CharSequence>

    fun getSpreadText(): LiveData<CharSequence>

    /** Whether the instrument is a crypto one. */
    fun getCryptoState(): ResourceLiveData<Boolean>
}
