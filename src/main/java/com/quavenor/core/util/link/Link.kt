/*
 * Parcelable value pairing a CharSequence text with the URL that StaticLink declares.
 */
package com.quavenor.core.util.link

import android.os.Parcelable

import bk.StaticLink

import kotlinx.parcelize.Parcelize

@Parcelize
data class Link(val text: CharSequence, override val url: String) : Parcelable, StaticLink
