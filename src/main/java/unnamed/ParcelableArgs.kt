package unnamed

import android.os.Bundle
import android.os.Parcelable
import com.quavenor.core.microservices.trading.response.asset.MarginAsset

/** Typed reads of parcelable fragment arguments (API 33 and later). */
object ParcelableArgs {
    @JvmStatic
    fun readAsset(bundle: Bundle): MarginAsset? = bundle.getParcelable("arg_asset", MarginAsset::class.java)

    /** The parcelable under "Args". */
    @JvmStatic
    fun read(bundle: Bundle): Parcelable? = bundle.getParcelable("Args", Parcelable::class.java)
}
