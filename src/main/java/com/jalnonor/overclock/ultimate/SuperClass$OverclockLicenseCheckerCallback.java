/*
 * Forwards the three license outcomes to the owning activity: allow to onAllow, dontAllow to
 * onLicenseDenied, and applicationError to reportError, which each post work to its handler.
 */
package com.jalnonor.overclock.ultimate;

public class SuperClass$OverclockLicenseCheckerCallback {
	final SuperClass activity;

	public SuperClass$OverclockLicenseCheckerCallback(SuperClass activity) {
		this.activity = activity;
	}

	public void allow() {
		this.activity.onAllow();
	}

	public void applicationError(String message) {
		this.activity.reportError(message);
	}

	public void dontAllow() {
		this.activity.onLicenseDenied();
	}
}
