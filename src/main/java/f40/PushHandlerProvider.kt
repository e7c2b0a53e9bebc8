package f40

import javax.inject.Provider
import pushcore.PushMessageToActionConverter

/** The converter of received pushes into app actions. */
class PushHandlerProvider(
    private val assets: Provider<*>,
    private val core: Provider<*>
) : Provider<PushMessageToActionConverter> {
    override fun get(): PushMessageToActionConverter = PushMessageToActionConverter()
}
