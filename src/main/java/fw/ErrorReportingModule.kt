package fw

import javax.inject.Provider
import zh.PhoneCache
import zh.PhoneCacheModule

/** The phone cache of the phone collection screen, from its module. */
class ErrorReportingModule(private val module: PhoneCacheModule) : Provider<PhoneCache> {
    override fun get(): PhoneCache = module.phoneCache()
}
