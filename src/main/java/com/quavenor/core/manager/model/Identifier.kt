package com.quavenor.core.manager.model

import android.os.Parcelable

/** How a user is identified at sign-in: an [Email] or a [Phone]. */
interface Identifier : Parcelable {
    val value: String
}
