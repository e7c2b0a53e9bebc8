package com.quavenor.tpsl.isolated

import com.quavenor.tpsl.api.TpslParams
import javax.inject.Provider

/** What the view models of one isolated TP/SL component share: the params the screen opened with. */
class SharedState {
    var params: TpslParams = TpslParams.EMPTY
}

/** Makes the [SharedState] of a component (scope it to make one per component). */
class SharedStateFactory : Provider<SharedState> {
    override fun get(): SharedState = SharedState()
}
