package io.sentry

import benefit.BenefitItem
import com.quavenor.deposit.card.CardPaymentComponent
import delegate.DelegateIdProvider

/** The card payment graph under its machine-made name: its two modules. */
class x4_2(val module: DelegateIdProvider, val screen: BenefitItem) : CardPaymentComponent
