/*
 * Sets up an AES encrypt cipher from LicenseManager.KEY, then sleeps a random one to three seconds
 * on the calling thread. If the cipher cannot be obtained, the process ends through
 * System.exit(0).
 */
package com.jalnonor.overclock.ultimate;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

final class LicenseCheckTask implements Runnable {
	
	LicenseCheckTask() {
		super();
	}

	@Override
	public final void run() {
		SecretKeySpec keySpec = new SecretKeySpec(LicenseManager.KEY, "AES");
		Cipher cipher;
		try {
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		} catch(NoSuchAlgorithmException e) {
			e.getMessage();
			System.exit(0);
			return;
		} catch(NoSuchPaddingException e) {
			e.getMessage();
			System.exit(0);
			return;
		}

		try {
			cipher.init(1, keySpec);
		} catch(InvalidKeyException e) {
			e.getMessage();
		}

		// Wait one to three seconds
		int delay = 1000 * (1 + (new Random()).nextInt(3));
		// An interrupt ends the wait early, and run then returns normally.
		try {
			Thread.sleep((long)delay);
		} catch(InterruptedException e) {

		}
	}

}
