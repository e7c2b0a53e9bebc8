package com.quavenor.deposit.oneclick

// Streams the pay system name of the one-click with the given id.
internal class PaySystemBankCardFunction(
    private val receiver: DepositOneClickViewModel
) : (Number) -> Any {
    /**
     * toLong truncates fractions. When no one-click has this id, first throws
     * NoSuchElementException inside map.
     */
    override fun invoke(p1: Number): Any {
        val id = p1.toLong()
        return receiver.depositSelectionViewModel.cashboxStream
            .map(PaySystemCashboxData)
            .map(PaySystemCounting)
            .map(PaySystemOneClicks)
            .map { oneClicks -> oneClicks.first { it.id == id } }
            .map(PaySystemOneClickPaySystem)
    }
}
