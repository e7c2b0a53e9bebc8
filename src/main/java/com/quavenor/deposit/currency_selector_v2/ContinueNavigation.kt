/*
 * Continue action that asks the deposit router to open the next step and returns its result.
 */
package com.quavenor.deposit.currency_selector_v2

import com.quavenor.deposit.DepositRouter

private object ContinueNavigation : (DepositRouter) -> Any? {
    override fun invoke(router: DepositRouter): Any? {
        return router.openNextStep()
    }
}
