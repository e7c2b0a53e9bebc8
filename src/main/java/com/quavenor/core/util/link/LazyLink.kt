/*
 * Parcelable value pairing an integer id with the URL that StaticLink declares.
 */
package com.quavenor.core.util.link

import android.os.Parcelable

import bk.StaticLink

import kotlinx.parcelize.Parcelize

@Parcelize
data class LazyLink(
    val stringIdRes: Int,
    override val url: String
) : Parcelable, StaticLink
