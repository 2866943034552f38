/*
 * A Closeable sink that takes sized writes of longs, byte arrays, ints, strings and doubles.
 */
package unnamed;

import java.io.Closeable;

public interface PayloadWriter extends Closeable {

     void writeLong(int size, long value);
     void writeBytes(int size, byte[] bytes);
     void writeInt(int size);
     void writeString(int size, String str);
     void writeDouble(int size, double value);

}
