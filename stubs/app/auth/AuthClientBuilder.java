// Stand-in for Google Play services' sign-in options builder (GMS is not served); AuthScopes only
// creates one.
package app.auth;

public final class AuthClientBuilder {
    public final int kind;

    public AuthClientBuilder(int kind) {
        this.kind = kind;
    }
}
