package com.google.android.material.appbar

import android.content.Context
import messages.WarningMessageProvider
import javax.inject.Provider

/** Makes the withdrawal's warning texts over the app's Context. */
class c_2(private val context: Provider<Context>) : Provider<WarningMessageProvider> {
    override fun get(): WarningMessageProvider = WarningMessageProvider(context.get())
}
