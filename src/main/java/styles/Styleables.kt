package styles

import com.quavenor.R

/** The attribute sets that custom views read from their XML. */
object Styleables {
    /** OTPCodeView: index 0 the hint (android:hint), 1 the code length (codeLength). */
    @JvmField val otp_attrs: IntArray = R.styleable.OTPCodeView
}
