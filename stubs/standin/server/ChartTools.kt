/*
 * Stands in for the app's server: the user's chart templates and indicator scripts (the tech
 * instruments service), answering the template and script commands from state it keeps and pushing
 * "modified-templates" to the user's other connections.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class ChartTools(private val state: ServerState) {

    private val templates = ArrayList<Pair<Long, JsonObject>>()
    private val scripts = ArrayList<Pair<Long, JsonObject>>()

    fun getTemplates(c: Call): JsonElement {
        val limit = c.body.optLong("limit")?.toInt() ?: 100
        return json(templates.filter { it.first == c.userId }.map { it.second }.take(limit))
    }

    /** Adds (id null) or replaces a template; its chart, indicators and figures are kept as sent. */
    fun saveTemplate(c: Call, id: Long?): JsonObject {
        val name = c.body.string("name")
        if (name.isBlank()) throw CommandError(4000, "name must not be empty", "invalid_name")
        if (id != null && templates.none { it.first == c.userId && it.second.long("id") == id }) {
            throw CommandError(4004, "no template $id", "not_found")
        }
        val template = obj(
            "id" to (id ?: state.nextId()), "name" to name,
            "chart" to (c.body.get("chart")?.takeIf { it.isJsonObject } ?: JsonObject()),
            "indicators" to (c.body.get("indicators")?.takeIf { it.isJsonArray } ?: JsonArray()),
            "figures" to (c.body.get("figures")?.takeIf { it.isJsonArray } ?: JsonArray())
        )
        templates.removeAll { it.first == c.userId && it.second.long("id") == template.long("id") }
        templates += c.userId to template
        state.publisher(c.userId, "modified-templates", "", obj("changed" to listOf(template), "removed" to JsonArray()))
        return template
    }

    fun deleteTemplate(c: Call): JsonObject {
        val id = c.body.long("template_id")
        if (!templates.removeAll { it.first == c.userId && it.second.long("id") == id }) {
            throw CommandError(4004, "no template $id", "not_found")
        }
        state.publisher(c.userId, "modified-templates", "", obj("changed" to JsonArray(), "removed" to listOf(id)))
        return obj("is_successful" to true)
    }

    fun getScripts(c: Call): JsonElement = json(scripts.filter { it.first == c.userId }.map { it.second })

    /** Saves a script; its name is the first comment line of the source ("-- name" or "# name"). */
    fun saveScript(c: Call): JsonObject {
        val source = c.body.string("script")
        if (source.isBlank()) throw CommandError(4000, "script must not be empty", "invalid_script")
        val name = source.lineSequence().map { it.trim() }.firstOrNull { it.startsWith("--") || it.startsWith("#") }
            ?.trimStart('-', '#', ' ')?.takeIf { it.isNotEmpty() } ?: "Script"
        val script = obj("id" to state.nextId(), "name" to name, "source" to source, "updated_at" to state.now())
        scripts += c.userId to script
        return script
    }

    fun deleteScript(c: Call): JsonObject {
        val id = c.body.long("id")
        if (!scripts.removeAll { it.first == c.userId && it.second.long("id") == id }) {
            throw CommandError(4004, "no script $id", "not_found")
        }
        return obj("is_successful" to true)
    }
}
