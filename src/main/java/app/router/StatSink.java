/*
 * Contract for a sink that receives failure statistics as a raw map of parameters.
 */
package app.router;

import java.util.Map;

public interface StatSink {

	void report(Map params);

}
