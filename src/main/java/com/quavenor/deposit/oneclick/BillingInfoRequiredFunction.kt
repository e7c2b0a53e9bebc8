package com.quavenor.deposit.oneclick

// Streams the billing restrictions of the pay system with the given id.
internal class BillingInfoRequiredFunction(
    private val receiver: DepositOneClickViewModel
) : (Number) -> Any {
    /**
     * toLong truncates fractional input, so 3.7 matches id 3. When nothing matches, an empty list
     * is emitted rather than an error.
     */
    override fun invoke(p1: Number): Any {
        val paySystemId = p1.toLong()
        return receiver.depositSelectionViewModel.cashboxStream
            .map(BillingRestrictionsCashboxData)
            .map(BillingRestrictionsCounting)
            .map { counting -> counting.billingRestrictions }
            .map { restrictions -> restrictions.filter { it.paySystemId == paySystemId } }
    }
}
