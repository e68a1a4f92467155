/*
 * Exposes a single Decoder to any holder of an implementation.
 */
package app.pipeline;

public interface Provider {

    Decoder getDecoder();
}
