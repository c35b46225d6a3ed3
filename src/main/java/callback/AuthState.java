package callback;

/**
 * The sign-in state handed to LoginPresenter.onAuthResult (the provider's sign-out) and returned by
 * getAuthState; the providers here pass none.
 */
public final class AuthState {
}
