package com.quavenor.deposit.payment_process

import androidx.fragment.app.Fragment

/** The deposit's payment-in-progress screen, whose graph [DepositPaymentProcessComponent.create] builds. */
class DepositPaymentProcessFragment : Fragment()
