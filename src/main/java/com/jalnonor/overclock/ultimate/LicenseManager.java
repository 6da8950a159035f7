/*
 * Writes and reads a license record tied to the device's ANDROID_ID and the app's package name.
 * serialize joins id, package, timestamp and licensed flag with commas, encrypts the text with AES
 * in ECB mode under a key derived from the device ID, and returns it as Base64. load reverses
 * these steps and accepts the record only if it has four fields and its ID and package match the
 * current device and app. The constructor, checkCipher and startVerifier first set up an AES
 * cipher from KEY.
 */
package com.jalnonor.overclock.ultimate;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class LicenseManager {
    // Placeholder: the real 32-byte AES key goes here
    public static final byte[] KEY = new byte[32];
    // Placeholder: the real 16-byte value goes here
    public static final byte[] iv = new byte[16];

    /**
     * ANDROID_ID from Settings.Secure; it is both the first record field and the source of the
     * derived key.
     */
    private String deviceId;
    private String packageName;
    /**
     * Milliseconds since the epoch, set by serialize or restored by load; it is 0 on a new
     * manager.
     */
    private long lastCheck;
    /**
     * False until markLicensed runs or load restores a true field.
     */
    private boolean licensed;


    /**
     * Reads the ID and package from the context. A new manager has lastCheck 0 and licensed false,
     * so it stays unlicensed until load or markLicensed changes that.
     */
    public LicenseManager(Context context) {
        SecretKeySpec key = new SecretKeySpec(KEY, "AES");
        Cipher cipher = null;

        // A missing transformation ends the process through System.exit; a rejected key is only
        // caught.
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
            System.exit(0);
            return;
        } catch (NoSuchPaddingException e) {
            e.getMessage();
            System.exit(0);
            return;
        }

        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (InvalidKeyException e) {
            e.getMessage();
        }

        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        packageName = context.getPackageName();

        lastCheck = 0;
    }

    /**
     * Returns null if the cipher cannot be set up, the serial does not decrypt (wrong block size
     * or padding, as with a serial written on another device), the record does not have four
     * fields, or the ID or package does not match.
     */
    public static LicenseManager load(Context context, String serial){
        LicenseManager licenseManager = new LicenseManager(context);

        // serialize uses the same derivation, so only a serial written for this device ID decrypts
        // here.
        byte[] deviceKey = deriveKey(licenseManager.deviceId);



        SecretKeySpec key = new SecretKeySpec(deviceKey, "AES");
        Cipher cipher = null;

        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
            return null;
        } catch (NoSuchPaddingException e) {
            e.getMessage();
            return null;
        }

        try {
            cipher.init(Cipher.DECRYPT_MODE, key);
        } catch (InvalidKeyException e) {
            e.getMessage();
            return null;
        }

        byte[] encryptedLicense = Base64.decode(serial, Base64.DEFAULT);
        byte[] decryptedLicense = null;

        try {
            decryptedLicense = cipher.doFinal(encryptedLicense);
        } catch (IllegalBlockSizeException e) {
            e.getMessage();
            return null;
        } catch (BadPaddingException e) {
            e.getMessage();
            return null;
        }

        String saveDeviceId = null;
        String savePackageName = null;
        long saveLastCheckTimeStamp = 0;
        boolean saveIsOptimized = false;

        // Decoded with the platform default charset, matching the getBytes call in serialize.
        String license = new String(decryptedLicense);
        String testStr = "license key=" + license;

        String[] licenseData = license.split(",");

        // split drops trailing empty strings, so "id,pkg,123," gives three fields and is rejected.
        if (licenseData.length != 4){
            testStr = "saved license key is invalid. length=" + licenseData.length;
            return null;
        }

        saveDeviceId = licenseData[0];
        savePackageName = licenseData[1];

        if (!(licenseManager.deviceId.equals(saveDeviceId) && licenseManager.packageName.equals(savePackageName)))
            return null;

        // A timestamp field that is not a number makes Long.parseLong throw instead of returning
        // null.
        saveLastCheckTimeStamp = Long.parseLong(licenseData[2]);
        // Boolean.parseBoolean gives true only for "true" in any case; any other text gives false.
        saveIsOptimized = Boolean.parseBoolean(licenseData[3]);

        licenseManager.lastCheck = saveLastCheckTimeStamp;
        licenseManager.licensed = saveIsOptimized;

        return licenseManager;
    }

    /**
     * Starts from the array returned by SuperClass.loadKey and overwrites its leading bytes with
     * the ID's bytes in the default charset; a 16-byte ID replaces the first 16 and leaves the
     * rest as loaded. That array must be at least as long as the ID bytes. If its length is not a
     * valid AES key size, init throws InvalidKeyException, so load returns null and serialize
     * returns "3".
     */
    private static byte[] deriveKey(String deviceId){

        byte [] deviceIdBytes = deviceId.getBytes();
        int deviceIdLength = deviceIdBytes.length;

        byte[] deviceKey = SuperClass.loadKey();

        for (int i = 0; i < deviceIdLength; i++) {
            deviceKey[i] = deviceIdBytes[i];
        }

        return deviceKey;

    }
    /**
     * Returns false on every path, including after the cipher is set up.
     */
    public static boolean checkCipher() {
        {
            SecretKeySpec key = new SecretKeySpec(KEY, "AES");
            Cipher cipher = null;

            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            } catch (NoSuchAlgorithmException e) {
                e.getMessage();
                return false;
            } catch (NoSuchPaddingException e) {
                e.getMessage();
                return false;
            }

            try {
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } catch (InvalidKeyException e) {
                e.getMessage();
            }

        }

        return false;
    }

    /**
     * Sets up the KEY cipher as the constructor does, exiting the process if the transformation is
     * missing, then starts LicenseCheckTask on a new thread and returns without waiting for it.
     */
    public static void startVerifier() {
        {
            SecretKeySpec key = new SecretKeySpec(KEY, "AES");
            Cipher cipher = null;

            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            } catch (NoSuchAlgorithmException e) {
                e.getMessage();
                System.exit(0);
                return;
            } catch (NoSuchPaddingException e) {
                e.getMessage();
                System.exit(0);
                return;
            }

            try {
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } catch (InvalidKeyException e) {
                e.getMessage();
            }

        }

        new Thread(null, new LicenseCheckTask()).start();
    }

    /**
     * Returns the time of the last serialize call or of the restored record, or 0 if neither has
     * happened.
     */
    public long getTimestamp(){
        return lastCheck;
    }

    public void markLicensed(){
        licensed = true;
    }

    public boolean isLicensed(){
        return licensed;
    }

    /**
     * Stamps lastCheck with the current time before encrypting, so each call changes the stored
     * timestamp and the output. On failure it returns the codes "1" to "5" (algorithm, padding,
     * key, block size, padding error) instead of Base64. A real serial is at least 24 characters,
     * because AES output is at least one 16-byte block, so callers can tell the two apart.
     */
    public String serialize(){

        byte[] deviceKey = deriveKey(deviceId);

        lastCheck = System.currentTimeMillis();
        // The plain record looks like "id,pkg,123,false"; load splits it on the same commas.
        String licenseKey = deviceId + "," + packageName + "," + lastCheck + "," + licensed;

        SecretKeySpec key = new SecretKeySpec(deviceKey, "AES");
        Cipher cipher = null;

        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
            return "1";
        } catch (NoSuchPaddingException e) {
            e.getMessage();
            return "2";
        }

        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (InvalidKeyException e) {
            e.getMessage();
            return "3";
        }

        byte[] encryptedLicense = null;

        try {
            encryptedLicense = cipher.doFinal(licenseKey.getBytes());
        } catch (IllegalBlockSizeException e) {
            e.getMessage();
            return "4";
        } catch (BadPaddingException e) {
            e.getMessage();
            return "5";
        }

        return Base64.encodeToString(encryptedLicense, Base64.DEFAULT);
    }
}
