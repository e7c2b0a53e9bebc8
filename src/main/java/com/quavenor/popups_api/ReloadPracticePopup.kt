/*
 * A parcelable singleton LocalPopup with no state of its own.
 */
package com.quavenor.popups_api

import kotlinx.parcelize.Parcelize

@Parcelize
object ReloadPracticePopup : LocalPopup()
