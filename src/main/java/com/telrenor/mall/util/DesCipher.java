/*
 * Decrypts server error messages: decryptBase64 turns Base64 text into bytes, decrypt runs DES in
 * CBC mode with PKCS5 padding, and the result is read as UTF-8. The bytes of KEY serve as both the
 * key and the IV. Every failure reaches the caller as a checked exception.
 */
package com.telrenor.mall.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    private static String KEY = "YOUR_KEY";

    public static String decryptBase64(String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bytesrc = Base64.decode(message, Base64.NO_WRAP);
        byte[] retByte = decrypt(bytesrc);
        return new String(retByte, "UTF-8");
    }

    /**
     * DES解密
     */
    public static byte[] decrypt(byte[] src) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // DESKeySpec uses the first 8 bytes and throws InvalidKeyException if there are fewer; the
        // bytes come from the platform default charset.
        DESKeySpec desKey = new DESKeySpec(KEY.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DES in CBC mode needs an 8-byte IV, so init fails unless KEY encodes to exactly 8 bytes.
        IvParameterSpec iv = new IvParameterSpec(KEY.getBytes());

        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

        // A wrong key or corrupted input usually surfaces here as BadPaddingException.
        return cipher.doFinal(src);
    }

}
