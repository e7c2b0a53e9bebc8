/*
 * Stands in for the app's server: the KYC document uploads. The document types each verification
 * type takes (by country), the proof-of-address documents users start (init-poa-document), the files
 * uploaded under them (kept as sent: name, type, bytes), removed (DELETE) and handed in
 * (complete-poa-document, which puts the user's DOCUMENTS_POA step up for review: PENDING); likewise
 * the proof-of-identity documents (init-poi-document gives the sides the type has, one file a side under
 * api/doc-attachment, complete-poi-document hands in the user's latest one of the type once every side is up),
 * the types DVS checks by country (get-dvs-document-types), and the DVS details forms (get-dvs-form gives a form by id; match-dvs-form takes the values of every one of
 * its fields, keeps them per user and form, and refuses a form with a field left out).
 */
package standin.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.UUID

class KycDocuments(private val state: ServerState) {

    /** A file uploaded under a document, as sent. */
    class Attachment(val id: String, val fileName: String, val mimeType: String, val bytes: ByteArray)

    /** A proof-of-address document a user started. */
    class PoaDocument(val uuid: String, val userId: Long, val countryId: Long, val docType: String) {
        val attachments = linkedMapOf<String, Attachment>()
        var completed = false
    }

    /** The document types by verification type: server id, name and the country ids it is taken from (none: any). */
    val types = linkedMapOf(
        "POA" to mutableListOf(
            Triple("utility_bill", "Utility bill", emptyList<Long>()),
            Triple("bank_statement", "Bank statement", emptyList()),
            Triple("council_tax", "Council tax bill", listOf(225L))
        ),
        "POI" to mutableListOf(
            Triple("passport", "Passport", emptyList<Long>()),
            Triple("id_card", "ID card", emptyList()),
            Triple("driving_licence", "Driving licence", emptyList())
        )
    )

    val poaDocuments = linkedMapOf<String, PoaDocument>()

    /** The sides each proof-of-identity type is photographed on. */
    val poiSides = mapOf("passport" to listOf("front"), "id_card" to listOf("front", "back"), "driving_licence" to listOf("front", "back"))

    /** A proof-of-identity document a user started: one file a side (by side name, as the app sends it). */
    class PoiDocument(val uuid: String, val userId: Long, val countryId: Long, val docType: String, val sides: List<String>) {
        val files = linkedMapOf<String, Attachment>()
        var completed = false
    }

    val poiDocuments = linkedMapOf<String, PoiDocument>()

    /** The document types DVS checks: server id, name and the country ids it is taken from (none: any). */
    val dvsTypes = mutableListOf(
        Triple("passport", "Passport", emptyList<Long>()),
        Triple("driving_licence", "Driving licence", emptyList()),
        Triple("citizen_card", "Citizen card", listOf(225L))
    )

    /** "get-dvs-document-types": the DVS types taken from the country asked for, with their sides. */
    fun dvsDocumentTypes(c: Call): List<JsonObject> {
        val countryId = c.body.optLong("country_id") ?: throw CommandError(4000, "missing country_id", "invalid_params")
        return dvsTypes.filter { it.third.isEmpty() || countryId in it.third }
            .map { (id, name) -> obj("type" to id, "name" to name, "sides" to (poiSides[id] ?: listOf("front"))) }
    }

    /** The DVS forms by id, as the app reads them (fields by `type`: input, radio, state). */
    val dvsForms = linkedMapOf(
        "licence" to obj(
            "fields" to listOf(
                obj("type" to "input", "key" to "birth_date", "label" to "Date of birth", "input_type" to "date", "format" to "dd.mm.yyyy"),
                obj("type" to "input", "key" to "licence_number", "label" to "Licence number", "input_type" to "text", "mode" to "alphanumeric",
                    "validation" to "format", "pattern" to "[A-Z0-9]{6,10}")
            ),
            "help" to obj("link" to "https://example.com/dvs-help", "text" to "Where do I find it?")
        )
    )

    /** The values each user's forms were matched with, by (user, form id). */
    val dvsMatches = linkedMapOf<Pair<Long, String>, Map<String, String>>()

    /** "get-dvs-form": the form of the id asked for. */
    fun dvsForm(c: Call): JsonObject =
        dvsForms[c.body.string("form_id")] ?: throw CommandError(4004, "no such form", "not_found")

    /** "match-dvs-form": every field of the form must have a value; the values are kept as sent. */
    fun matchDvs(c: Call): JsonObject {
        val formId = c.body.string("form_id")
        val form = dvsForms[formId] ?: throw CommandError(4004, "no such form", "not_found")
        val inputs = c.body.getAsJsonObject("inputs")?.entrySet()?.associate { it.key to it.value.asString }.orEmpty()
        val missing = form.getAsJsonArray("fields").map { it.asJsonObject.string("key") }.filter { inputs[it].isNullOrBlank() }
        if (missing.isNotEmpty()) throw CommandError(4000, "missing ${missing.joinToString()}", "invalid_params")
        dvsMatches[c.userId to formId] = inputs
        return obj("is_matched" to true)
    }

    /** "complete-poi-document": hands in the user's latest document of the type; every side must be up. The POI step goes up for review. */
    fun completePoi(c: Call): JsonObject {
        val docType = c.body.string("doc_type")
        val document = poiDocuments.values.lastOrNull { it.userId == c.userId && it.docType == docType && !it.completed }
            ?: throw CommandError(4004, "no such document", "not_found")
        if (document.sides.any { it !in document.files }) throw CommandError(4000, "a side is missing", "empty_document")
        document.completed = true
        state.kycSteps.filterKeys { it.first == c.userId }.values.flatten().filter { it.string("step_type") == "DOCUMENTS_POI" }
            .forEach { it.addProperty("step_state", "PENDING") }
        return obj("is_successful" to true)
    }

    /** "get-kyc-document-types": the types of the verification type asked for. */
    fun documentTypes(c: Call): List<JsonObject> =
        (types[c.body.string("verification_type")] ?: throw CommandError(4000, "no such verification type", "invalid_params"))
            .map { (id, name, countries) -> obj("document_type" to obj("type" to id, "name" to name), "country_ids" to countries) }

    /** "complete-poa-document": hands the document in (it must hold a file); the user's POA step goes up for review. */
    fun complete(c: Call): JsonObject {
        val document = poaDocuments[c.body.string("uuid")]?.takeIf { it.userId == c.userId }
            ?: throw CommandError(4004, "no such document", "not_found")
        if (document.attachments.isEmpty()) throw CommandError(4000, "no files uploaded", "empty_document")
        document.completed = true
        state.kycSteps.filterKeys { it.first == c.userId }.values.flatten().filter { it.string("step_type") == "DOCUMENTS_POA" }
            .forEach { it.addProperty("step_state", "PENDING") }
        return obj("is_successful" to true)
    }

    /** The HTTP endpoints (null: not one of them). */
    fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        val method = request.method
        return when {
            method == "POST" && path == "api/init-poa-document/2.0" -> withUser(account) { user ->
                val body = JsonParser.parseString(request.body.readUtf8().ifEmpty { "{}" }).asJsonObject
                val countryId = body.optLong("country_id") ?: return@withUser error(400, "missing country_id")
                val docType = body.optString("doc_type").orEmpty()
                if (types["POA"]!!.none { it.first == docType && (it.third.isEmpty() || countryId in it.third) }) return@withUser error(400, "document type not taken")
                val document = PoaDocument(UUID.randomUUID().toString(), user.userId, countryId, docType)
                poaDocuments[document.uuid] = document
                ok(obj("uuid" to document.uuid))
            }
            method == "POST" && path == "api/init-poi-document/3.0" -> withUser(account) { user ->
                val body = JsonParser.parseString(request.body.readUtf8().ifEmpty { "{}" }).asJsonObject
                val countryId = body.optLong("country_id") ?: return@withUser error(400, "missing country_id")
                val sides = poiSides[body.optString("doc_type").orEmpty()] ?: return@withUser error(400, "document type not taken")
                val document = PoiDocument(UUID.randomUUID().toString(), user.userId, countryId, body.optString("doc_type")!!, sides)
                poiDocuments[document.uuid] = document
                ok(obj("uuid" to document.uuid, "sides" to sides))
            }
            path.startsWith("api/doc-attachment/") -> withUser(account) { user ->
                val (_, _, uuid, side) = path.split('/')
                val document = poiDocuments[uuid]?.takeIf { it.userId == user.userId && side.lowercase() in it.sides }
                    ?: return@withUser error(404, "no such document side")
                if (method == "GET") {
                    val file = document.files[side.lowercase()] ?: return@withUser error(404, "no file")
                    return@withUser MockResponse().setHeader("Content-Type", file.mimeType).setBody(okio.Buffer().write(file.bytes))
                }
                if (document.completed) return@withUser error(409, "document handed in")
                val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.takeIf { it.isNotEmpty() }
                    ?: return@withUser error(400, "not multipart")
                MultipartReader(request.body, boundary).use { reader ->
                    val part = reader.nextPart() ?: return@withUser error(400, "no file")
                    val name = Regex("filename=\"([^\"]*)\"").find(part.headers["Content-Disposition"].orEmpty())?.groupValues?.get(1).orEmpty()
                    val file = Attachment(UUID.randomUUID().toString(), name, part.headers["Content-Type"].orEmpty(), part.body.readByteArray())
                    if (file.bytes.isEmpty()) return@withUser error(400, "The file is empty")
                    document.files[side.lowercase()] = file
                    ok(obj("id" to file.id, "is_successful" to true))
                }
            }
            method == "POST" && path.startsWith("api/poa-doc-attachment/") -> withUser(account) { user ->
                val document = poaDocuments[path.split('/')[2]]?.takeIf { it.userId == user.userId && !it.completed }
                    ?: return@withUser error(404, "no such document")
                val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.takeIf { it.isNotEmpty() }
                    ?: return@withUser error(400, "not multipart")
                MultipartReader(request.body, boundary).use { reader ->
                    val part = reader.nextPart() ?: return@withUser error(400, "no file")
                    val disposition = part.headers["Content-Disposition"].orEmpty()
                    val name = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1).orEmpty()
                    val attachment = Attachment(UUID.randomUUID().toString(), name, part.headers["Content-Type"].orEmpty(), part.body.readByteArray())
                    if (attachment.bytes.isEmpty()) return@withUser ok(obj("id" to "", "is_successful" to false, "message" to "The file is empty"))
                    document.attachments[attachment.id] = attachment
                    ok(obj("id" to attachment.id, "is_successful" to true))
                }
            }
            method == "DELETE" && path.startsWith("api/poa-doc-attachment/") -> withUser(account) { user ->
                val id = path.split('/')[2]
                val document = poaDocuments.values.firstOrNull { it.userId == user.userId && id in it.attachments }
                    ?: return@withUser error(404, "no such file")
                document.attachments.remove(id)
                ok(obj("is_successful" to true))
            }
            method == "GET" && path.startsWith("api/poa-doc-attachment/") -> withUser(account) { user ->
                val id = path.split('/')[2]
                val attachment = poaDocuments.values.filter { it.userId == user.userId }.firstNotNullOfOrNull { it.attachments[id] }
                    ?: return@withUser error(404, "no such file")
                MockResponse().setHeader("Content-Type", attachment.mimeType).setBody(okio.Buffer().write(attachment.bytes))
            }
            else -> null
        }
    }

    private fun withUser(account: Account?, block: (Account) -> MockResponse): MockResponse =
        account?.let(block) ?: error(401, "not authorized")

    private fun ok(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun error(code: Int, message: String) = MockResponse().setResponseCode(code).setBody(obj("message" to message).toString())
}
