/*
 * Builds request URLs by appending an endpoint path to a static base URL that switchToDebugServer
 * replaces for every later call.
 */
package com.ixtario.task.util;

public class ApiUrl 
{
	public static String baseUrl = "http://sdk.adnetwork.example/sdk/"; 
	public String endpointName;
	public String endpointPath;

	public static String buildUrl(String endPath)
	{
		return baseUrl+endPath;
	}

	public static void switchToDebugServer() {
		baseUrl = "http://debug.sdk.adnetwork.example/sdk/";
	}
}
