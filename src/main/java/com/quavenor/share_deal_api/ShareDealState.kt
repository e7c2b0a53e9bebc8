package com.quavenor.share_deal_api

import androidx.fragment.app.Fragment

/** Whether a deal's result can be shared: [None], or [Show] with the action that opens the share screen from a fragment. */
sealed class ShareDealState {

    object None : ShareDealState()

    class Show(val action: (Fragment) -> Unit) : ShareDealState()
}
