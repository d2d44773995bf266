/*
 * Holds a shared builder made with argument 0. Class loading also builds profile and email Scope
 * objects that nothing keeps.
 */
package app.auth;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
    public static final AuthClientBuilder defaultOptions = new AuthClientBuilder(0);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
