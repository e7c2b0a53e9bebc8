package androidx.compose.material

/** Why a deposit screen closes the flow: the code the failure screen's Close passes (3). */
data class i2_2(val code: Int)
