/*
 * Abstract contract for builders that record a route type and then serialize their contents as
 * JSON text.
 */
package app.router;

public abstract class RouteBuilder {
	public abstract RouteBuilder setType(String type);
	public abstract String toJson();
}
