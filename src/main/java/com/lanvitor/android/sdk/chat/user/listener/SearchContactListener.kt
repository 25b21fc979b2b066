/*
 * Receives the Contact list that a contact search produced; it has no failure callback.
 */
package com.lanvitor.android.sdk.chat.user.listener

import com.lanvitor.android.sdk.chat.user.Contact

interface SearchContactListener {
    fun onSearchSuccess(contacts: List<Contact>)
}
