package app.bytes;

/** A failure to encrypt the e-key unlock key (ResponseParser.generateKey catches it). */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
