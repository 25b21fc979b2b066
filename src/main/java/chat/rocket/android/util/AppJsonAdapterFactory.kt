/*
 * Exposes one shared Moshi adapter factory, a ChatModelJsonAdapterFactory, as INSTANCE.
 */
package chat.rocket.android.util

import com.squareup.moshi.JsonAdapter

import unnamed.ChatModelJsonAdapterFactory

abstract class AppJsonAdapterFactory : JsonAdapter.Factory {

    companion object {

        val INSTANCE :AppJsonAdapterFactory =  ChatModelJsonAdapterFactory()
    }
}
