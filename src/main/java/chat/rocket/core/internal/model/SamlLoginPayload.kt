package chat.rocket.core.internal.model

/**
 * SamlLoginPayload is a payload to log in with SAML.
 */
data class SamlLoginPayload(

    /**
     * Flag to indicate that this is a SAML login.
     */
    val saml: Boolean = true,

    /**
     * SAML credential token.
     */
    val credentialToken: String
)
