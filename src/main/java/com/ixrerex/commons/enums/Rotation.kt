package com.ixrerex.commons.enums

/**
 * How the SDK screens may rotate: NATIVE follows the device.
 */
enum class Rotation { NATIVE, PORTRAIT, LANDSCAPE }
