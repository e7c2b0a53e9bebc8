package com.quavenor.core.data.mediators

import com.quavenor.core.microservices.kyc.response.restriction.KycRequirementAction
import com.quavenor.core.microservices.kyc.response.restriction.KycRestriction
import com.quavenor.core.microservices.kyc.response.step.KycStepType

/**
 * What the restriction asks the user to decide (a choice or a confirmation, which popups show),
 * or null when it is lifted by an action alone.
 */
internal val KycRestriction.restriction: Any?
    get() = requirementChoice ?: requirementConfirm

/** The action that lifts the restriction, with the texts that explain it. */
internal val KycRestriction.restrictionAction: KycRequirementAction?
    get() = action

internal fun KycRequirementAction.contentText(): String = contentText

internal fun KycRequirementAction.actionIndicator() = actionIndicator

internal fun KycRequirementAction.docsStatusText(): String? = docsStatusText

internal fun KycRequirementAction.buttonText(): String? = buttonText

internal fun KycRequirementAction.kycStep(): KycStepType? = stepType
