/*
 * Parcelable hint description holding string resource ids for the title and description, a left
 * panel view id, and a use case key; @Parcelize generates the parceling code.
 */
package com.quavenor.general_onboarding.ui.generic

import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class GenericHintState(
    @StringRes val title: Int,
    @StringRes val description: Int,
    @IdRes val leftPanelId: Int,
    val useCaseKey: String
) : Parcelable
