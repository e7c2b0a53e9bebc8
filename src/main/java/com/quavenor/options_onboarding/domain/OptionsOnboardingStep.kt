package com.quavenor.options_onboarding.domain

/** The tutorial's steps: [com.quavenor.options_onboarding.ui.trade.models.OptionsOnboardingStep]. */
typealias OptionsOnboardingStep = com.quavenor.options_onboarding.ui.trade.models.OptionsOnboardingStep
