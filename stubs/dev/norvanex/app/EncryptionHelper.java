package dev.norvanex.app;

/**
 * Stand-in for the app's string decryption, whose algorithm and key are not in this code. It
 * decodes nothing: decrypt returns the text as given, so the store key stays encoded and a
 * signature check made with it refuses.
 */
public class EncryptionHelper {
    public String decrypt(String text) {
        return text;
    }
}
