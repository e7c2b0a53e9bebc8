package com.quavenor.interface_onboarding

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where the interface onboarding was started from: a beginner's first run or the tutorials list. */
@Parcelize
enum class InterfaceOnboardingSource : Parcelable {
    BEGINNER,
    TUTORIALS
}
