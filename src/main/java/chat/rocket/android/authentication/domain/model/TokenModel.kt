/*
 * Declares the field-less TokenModel and its JSON adapter, an EmptyJsonAdapter handed the
 * TokenModel constructor.
 */
package chat.rocket.android.authentication.domain.model

import chat.rocket.core.internal.EmptyJsonAdapter

/** A token as the app's adapter factory names it; the token repository keeps the SDK's Token instead. */
class TokenModel

class KotshiTokenModelJsonAdapter : EmptyJsonAdapter<TokenModel>(::TokenModel)
