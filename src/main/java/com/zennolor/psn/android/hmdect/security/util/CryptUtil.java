/*
 * Encrypts strings with a fixed password into Base64 text and turns such text back into strings.
 * The String methods delegate to the byte-array methods, which derive an AES key with
 * PBKDF2WithHmacSHA1 from the password and a fresh random salt, encrypt with AES/CBC/PKCS5Padding
 * under a random IV, and lay out the result as salt, IV, then ciphertext. Decryption splits that
 * layout at fixed offsets, derives the same key again and decrypts. The String methods return null
 * when any exception they catch is raised, and the byte-array methods return null when the output
 * buffer fails.
 */
package com.zennolor.psn.android.hmdect.security.util;

import android.util.Base64;

import com.zennolor.psn.android.hmdect.security.HmdectLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypt Class
 */
public class CryptUtil {
	
    /**
     * CBC requires an IV of exactly one AES block, which is why BLOCK_LENGTH is 16 bytes.
     */
    private static final String ENCRYPTION_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String KEYGEN_ALGORITHM = "PBKDF2WithHmacSHA1";
    /**
     * Given in bits, so PBKDF2 yields 32 bytes and the cipher uses AES-256.
     */
    private static final int KEY_LENGTH = 256;
    /**
     * Key derivation depends on this count, the password and the salt, so changing ITERATION_COUNT
     * or PASSWORD makes earlier output derive a different key; that typically fails with
     * BadPaddingException, and decryptData(String) then returns null.
     */
    private static final int ITERATION_COUNT = 64;
    private static final int BLOCK_LENGTH = 16;
    private static final String PASSWORD = "YOUR_PASSWORD_HERE";
    
	/**
	 * Because the salt and IV are random, the same input gives different output on each call.
	 * Example: a 5-byte string pads to 16 bytes of ciphertext, giving 32 + 16 + 16 = 64 bytes, or
	 * 88 Base64 characters; a 16-byte string pads to 32 bytes, giving 80 bytes, or 108 characters.
	 */
	public static String encryptData(String rawData) {
		try {
			// Encrypt measurement time
			long beforeTime = System.currentTimeMillis();
			byte[] encData = encryptData(PASSWORD.toCharArray(), rawData.getBytes());
			// NO_WRAP keeps the result on one line without line breaks, matching the NO_WRAP
			// decode in decryptData.
			byte[] base64result = Base64.encode(encData, Base64.NO_WRAP);
			HmdectLog.i("Successfully encrypted.");
			String result = new String(base64result, "UTF-8");
			long afterTime = System.currentTimeMillis();
			HmdectLog.d("Encrypt Time [" + (afterTime - beforeTime) + " ms]  ITERATION_COUNT [" + ITERATION_COUNT + "]");
			return result;
			
		} catch (InvalidKeyException e) {
			HmdectLog.e("Encryption failure." + e.getMessage());
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			HmdectLog.e("Encryption failure." + e.getMessage());
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			HmdectLog.e("Encryption failure." + e.getMessage());
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			HmdectLog.e("Encryption failure." + e.getMessage());
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			HmdectLog.e("Encryption failure." + e.getMessage());
			e.printStackTrace();
		} catch (BadPaddingException e) {
			HmdectLog.e("Encryption failure." + e.getMessage());
			e.printStackTrace();
		}  catch (InvalidKeySpecException e) {
			HmdectLog.e("Encryption failure." + e.getMessage());
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			HmdectLog.e("Encryption failure." + e.getMessage());
			e.printStackTrace();
		}

		// Reached after any caught failure; callers must treat null as the failure result.
		return null;
	}

	public static String decryptData(String encData) {
		try {
			// Decrypt measurement time
			long beforeTime = System.currentTimeMillis();
			// The Base64 text must hold at least 48 bytes of salt and IV before the ciphertext
			// starts.
			byte[] encByte = Base64.decode(encData.getBytes(), Base64.NO_WRAP);
			byte[] decByte = decryptData(PASSWORD.toCharArray(), encByte);
			
			HmdectLog.i("Successfully decrypted.");
			String result = new String(decByte, "UTF-8");
			long afterTime = System.currentTimeMillis();
			HmdectLog.d("Decrypt Time [" + (afterTime - beforeTime) + " ms]  ITERATION_COUNT [" + ITERATION_COUNT + "]");
			return result;
		} catch (InvalidKeyException e) {
			HmdectLog.e("Decryption failure." + e.getMessage());
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			HmdectLog.e("Decryption failure." + e.getMessage());
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			HmdectLog.e("Decryption failure." + e.getMessage());
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			HmdectLog.e("Decryption failure." + e.getMessage());
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			HmdectLog.e("Decryption failure." + e.getMessage());
			e.printStackTrace();
		} catch (BadPaddingException e) {
			HmdectLog.e("Decryption failure." + e.getMessage());
			e.printStackTrace();
		}  catch (InvalidKeySpecException e) {
			HmdectLog.e("Decryption failure." + e.getMessage());
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			HmdectLog.e("Decryption failure." + e.getMessage());
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e){
			HmdectLog.e("Decryption failure." + e.getMessage());
			e.printStackTrace();
		}
		
		return null;
	}

    /**
     * Output layout: bytes 0-31 are the salt, 32-47 the IV and the rest the ciphertext, all stored
     * in the clear so decryptData can derive the same key again.
     */
    public static byte[] encryptData(char[] password, byte[] rawData)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            InvalidKeySpecException
    {
        // salt generate.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        SecureRandom random = new SecureRandom();
        final byte[] salt = new byte[32];
        random.nextBytes(salt);

        // AES KeySpec generate.
        KeySpec keySpec = new PBEKeySpec(password, salt, ITERATION_COUNT, KEY_LENGTH);
        SecretKeyFactory factory = SecretKeyFactory.getInstance(KEYGEN_ALGORITHM);
        // The derived key bytes are wrapped as an AES key for the cipher.
        SecretKey secretKey = new SecretKeySpec(factory.generateSecret(keySpec).getEncoded(), "AES");

        // AES Cipher generate.
        Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
        byte[] iv = new byte[BLOCK_LENGTH];
        random.nextBytes(iv);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

        // Encrypt !
        byte[] encData = null;
        try {
            // The write order fixes the offsets that decryptData slices at; changing it breaks
            // decryption of both new and stored data.
            bout.write(salt);
            bout.write(iv);

            encData = cipher.doFinal(rawData);
            if (encData != null) {
                bout.write(encData);
            }
            bout.flush();
            encData = bout.toByteArray();
        } catch (IOException ie) {
            HmdectLog.e("IOException (ByteArrayOutputStream#write, flush) Message=" + ie.getMessage());
            ie.printStackTrace();
            // A write failure returns null rather than a partly written buffer.
            encData = null;
            
        } finally {
            if (bout != null) {
                try {
                    bout.close();
                } catch (Exception e) {
                    HmdectLog.e("[bout]Exception (ByteArrayOutputStream#close) Message=" + e.getMessage());
                }
            }
        }
        return encData;
    }


    /**
     * Reverses encryptData(char[], byte[]) by slicing the salt at 0-32 and the IV at 32-48,
     * deriving the key with the same iteration count and length, and decrypting everything from
     * offset 48 onward.
     */
    public static byte[] decryptData(char[] password, final byte[] encData)
    		throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            InvalidKeySpecException
    {
    	ByteArrayOutputStream bout = new ByteArrayOutputStream();
    	byte[] decData = null;
    	try {     		
    		// salt Segmentation.
    		byte[] salt = Arrays.copyOfRange(encData, 0, 32);
    		
    		// iv Segmentation. 
    		byte[] iv = Arrays.copyOfRange(encData, 32, 48);
    		
    		// AES KeySpec generate.
    		KeySpec keySpec = new PBEKeySpec(password, salt, ITERATION_COUNT, KEY_LENGTH);
    		
    		SecretKeyFactory factory = SecretKeyFactory.getInstance(KEYGEN_ALGORITHM);
    		SecretKey secretKey = new SecretKeySpec(factory.generateSecret(keySpec).getEncoded(), "AES");
    		
    		// AES Cipher generate.
    		Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
    		IvParameterSpec ivSpec = new IvParameterSpec(iv);
    		cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
    		// Decrypt !
    		byte[] CopyEncData = Arrays.copyOfRange(encData, 48, encData.length);
    		// A wrong password or altered data typically shows up here as BadPaddingException,
    		// which propagates to the caller.
    		decData = cipher.doFinal(CopyEncData);
    	
    		bout.write( decData );
    		bout.flush();
    		decData = bout.toByteArray();
    		
    	} catch (IOException ie) {
    		HmdectLog.e("IOException (ByteArrayOutputStream#write, flush) Message=" + ie.getMessage());
            ie.printStackTrace();
            decData = null;
    	} finally {
    		if (bout != null) {
                try {
                    bout.close();
                } catch (Exception e) {
                    HmdectLog.e("[bout]Exception (ByteArrayOutputStream#close) Message=" + e.getMessage());
                }
            }
    	}
    	return decData;
    }
}
