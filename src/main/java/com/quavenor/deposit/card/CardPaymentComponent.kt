/*
 * Builds a CardPaymentComponent from a CardPaymentDarkFragment: application context setup runs
 * first, then the fragment is wrapped in a BenefitItem and passed with a new DelegateIdProvider to
 * x4_2.
 */
package com.quavenor.deposit.card

import delegate.DelegateIdProvider

import com.quavenor.deposit.dark.card.CardPaymentDarkFragment

import app.ApplicationProvider

import io.sentry.x4_2

import le.AppContextFactory

import ne.BackPressedHelper

import benefit.BenefitItem

interface CardPaymentComponent {
    companion object {
        fun create(fragment: CardPaymentDarkFragment): CardPaymentComponent {
            // This call's return value is not kept.
            AppContextFactory.create(ApplicationProvider.from(BackPressedHelper.requireAppContext(fragment)))
            val benefitItem = BenefitItem(fragment)
            val delegateIdProvider = DelegateIdProvider()
            return x4_2(delegateIdProvider, benefitItem)
        }
    }
}
