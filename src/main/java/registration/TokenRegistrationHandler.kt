package registration

/** Hands its push token to the registration it was given and returns that registration's result. */
class TokenRegistrationHandler(private val token: String, private val register: (String) -> Any) {
    fun registerPushToken() = register(token)
}
