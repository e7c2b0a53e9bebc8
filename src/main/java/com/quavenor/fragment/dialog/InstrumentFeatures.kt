package com.quavenor.fragment.dialog

import com.quavenor.core.features.instrument.InstrumentFeatureHelper

/** The app's instrument feature helper (its companion). */
internal val InstrumentFeatureHelper.Companion.DEFAULT: InstrumentFeatureHelper.Companion
    get() = this
