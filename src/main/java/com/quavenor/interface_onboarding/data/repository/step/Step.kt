/*
 * Holds the data for one onboarding step: four LazyString texts, a Bundle of args, an optional
 * DialogContentLayout configurator, optional main and anchor StepActions, and the forceNextStep
 * and isFinal flags. Every field has a default, so EMPTY is a step with all defaults.
 */
package com.quavenor.interface_onboarding.data.repository.step

import android.os.Bundle
import com.quavenor.core.LazyString
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout
import steps.StepAction

data class Step(
    val title: LazyString = LazyString.Empty,
    val description: LazyString = LazyString.Empty,
    val action: LazyString = LazyString.Empty,
    val step: LazyString = LazyString.Empty,
    val args: Bundle = Bundle.EMPTY,
    val customArgs: ((DialogContentLayout.() -> Unit)?) = null,
    val mainAction: StepAction? = null,
    val anchorAction: StepAction? = null,
    val forceNextStep: Boolean = false,
    val isFinal: Boolean = false,
) {
    companion object {
        val EMPTY = Step()
    }
}
