// Stands in for ML Kit's internal usage logging (com.google.android.gms.internal.mlkit_vision_common; ML Kit
// is not served here). Nothing is logged.
package com.google.android.gms.internal.mlkit_vision_common

class zzms private constructor(val name: String) {
    companion object {
        @JvmStatic
        fun zzb(name: String): zzms = zzms(name)
    }
}

object zzmu {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun zza(logger: zzms, format: Int, mode: Int, elapsedRealtime: Long, height: Int, width: Int, size: Int, rotation: Int) {
    }
}
