/*
 * Declares wrapping a stream processor and turning conversion input into output.
 */
package unnamed;

public interface Converter {
    StreamProcessor wrap(StreamProcessor stream);

    ConversionOutput transform(ConversionInput source);

}
