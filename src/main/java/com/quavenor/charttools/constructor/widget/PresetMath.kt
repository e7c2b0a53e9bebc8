package com.quavenor.charttools.constructor.widget

/** Sizes of the preset swatches between two states (machine-made name `b`). */
internal object PresetMath {
    /** (from - to) × fraction + base: for example the ring size growing from the inner to the outer size. */
    @JvmStatic
    fun b(from: Float, to: Float, fraction: Float, base: Float): Float = (from - to) * fraction + base
}
