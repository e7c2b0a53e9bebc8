package com.quavenor.tpsl.cross.vm

import com.quavenor.tpsl.hor.TpslData

/** Where the cross-margin TP/SL dialog goes. */
sealed class Navigation {
    /** Closes the dialog. */
    object Back : Navigation()

    /** Closes the dialog and hands the saved limits to the screen that opened it. */
    data class BackWithData(val data: TpslData?) : Navigation()
}
