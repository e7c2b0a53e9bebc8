package com.ixrerex.core.environment

import android.content.Context
import java.io.File

object Environment {
    /** The SDK's own folder in the app's private storage. */
    fun getDataDirectory(context: Context): File = File(context.filesDir, "ixrerex").apply { mkdirs() }
}
