package unnamed

/** The failed-bonus screen's interactor over the deposit repository. */
class FailedBonusInteractor(val repository: DepositRepository)
