/*
 * Reads an HEVC config from ob2 into a single buffer in which every NAL unit is preceded by i22.a,
 * together with the NAL length field size. parse makes two passes over the same arrays: the first
 * only adds up the output size, and the second rewinds to csdPosition and copies the bytes.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;

import java.util.Collections;
import java.util.List;

public final class HevcConfig {

  public final List<byte[]> nalUnits;
  public final int nalUnitLengthSize;

  private HevcConfig(List<byte[]> nalUnits, int nalUnitLengthFieldLength) {
    this.nalUnits = nalUnits;
    this.nalUnitLengthSize = nalUnitLengthFieldLength;
  }

  public static HevcConfig parse(ob2 data) throws ParserException {
    try {
      data.N(21);
      // Masking with 3 and adding one at construction keeps nalUnitLengthSize within 1 to 4.
      int lengthSizeMinusOne = data.z() & 3;

      // First pass only measures the total size, each NAL unit gets a 4-byte start code
      int numberOfArrays = data.z();
      int csdLength = 0;
      // The position is saved so that data.M can rewind to it and the copy pass rereads exactly
      // the arrays that were measured.
      int csdPosition = data.c();
      for (int i = 0; i < numberOfArrays; i++) {
        data.N(1);
        int numberOfNalUnits = data.F();
        for (int j = 0; j < numberOfNalUnits; j++) {
          int nalUnitLength = data.F();
          // For one array holding units of length 10 and 20, csdLength = (4 + 10) + (4 + 20) = 38.
          csdLength += 4 + nalUnitLength;
          data.N(nalUnitLength);
        }
      }

      data.M(csdPosition);
      byte[] buffer = new byte[csdLength];
      int bufferPosition = 0;
      for (int i = 0; i < numberOfArrays; i++) {
        data.N(1);
        int numberOfNalUnits = data.F();
        for (int j = 0; j < numberOfNalUnits; j++) {
          int nalUnitLength = data.F();
          System.arraycopy(i22.a, 0, buffer, bufferPosition, i22.a.length);
          bufferPosition += i22.a.length;
          System.arraycopy(data.a, data.c(), buffer, bufferPosition, nalUnitLength);
          bufferPosition += nalUnitLength;
          data.N(nalUnitLength);
        }
      }

      // When the arrays hold no NAL units at all, nalUnits is null rather than an empty list.
      List<byte[]> initializationData = csdLength == 0 ? null : Collections.singletonList(buffer);
      return new HevcConfig(initializationData, lengthSizeMinusOne + 1);
    } catch (ArrayIndexOutOfBoundsException e) {

      // Only ArrayIndexOutOfBoundsException is turned into a ParserException; any other exception
      // propagates unchanged.
      throw new ParserException("Error parsing HEVC config", e);
    }
  }
}
