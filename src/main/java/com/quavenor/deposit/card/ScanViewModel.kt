package com.quavenor.deposit.card

import androidx.annotation.StringRes
import com.quavenor.R

/** The card-scan choice of the deposit menu: the ways offered to read a card. */
class ScanViewModel {

    /** A way to read a card, with its row title. */
    enum class ScanItem(@StringRes val titleRes: Int) {
        CAMERA(R.string.scan_card_camera),
        NFC(R.string.scan_card_nfc)
    }
}
