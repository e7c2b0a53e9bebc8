package candlestore

/**
 * The file store of first candles that [com.quavenor.core.data.cache.FirstCandlesFileCache] keeps in
 * its cache folder; the cache only holds a reference to it, so no member is called.
 */
interface FirstCandlesStore
