/*
 * Holds global mutable update hooks, which callers skip while they are null.
 */
package com.quavenor.version

import androidx.annotation.Keep
import update.UpdatePerformer
import update.UpdateReceiver

@Keep
object UpdateMethods {

    var performUpdate: UpdatePerformer? = null

    var onReceive: UpdateReceiver? = null
}
