package com.quavenor.depositchathint.ui.navigation

import com.quavenor.core.ui.fragment.IQFragment

/** The chat hint's navigations, each run on the hint's fragment. */
interface DepositChatHintRouter {
    /** Opens the support chat, then closes the hint. */
    val openChatAction: (IQFragment) -> Unit

    /** Closes the hint. */
    val closeHintAction: (IQFragment) -> Unit
}
