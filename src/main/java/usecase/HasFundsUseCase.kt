package usecase

import com.quavenor.core.data.mediators.BalanceMediator

/** Whether the user's balance covers a tournament's entry (the button's use case holds it; nothing asks it yet). */
class HasFundsUseCase(val balanceMediator: BalanceMediator)
