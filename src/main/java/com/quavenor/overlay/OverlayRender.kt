package com.quavenor.overlay

import android.os.Parcelable

/** The content of an [OverlayElement]; Parcelable, since the element travels in a popup. */
interface OverlayRender : OverlayContent, Parcelable
