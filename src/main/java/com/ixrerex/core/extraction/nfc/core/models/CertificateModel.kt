/*
 * Keeps X.509 certificates grouped by lower-case country code, filled from a zip archive whose
 * entry names give the countries, and looked up case-insensitively through get and contains. The
 * map and its per-country lists are concurrent collections, so reads can run while addFromZip adds
 * entries on the IO dispatcher; clear empties every country at once.
 */
package com.ixrerex.core.extraction.nfc.core.models

import androidx.annotation.VisibleForTesting
import com.ixrerex.commons.PersistWith
import com.ixrerex.core.model.StaticModel
import com.ixrerex.core.util.concurrentMutableListOf
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@PersistWith("CertificateModel")
internal class CertificateModel : StaticModel {
  private val certificates: ConcurrentHashMap<String, MutableList<X509Certificate>> = ConcurrentHashMap()

  /**
   * Resolves the name against the current directory and throws IllegalStateException unless its
   * canonical path starts with the canonical intended directory.
   */
  private fun validateFilename(filename: String, intendedDir: String = "."): String {
    val f = File(filename)
    val canonicalPath = f.canonicalPath
    val iD = File(intendedDir).canonicalPath
    if (!canonicalPath.startsWith(iD)) {
      throw IllegalStateException("File is outside extraction target directory.")
    }
    return canonicalPath
  }

  @VisibleForTesting(otherwise = 2)
  internal fun add(countryIso3: String, certificate: X509Certificate) {
    val key = countryIso3.lowercase(Locale.ENGLISH)
    // Repeated adds, even of the same certificate, append to the list.
    certificates.getOrPut(key) { concurrentMutableListOf() }.add(certificate)
  }

  suspend fun addFromZip(data: InputStream) {
    withContext(Dispatchers.IO) {
      // Each archive entry holds the certificates of the country named by the entry's file name
      val zip = ZipInputStream(data)
      val factory = CertificateFactory.getInstance("X.509")
      var entry = zip.nextEntry
      while (entry != null) {
        if (!entry.isDirectory) {
          val path = validateFilename(entry.name)
          val countryIso3 = File(path).nameWithoutExtension
          // readBytes reads only the rest of the current entry; certificates of other types are
          // dropped, and an entry such as "DEU.pem" files its certificates under "deu".
          factory.generateCertificates(ByteArrayInputStream(zip.readBytes()))
            .filterIsInstance<X509Certificate>()
            .forEach { add(countryIso3, it) }
        }
        zip.closeEntry()
        entry = zip.nextEntry
      }
    }
  }

  operator fun get(countryIso3: String): List<X509Certificate> = certificates[countryIso3.lowercase(Locale.ENGLISH)] ?: emptyList()

  val isEmpty: Boolean
    get() = certificates.isEmpty()

  operator fun contains(countryIso3: String) = certificates.containsKey(countryIso3.lowercase(Locale.ENGLISH))

  fun clear() = certificates.clear()

}
