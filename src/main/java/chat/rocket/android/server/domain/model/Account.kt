/*
 * An empty Account type and its Moshi adapter, built from EmptyJsonAdapter with Account's
 * constructor.
 */
package chat.rocket.android.server.domain.model

import chat.rocket.core.internal.EmptyJsonAdapter

/** An account as the app's adapter factory names it; nothing of the app keeps or reads one. */
class Account

class KotshiAccountJsonAdapter : EmptyJsonAdapter<Account>(::Account)
