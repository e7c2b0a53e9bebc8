/*
 * Two directions, FORWARD and BACKWARD, with no other state.
 */
package com.quavenor.core.data.repository

enum class DirConvertation {
    FORWARD, BACKWARD
}
