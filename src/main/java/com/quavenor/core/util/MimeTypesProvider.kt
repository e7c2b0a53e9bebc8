/*
 * Supplies MIME type strings; forTypes returns the given array itself on every call, not a copy.
 */
package com.quavenor.core.util

interface MimeTypesProvider {
    companion object {
        fun forTypes(mimeTypes: Array<String>): MimeTypesProvider {
            return object : MimeTypesProvider {
                override fun getMimeTypes(): Array<String> {
                    return mimeTypes
                }
            }
        }
    }

    fun getMimeTypes(): Array<String>
}
