/*
 * Builds a Decoder from a DecoderInput through its one method, create.
 */
package unnamed;

public interface DecoderFactory {
  Decoder create(DecoderInput input);
}
