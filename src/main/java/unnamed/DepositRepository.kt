package unnamed

/** The deposit flow's repository, as the failed-bonus screen's interactor holds it (the tree names none of its members). */
class DepositRepository
