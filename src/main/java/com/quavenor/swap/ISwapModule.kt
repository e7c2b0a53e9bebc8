/*
 * Declares the swap module that shows a SwapChangedDialog for an instrument type, is told when
 * that dialog is destroyed, and can be started and stopped, with one instance held in the
 * companion.
 */
package com.quavenor.swap

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.swap.changed.SwapChangedDialog

interface ISwapModule {
    companion object {
        /**
         * Reading this before init throws UninitializedPropertyAccessException, and a later init
         * call replaces the held module.
         */
        lateinit var instance: ISwapModule

        fun init(m: ISwapModule) {
            instance = m
        }
    }

    fun showChangedDialog(dialog: SwapChangedDialog, instrumentType: InstrumentType)

    /** The dialog shown for [instrumentType] is gone. */
    fun onDialogDestroyed(dialog: SwapChangedDialog, instrumentType: InstrumentType)

    fun start()
    fun stop()
}
