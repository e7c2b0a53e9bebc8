package com.quavenor.tpsl.cross.vm

import com.quavenor.tpsl.api.Tpsl

/** The frame of the cross-margin TP/SL dialog: header texts, Save and close. */
interface CrossDialogContract {
    fun getAssetName(): String
    fun getFormattedQuote(): String
    fun save(tpsl: Tpsl?)
    fun isEnabled(): Boolean
    fun isValid(): Boolean
    fun close()
}
