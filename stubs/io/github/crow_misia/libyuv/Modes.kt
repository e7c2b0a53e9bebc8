// Stands in for libyuv-android's RotateMode and FilterMode (io.github.crow-misia.libyuv:libyuv-android is an
// Android library whose native code can't load on the JVM).
package io.github.crow_misia.libyuv

enum class RotateMode(val degrees: Int) { ROTATE_0(0), ROTATE_90(90), ROTATE_180(180), ROTATE_270(270) }

enum class FilterMode { NONE, LINEAR, BILINEAR, BOX }
