/*
 * Room type converters that map a string list to one text column.
 */
package chat.rocket.android.db

import android.arch.persistence.room.TypeConverter

/** A list of names (a room's muted users) in one column, comma-separated; null stays null. */
class StringListConverter {
    @TypeConverter
    fun fromStringList(list: List<String>?): String? = list?.joinToString(",")

    /**
     * An empty string maps to an empty list, since splitting "" would give a list holding one
     * empty name.
     */
    @TypeConverter
    fun fromString(value: String?): List<String>? = value?.let { if (it.isEmpty()) emptyList() else it.split(",") }
}
