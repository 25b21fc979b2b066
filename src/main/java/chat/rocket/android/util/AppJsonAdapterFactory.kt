package chat.rocket.android.util

import com.squareup.moshi.JsonAdapter

import unnamed.ChatModelJsonAdapterFactory

abstract class AppJsonAdapterFactory : JsonAdapter.Factory {

    companion object {

        /**
         * The cast throws on first access unless ChatModelJsonAdapterFactory extends this class.
         */
        val INSTANCE :AppJsonAdapterFactory =  ChatModelJsonAdapterFactory() as AppJsonAdapterFactory
    }
}
