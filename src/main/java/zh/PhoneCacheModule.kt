package zh

/** Makes the phone collection screen's [PhoneCache]. */
class PhoneCacheModule {
    fun phoneCache(): PhoneCache = PhoneCache()
}
