package iw

import javax.inject.Provider
import k70.CrossTpslModule
import tpslapi.TpslServices

/** The services the converters read the deal's asset and quotes from. */
class SelectedAssetFactory(private val module: CrossTpslModule, private val id: Int) : Provider<TpslServices> {
    override fun get(): TpslServices = TpslServices.current()
}
