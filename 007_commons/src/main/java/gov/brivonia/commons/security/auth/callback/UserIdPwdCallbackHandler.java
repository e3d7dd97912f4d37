/*
 * Supplies fixed credentials to a JAAS login module: the module passes its callbacks to handle,
 * which fills each name callback with the user ID and each password callback with the password as
 * a new char array.
 */
package gov.brivonia.commons.security.auth.callback;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers a login module's name and password callbacks with a fixed user ID and password.
 */
public class UserIdPwdCallbackHandler implements CallbackHandler {

	private final String userId;
	private final String password;

	public UserIdPwdCallbackHandler(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		// Callbacks are handled in array order, so earlier ones are already filled when a later
		// unsupported one ends the call.
		for (Callback cb : callbacks) {
			if (cb instanceof NameCallback) {
				((NameCallback) cb).setName(userId);
			} else if (cb instanceof PasswordCallback) {
				((PasswordCallback) cb).setPassword((password == null) ? null : password.toCharArray());
			} else {
				// Any other callback type ends handling here, and the login module receives the
				// exception.
				throw new UnsupportedCallbackException(cb);
			}
		}
	}
}
