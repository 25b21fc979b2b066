/*
 * Query variants: activity or name ordering, each optionally grouped, or free-text search.
 */
package com.lanvitor.android.sdk.chat.rooms.viewmodel

sealed class Query {
    data class ByActivity(val grouped: Boolean = false) : Query()
    data class ByName(val grouped: Boolean = false) : Query()

    data class Search(val query: String) : Query()
}
