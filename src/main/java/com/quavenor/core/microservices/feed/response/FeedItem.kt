/*
 * Holds one feed entry as Gson maps it from API JSON, and lets it travel between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must stay in step: the
 * reader takes the same values in the same order, reading a 0/1 presence int before each nullable
 * value that is not a string. As a Previewable it offers imageUrl only as the original-size image
 * and never a thumbnail. A volatile contentValid flag sits outside equality, hashing and
 * parcelling, so callers can mark the content invalid once and every thread sees it.
 */
package com.quavenor.core.microservices.feed.response

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.feed.MediaType
import com.quavenor.core.microservices.feed.Previewable
import com.quavenor.core.util.ApiResponse
import com.google.gson.annotations.SerializedName

@ApiResponse
class FeedItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("type") val type: String = "",
    @SerializedName("rating") var rating: Int = 0,
    @SerializedName("views") var views: Int = 0,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("source") val source: String? = null,
    @SerializedName("source_url") val sourceUrl: String? = null,
    @SerializedName("image_url") private val imageUrl: String? = null,
    @SerializedName("icons") val icons: List<String>? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("date") val date: Long? = null,
    @SerializedName("main_topic") private val mainTopic: String? = null,
    @SerializedName("topics") val topics: List<String>? = null,
    @SerializedName("lang") private val lang: String? = null,
    @SerializedName("hidden") private val hidden: Boolean? = false,
    @SerializedName("priority") val priority: FeedPriority? = null,
    @SerializedName("like") var like: Boolean? = false,
    @SerializedName("show_image") private val showImage: Boolean,
    @SerializedName("button") val button: FeedButton? = null,
) : Previewable, Parcelable {

    val videoSourceUrl: String?
        get() {
            // The value is non-null only when type is exactly the string "video". For any other
            // type, such as "article" or "tweet", sourceUrl is not exposed here.
            return if (type == "video") sourceUrl else null
        }

    @JvmField
    @Volatile
    var contentValid: Boolean? = null

    override fun isContentValid() = contentValid ?: true

    override fun setContentInvalid() {
        contentValid = false
    }

    /**
     * Only ORIGINAL yields a key, which is imageUrl. THUMBNAIL always gives null, which matches
     * thumbnailPreviewUrl.
     */
    override fun getKeyBase(type: MediaType): String? {
        return when (type) {
            MediaType.THUMBNAIL -> null
            MediaType.ORIGINAL -> imageUrl
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString and writeStringList encode null on their own, so strings and string lists need
     * no flag. Every other nullable field gets a presence int first. For example, date = null
     * writes just 0, while date = 42 writes 1 and then the long 42. Adding or reordering a field
     * here needs the same change in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(id)
        writeString(type)
        writeInt(rating)
        writeInt(views)
        writeString(title)
        writeString(description)
        writeString(source)
        writeString(sourceUrl)
        writeString(imageUrl)
        writeStringList(icons)
        writeString(author)
        if (date == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(date)
        }
        writeString(mainTopic)
        writeStringList(topics)
        writeString(lang)
        if (hidden == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (hidden) 1 else 0)
        }
        if (priority == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The priority is stored by constant name and rebuilt with FeedPriority.valueOf. A
            // name that no longer matches a constant makes reading throw.
            writeString(priority.name)
        }
        // like is a var, so it cannot be smart-cast; the local copy gives a stable value to test
        // and write. this@FeedItem is needed because the receiver of run is the Parcel.
        val like = this@FeedItem.like
        if (like == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (like) 1 else 0)
        }
        // showImage is non-null, so it is written without a presence flag.
        writeInt(if (showImage) 1 else 0)
        if (button == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The button writes its own fields inline at this position, and createFromParcel reads
            // them back through FeedButton.CREATOR.
            button.writeToParcel(this, flags)
        }
    }

    override fun originalPreviewUrl(): String? = imageUrl

    override fun thumbnailPreviewUrl(): String? = null

    override fun toString(): String {
        return "FeedItem(id=$id, type=$type, rating=$rating, views=$views, title=$title, description=$description, source=$source, sourceUrl=$sourceUrl, imageUrl=$imageUrl, icons=$icons, author=$author, date=$date, mainTopic=$mainTopic, topics=$topics, lang=$lang, hidden=$hidden, priority=$priority, like=$like, showImage=$showImage, button=$button)"
    }

    /**
     * Every constructor property is compared, including the mutable rating, views and like, but
     * contentValid is not. A nullable property counts as equal when both sides are null or both
     * hold equal values.
     */
    override fun equals(o: Any?): Boolean {
        if (o === this) return true
        if (o !is FeedItem) return false
        val item = o as FeedItem?
        if (id != item!!.id) return false
        if (type != item.type) return false
        if (rating != item.rating) return false
        if (views != item.views) return false
        if (title != item.title) return false
        if (description != item.description) return false
        if (if (source == null) item.source != null else source != item.source) return false
        if (if (sourceUrl == null) item.sourceUrl != null else sourceUrl != item.sourceUrl) return false
        if (if (imageUrl == null) item.imageUrl != null else imageUrl != item.imageUrl) return false
        if (if (icons == null) item.icons != null else icons != item.icons) return false
        if (if (author == null) item.author != null else author != item.author) return false
        if (if (date == null) item.date != null else date != item.date) return false
        if (if (mainTopic == null) item.mainTopic != null else mainTopic != item.mainTopic) return false
        if (if (topics == null) item.topics != null else topics != item.topics) return false
        if (if (lang == null) item.lang != null else lang != item.lang) return false
        if (if (hidden == null) item.hidden != null else hidden != item.hidden) return false
        if (priority !== item.priority) return false
        if (if (like == null) item.like != null else like != item.like) return false
        if (showImage != item.showImage) return false
        if (button != item.button) return false
        return true
    }

    /**
     * The hash folds in the same properties that equals compares, multiplying by 31 at each step
     * and counting null as 0; Int overflow simply wraps. Because rating, views and like are vars,
     * changing them changes the hash of an item already used as a key in a hash-based set or map.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + type.hashCode()
        result = 31 * result + rating
        result = 31 * result + views
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (sourceUrl?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (icons?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (mainTopic?.hashCode() ?: 0)
        result = 31 * result + (topics?.hashCode() ?: 0)
        result = 31 * result + (lang?.hashCode() ?: 0)
        result = 31 * result + (hidden?.hashCode() ?: 0)
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + (like?.hashCode() ?: 0)
        result = 31 * result + showImage.hashCode()
        result = 31 * result + (button?.hashCode() ?: 0)
        return result
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FeedItem> = object : Parcelable.Creator<FeedItem> {
            // Values are read in exactly the order writeToParcel wrote them. Each "if (readInt()
            // == 0) null else ..." consumes the presence flag before the value. type, title and
            // description use !! because writeToParcel only writes them from non-null properties.
            override fun createFromParcel(source: Parcel) = source.run {
                FeedItem(
                    readInt(),
                    readString()!!,
                    readInt(),
                    readInt(),
                    readString()!!,
                    readString()!!,
                    readString(),
                    readString(),
                    readString(),
                    createStringArrayList(),
                    readString(),
                    if (readInt() == 0) null else readLong(),
                    readString(),
                    createStringArrayList(),
                    readString(),
                    if (readInt() == 0) null else readInt() != 0,
                    if (readInt() == 0) null else FeedPriority.valueOf(readString()!!),
                    if (readInt() == 0) null else readInt() != 0,
                    readInt() != 0,
                    if (readInt() != 0) FeedButton.CREATOR.createFromParcel(this) as FeedButton else null,
                )
            }

            override fun newArray(size: Int): Array<FeedItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
