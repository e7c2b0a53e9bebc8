/*
 * Supplies two fragment actions: one opens the chat through the common router and then closes the
 * fragment, and the other only closes it.
 */
package com.quavenor.depositchathint.ui.navigation

import com.quavenor.core.CommonRouter
import com.quavenor.core.ui.fragment.IQFragment

class DepositChatHintRouterImpl(
    val commonRouter: CommonRouter
) : DepositChatHintRouter {

    override val openChatAction: (IQFragment) -> Unit
        get() = { fr ->
            commonRouter.openChat(fr)
            fr.close()
        }

    override val closeHintAction: (IQFragment) -> Unit get() = { fr -> fr.close() }
}
