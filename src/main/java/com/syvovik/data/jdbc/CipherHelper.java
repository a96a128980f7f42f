/*
 * Encrypts strings to Base64 text and decrypts such text back, using one cipher per direction that
 * a constructor sets up from either a key and transformation name or a password. A static block
 * fills the messages table first. Its entries supply the log and exception texts, the password key
 * factory name and the charset name. Setup failures throw IllegalArgumentException, while encrypt
 * and decrypt log the failure and return null.
 */
package com.syvovik.data.jdbc;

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
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.util.Base64;

public class CipherHelper
{
    private final Log log = LogFactory.getLog(getClass());
    
    /**
     * Read-only after class initialization. Each catch clause picks an entry by a fixed index, so
     * reordering the table changes which text a failure reports.
     */
    private static final String[] messages;
    
    /*
     * Decodes the string table.
     */
    static
    {
        String[] msg = new String[] {"", "", "", "", "", 
                "", "", "", "", "", ""};
        
        String enc = "";
        String dec;
        String res;
        int stage = -1;
        // Each pass turns enc into dec, stores dec in the slot for the current stage and feeds res
        // to the next pass. Stage -1 fills slot 0 and stage 0 fills slot 1, up to stage 9, which
        // fills slot 10 and ends the loop.
        do
        {
            char[] chars = ("" + enc).toCharArray();
            res = "";
            int x = 0, y = 0;
            boolean cont = false;
            // The cont flag alternates two steps. One is an end check that interns the finished
            // text and exits once x reaches the length. The other XORs character y with one of
            // five values picked by x mod 5, after which both indexes advance.
            while (true)
            {
                if (!cont) {
                    if (chars.length <= x) {
                        dec = (new String(chars)).intern();
                        break;
                    }
                } else {
                    int i;
                    switch (x % 5)
                    {
                    case 0: i = 41; break;
                    case 1: i = 71; break;
                    case 2: i = 111; break;
                    case 3: i = 52; break;
                    default: i = 49;
                    }
                    chars[y] = (char) (chars[y] ^ i);
                    ++x;
                    y = x;
                }
                cont = !cont;
            }
            switch (stage)
            {
            case 0: msg[1] = dec; enc = res; stage = 1; continue;
            case 1: msg[2] = dec; enc = res; stage = 2; continue;
            case 2: msg[3] = dec; enc = res; stage = 3; continue;
            case 3: msg[4] = dec; enc = res; stage = 4; continue;
            case 4: msg[5] = dec; enc = res; stage = 5; continue;
            case 5: msg[6] = dec; enc = res; stage = 6; continue;
            case 6: msg[7] = dec; enc = res; stage = 7; continue;
            case 7: msg[8] = dec; enc = res; stage = 8; continue;
            case 8: msg[9] = dec; enc = res; stage = 9; continue;
            case 9: msg[10] = dec; break;
            default: msg[0] = dec; enc = res; stage = 0; continue;
            }
            // Only the stage 9 case reaches here: its break leaves just the switch, and this one
            // leaves the do loop.
            break;
        } while (true);
        messages = msg;
    }
    
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /**
     * Unknown algorithm or padding names and a rejected key are logged and rethrown as
     * IllegalArgumentException carrying the original exception as its cause.
     */
    public CipherHelper(final SecretKey key, String algorithm)
    {
        try
        {
            encryptCipher = Cipher.getInstance(algorithm);
            decryptCipher = Cipher.getInstance(algorithm);
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        }
        catch (NoSuchPaddingException ex)
        {
            log.error(messages[1]);
            throw new IllegalArgumentException(messages[1], ex);
        }
        catch (NoSuchAlgorithmException ex)
        {
            log.error(messages[0]);
            throw new IllegalArgumentException(messages[0], ex);
        }
        catch (InvalidKeyException ex)
        {
            log.error(messages[2]);
            throw new IllegalArgumentException(messages[2], ex);
        }
    }
    
    /** Convenience constructor for password. */
    public CipherHelper(final String password)
    {
        final byte[] salt = {};
        try
        {
            // A null password throws NullPointerException here, and no catch clause handles it.
            // The ciphers take the algorithm the derived key reports, so the transformation
            // follows the factory named by messages[9].
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 19);
            SecretKey key = SecretKeyFactory.getInstance(messages[9]).generateSecret(keySpec);
            encryptCipher = Cipher.getInstance(key.getAlgorithm());
            decryptCipher = Cipher.getInstance(key.getAlgorithm());
            // The same salt and count as in the key spec are passed again, so both ciphers run
            // with identical parameters.
            PBEParameterSpec parameterSpec = new PBEParameterSpec(salt, 19);
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, parameterSpec);
            decryptCipher.init(Cipher.DECRYPT_MODE, key, parameterSpec);
        }
        catch (InvalidAlgorithmParameterException ex)
        {
            log.error(messages[8]);
            throw new IllegalArgumentException(messages[8], ex);
        }
        catch (InvalidKeySpecException ex)
        {
            log.error(messages[10]);
            throw new IllegalArgumentException(messages[10], ex);
        }
        catch (NoSuchPaddingException ex)
        {
            log.error(messages[1]);
            throw new IllegalArgumentException(messages[1], ex);
        }
        catch (NoSuchAlgorithmException ex)
        {
            log.error(messages[0]);
            throw new IllegalArgumentException(messages[0], ex);
        }
        catch (InvalidKeyException ex)
        {
            log.error(messages[2]);
            throw new IllegalArgumentException(messages[2], ex);
        }
    }

    /**
     * Encodes str with the charset named by messages[4], encrypts it in one doFinal call and
     * returns standard Base64. doFinal resets the cipher, so the same instance serves later calls.
     * Callers must handle a null result.
     */
    public String encrypt(String str)
    {
        try
        {
            // Encode the string into bytes
            byte[] bytes;
            bytes = str.getBytes(messages[4]);
            // Encrypt
            byte[] enc = encryptCipher.doFinal(bytes);
            // Encode bytes to base64 to get a string
            return Base64.getEncoder().encodeToString(enc);
        }
        catch (BadPaddingException ex)
        {
            log.error(messages[3]);
        }
        catch (IllegalBlockSizeException ex)
        {
            log.error(messages[6]);
        }
        catch (UnsupportedEncodingException ex)
        {
            log.error(messages[5]);
        }
        return null;
    }

    public String decrypt(String str)
    {
        try
        {
            // Decode base64 to get bytes
            byte[] dec = Base64.getDecoder().decode(str);
            // Decrypt
            byte[] bytes = decryptCipher.doFinal(dec);
            // Decode the bytes into a string
            return new String(bytes, messages[4]);
        }
        catch (BadPaddingException ex)
        {
            log.error(messages[3]);
        }
        catch (IllegalBlockSizeException ex)
        {
            log.error(messages[6]);
        }
        catch (UnsupportedEncodingException ex)
        {
            log.error(messages[5]);
        }
        catch (IllegalArgumentException ex)
        {
            // Malformed Base64 makes the decoder throw IllegalArgumentException, so catching it
            // means bad input yields null like any other decryption failure.
            log.error(messages[7]);
        }
        return null;
    }
}
