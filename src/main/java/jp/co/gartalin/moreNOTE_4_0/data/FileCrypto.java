/*
 * Encrypts and decrypts byte arrays, strings and files with one symmetric key and IV built from
 * the static arrays. Each operation creates a new Cipher whose transformation name, like the key's
 * algorithm name, comes from StringLookup. The file helpers read the whole file into memory and
 * hand it to encrypt or decrypt, while decryptFileTo streams from one file to another. Exceptions
 * inside encrypt, decrypt, decryptFileTo and readFileBytes are caught and reported as a null
 * result or false.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 対称鍵暗号化を用いて内部ファイルを
 * 暗号化・復号する
 *
 */
public class FileCrypto {
    private static final String EMPTY_LABEL = "";

    private static final String EMPTY_TEXT = "";

    /**
     * Key material handed to SecretKeySpec through getKeyBytes; every cipher operation in this
     * class uses it.
     */
    private static final byte[] KEY_BYTES = new byte[] {};

    // 未使用
    private static final byte[] ALT_KEY_BYTES = new byte[] {};

    /**
     * This one IV array is passed to every cipher init here, for encryption and decryption alike.
     */
    private static final byte[] IV_BYTES = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0 };

    private static byte[] getKeyBytes() {
        return KEY_BYTES;
    }

    /**
     * 対称鍵暗号化 [ブロック暗号(共通鍵暗号)]
     */
    private static SecretKeySpec buildKey() {
        // The algorithm name comes from StringLookup. If the lookup throws LookupException, the
        // spec stays null and is passed on to cipher.init as is.
        SecretKeySpec buildKey = null;
        try {
            /** 対称鍵暗号Keyの生成 */
            buildKey = new SecretKeySpec(getKeyBytes(), StringLookup.endsWith("", 4));
        } catch(LookupException e) {}
        return buildKey;
    }

    /**
     * 対称鍵暗号IV設定
     */
    private static IvParameterSpec buildIv() {
        // Any exception while wrapping the IV is printed, and null is returned.
        IvParameterSpec buildIv;
        try {
            buildIv = new IvParameterSpec(IV_BYTES);
        } catch (Exception e) {
            buildIv = null;
            e.printStackTrace();
        }
        return buildIv;
    }

    /**
     * Encrypts the supplied file.
     */
    public static byte[] encryptFile(File aFile) {
        // A missing file gives null from readFileBytes and an empty file gives an empty array;
        // encrypt returns null for both.
        byte[] encryptFile = null;
        try {
            encryptFile = encrypt(readFileBytes(aFile));
        } catch(LookupException e) {}
        return encryptFile;
    }

    /**
     * Decrypts the supplied text.
     */
    public static byte[] decrypt(byte[] aBytes) {
        // Null or empty input returns null before any cipher is built, so callers cannot tell that
        // case from a failed decryption by the result alone.
        if ( aBytes == null || aBytes.length == 0 ) {
            return null;
        }
        byte[] decrypt = null;
        try {
            // Prepare the cryptographic material
            // Transformation of the algorithm
            Cipher cipher = Cipher.getInstance(StringLookup.endsWith("", -21));
            cipher.init(Cipher.DECRYPT_MODE, buildKey(), buildIv());

            Logger.logDebug(StringLookup.endsWith(EMPTY_LABEL, 145),
                        StringLookup.endsWith(EMPTY_TEXT, 123));

            // doFinal handles the whole array in one step. Any exception it throws, such as a
            // padding or key error, is logged, and the method returns null.
            decrypt = cipher.doFinal(aBytes);

            if ( decrypt == null ) {
                Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT, -20),
                            StringLookup.endsWith(EMPTY_TEXT, 343));
            } else {
                Logger.logDebug(StringLookup.endsWith(EMPTY_LABEL, 86),
                            StringLookup.endsWith(EMPTY_TEXT, 6));
            }
        } catch ( Exception e ) {
            Logger.logDebug(StringLookup.endsWith(EMPTY_LABEL, -76),
                        StringLookup.endsWith(EMPTY_TEXT, 5));
            Logger.logDebug(StringLookup.endsWith(EMPTY_LABEL, 113), e.toString());
            e.printStackTrace();
            decrypt = null;
        }
        return decrypt;
    }

    /**
     * Decrypts the supplied file.
     */
    public static byte[] decryptFile(File aFile) {
        // Reads the whole file and decrypts it; a missing or empty file returns null.
        byte[] decryptFile = null;
        try {
            decryptFile = decrypt(readFileBytes(aFile));
        } catch(LookupException e) {}
        return decryptFile;
    }

    /**
     * Decrypts the text from a file into another file.
     */
    public static boolean decryptFileTo(String aInFilePath, String aOutFilePath) {
        // Blank paths or a missing input file return false before the output path is touched;
        // otherwise an existing output file is deleted first.
        if (StringUtils.isBlank(aInFilePath)
                || StringUtils.isBlank(aOutFilePath)) {
            return false;
        }
        if (!FileUtils2.fileExists(aInFilePath)) {
            return false;
        }
        /*
         * 出力先ファイルが既にあれば削除する。
         */
        if (FileUtils2.fileExists(aOutFilePath)) {
            FileUtils2.deleteFile(aOutFilePath);
        }
        boolean decryptFileTo = false;
        InputStream in;
        OutputStream out;
        try {
            // Prepare the cryptographic material
            Cipher cipher = Cipher.getInstance(StringLookup.endsWith(EMPTY_TEXT, 72));
            // The cipher is initialised before the streams open; the CipherInputStream wrapped
            // around the input file decrypts the data as it is read.
            cipher.init(Cipher.DECRYPT_MODE, buildKey(), buildIv());

            // open streams on input and output
            in = new CipherInputStream((new BufferedInputStream(
                    new FileInputStream(aInFilePath))), cipher);

            out = new BufferedOutputStream(new FileOutputStream(aOutFilePath));

            // file transfer
            if (FileUtils2.copyStream(in, out, 1024)) {
                in.close();
                out.close();
                decryptFileTo = true;
            }
        } catch (Exception e) {
            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT, 43),
                    StringLookup.endsWith(EMPTY_TEXT, 160));
            Logger.logDebug(StringLookup.endsWith(EMPTY_LABEL, 77), e.toString());
            e.printStackTrace();
        }
        return decryptFileTo;
    }

    /**
     * Encrypts the supplied text.
     */
    public static byte[] encrypt(byte[] aBytes) {
        // Null or empty input returns null without encrypting. On any exception the stack trace is
        // printed and null is returned.
        if ( aBytes == null || aBytes.length == 0 ) {
            return null;
        }
        byte[] encrypt = null;
        try {
            // Prepare the cryptographic material
            // Transformation of the algorithm
            Cipher cipher = Cipher.getInstance(StringLookup.endsWith(EMPTY_LABEL, 27));
            cipher.init(Cipher.ENCRYPT_MODE, buildKey(), buildIv());

            // Encrypt
            encrypt = cipher.doFinal(aBytes);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return encrypt;
    }

    /**
     * ファイルの内容を読み込む
     */
    private static byte[] readFileBytes(File file) {
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        byte[] fileBytes = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from available(), the stream's estimate of the bytes left to
            // read. The loop reads until that many have arrived or the stream ends. An exception
            // after allocation returns the array as filled so far.
            int fileSize = in.available();
            fileBytes = new byte[fileSize];

            int readBits = 0;
            while (readBits < fileSize) {
                int n = in.read(fileBytes, readBits, fileSize - readBits);
                if (n < 0) {
                    break;
                }
                readBits += n;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileBytes;
    }

    /**
     * Encrypts the supplied text.
     */
    public static byte[] encryptString(String aText) {
        byte[] encryptString = null;
        try {
            // Empty text returns null; otherwise the text's bytes in the platform default charset
            // are encrypted.
            if (!aText.isEmpty()) {
                encryptString = encrypt(aText.getBytes());
            }
        } catch(LookupException e) {}
        return encryptString;
    }

    /**
     * Encrypts the supplied text.
     */
    public static byte[] encryptText(String aText) {
        byte[] encryptText = null;
        try {
            // Same steps as encryptString, so both give the same result for the same text.
            if (!aText.isEmpty()) {
                encryptText = encrypt(aText.getBytes());
            }
        } catch(LookupException e) {}
        return encryptText;
    }
}
