/*
 * Creates converters only for encodings in a fixed supported set. Each new DefaultConverter
 * receives the shared serializer and transformer factories plus the call's mime type, encoding and
 * mapper.
 */
package unnamed;

import java.util.Set;

final class EncodingAwareFactory implements TransformingFactory {

  private final Set<Encoding> supportedEncodings;

  private final SerializerFactory serializerFactory;

  private final TransformerFactory transformerFactory;

  EncodingAwareFactory(Set<Encoding> supportedEncodings, SerializerFactory serializerFactory, TransformerFactory transformerFactory) {
    this.supportedEncodings = supportedEncodings;
    this.serializerFactory = serializerFactory;
    this.transformerFactory = transformerFactory;
  }

  @Override
  public <T> Converter<T> create(String mimeType, Class<T> type, Encoding encoding, Mapper<T, byte[]> mapper) {
    // An encoding outside the set fails with an IllegalArgumentException listing the supported
    // encodings, before any converter is built.
    if (!supportedEncodings.contains(encoding)) {
      throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, supportedEncodings));
    }

    return new DefaultConverter<T>(serializerFactory, mimeType, encoding, mapper, transformerFactory);
  }
}
