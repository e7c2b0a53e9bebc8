/*
 * Parcelable Identifier wrapping a phone number string, the counterpart of Email.
 */
package com.quavenor.core.manager.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Phone(
    override val value: String
) : Identifier, Parcelable
