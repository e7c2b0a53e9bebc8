package listeners

import com.quavenor.deposit.card.ScanViewModel

/** Told of a tap on a card-scan option of the deposit menu. */
fun interface ScanCardListener {
    fun onScanItemClick(item: ScanViewModel.ScanItem)
}
