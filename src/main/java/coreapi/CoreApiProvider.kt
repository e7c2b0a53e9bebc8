package coreapi

import android.content.Context
import le.CoreDependencies
import le.AppContextFactory

/** The core's dependency set from any Context of the app. */
object CoreApiProvider {
    fun get(context: Context): CoreDependencies = le.AppContextFactory[context]
}
