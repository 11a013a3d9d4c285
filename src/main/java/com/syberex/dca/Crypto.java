package com.syberex.dca;

/**
 *
 * This object provides an encrypt/decrypt capability
 * 
 */

public class Crypto {
    static char[] salt = "SALT_PLACEHOLDER".toCharArray();

    /**
     * Encrypts the string
     *
     * @param unencrypted   the clear text string.
     */
    public static String encrypt(String unencrypted) {
        char[] chars = new char[unencrypted.length()];
        unencrypted.getChars(0, unencrypted.length(), chars, 0);

        for(int i=0; i < chars.length; i++) {
            chars[i] ^= salt[i%salt.length];
        }
        
        return new String(chars);
    }

    /**
     * Decrypts the string
     *
     * @param encrypted     the encrypted string.
     */
    public static String decrypt(String encrypted) {
        return encrypt(encrypted);
    }


    /**
     * Apply a ROT13 to alpha, ROT5 to numeric chars.
     *
     * @param   inStr       an unencrypted string.
     * @return  an encoded string
     */
    public static String rot13_5(String inStr) {
        inStr = inStr.trim();
        char[]  chars = new char[inStr.length()];
        inStr.getChars(0, inStr.length(), chars, 0);
        for (int i = 0; i < inStr.length(); i++) {
            if (chars[i] >= 'A' && chars[i] <= 'Z') {
                chars[i] += 13;
                if (chars[i] > 'Z')
                    chars[i] -= 26;
            }
            if (chars[i] >= 'a' && chars[i] <= 'z') {
                chars[i] += 13;
                if (chars[i] > 'z')
                    chars[i] -= 26;
            }

            if (chars[i] >= '0' && chars[i] <= '9') {
                chars[i] += 5;
                if (chars[i] > '9')
                    chars[i] -= 10;
            }
        }
        return new String(chars);
    }
}
