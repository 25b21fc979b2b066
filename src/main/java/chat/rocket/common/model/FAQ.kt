package chat.rocket.common.model

import com.squareup.moshi.Json
import java.io.Serializable

data class FAQ @JvmOverloads constructor(
    @Json(name = "_id") val id: String?=null,
    var action: String? = null,
    val answer: String? = null,
    val question: String? = null,
    val writable: Boolean? = null,
    /** Set on a FAQ just added (the FAQ screen hands it on); not sent. */
    val isNew: Boolean? = null
) : Serializable {
    /**
     * Equality compares only id, so FAQs differing in answer or question are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is FAQ && other.id == this.id
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }
}
