/*
 * Parcelable Identifier wrapping an email address string, the counterpart of Phone.
 */
package com.quavenor.core.manager.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Email(
    override val value: String
) : Identifier, Parcelable
