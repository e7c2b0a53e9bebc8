package unnamed

import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.quavenor.charttools.constructor.IndicatorSettingsInputData
import com.quavenor.deposit.dark.bonus.failed.Args

object ParcelableCompat {
    /** The indicator screens' input data under "arg.inputData" (the typed lookup of Android 13+). */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @JvmStatic
    fun getInputData(args: Bundle): IndicatorSettingsInputData? =
        args.getParcelable("arg.inputData", IndicatorSettingsInputData::class.java)

    /** The failed-bonus screen's arguments under "ARGS_KEY". */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @JvmStatic
    fun getArgs(args: Bundle): Args? = args.getParcelable("ARGS_KEY", Args::class.java)
}
