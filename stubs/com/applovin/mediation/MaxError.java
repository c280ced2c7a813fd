/*
 * Carries a message only, with no error code, unlike the SDK's MaxError interface.
 */
package com.applovin.mediation;

/** Stand-in: a load or display failure. */
public class MaxError {
	public final String message;

	public MaxError(String message) {
		this.message = message;
	}
}
