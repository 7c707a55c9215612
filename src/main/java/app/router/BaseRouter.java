/*
 * Empty abstract base that the RequestBuilder setters return for call chaining; it declares no
 * members.
 */
package app.router;

public abstract class BaseRouter {
}
