/*
 * Parses a byte array as a pssh atom and returns its UUID, or null when any check fails. parsePssh
 * does the checks in order and builds PsshData.
 */
package unnamed;

import java.util.UUID;

public final class PsshAtomUtil {

  private static final String TAG = "PsshAtomUtil";

  private static class PsshData {

    
    private final UUID uuid;
    
    private final int version;
    
    private final byte[] data;

    public PsshData(UUID uuid, int version, byte[] data) {
      this.uuid = uuid;
      this.version = version;
      this.data = data;
    }

  }

  private static PsshData parsePssh(byte[] atom) {
    ByteBuffer2 atomData = new ByteBuffer2(atom);
    // 32 bytes covers the fixed fields read below: size, type, version word, the 16-byte UUID and
    // the data size.
    if (atomData.limit() < 32) {
      // Box too short.
      return null;
    }
    atomData.setPosition(0);
    // After the 4-byte size field is read, bytesLeft + 4 is the whole buffer, so a 40-byte atom
    // must declare size 40.
    if (atomData.readInt() != atomData.bytesLeft() + 4) {
      // Plain atom size doesn't match data size.
      return null;
    }
    if (atomData.readInt() != 1886614376) {
      // Atom type is invalid.
      return null;
    }
    int atomVersion = AtomHeaders.parseFullAtomVersion(atomData.readInt());
    if (atomVersion > 1) {
      AppLogger.warning(TAG, "Unsupported pssh version: " + atomVersion);
      return null;
    }
    UUID uuid = new UUID(atomData.readLong(), atomData.readLong());
    if (atomVersion == 1) {
      // Version 1 carries a count of 16-byte entries before the data size; those entries are
      // skipped.
      atomData.skipBytes(atomData.readUnsignedIntToInt() * 16);
    }
    // Read the size.
    int dataSize = atomData.readUnsignedIntToInt();
    if (dataSize != atomData.bytesLeft()) {
      // Data size doesn't match atom size.
      return null;
    }
    // Read the data.
    byte[] data = new byte[dataSize];
    atomData.readBytes(data, 0, dataSize);
    return new PsshData(uuid, atomVersion, data);
  }

  public static UUID getUuid(byte[] psshAtom) {
    PsshData atomData = parsePssh(psshAtom);
    if (atomData == null) {
      return null;
    }
    return atomData.uuid;
  }

}
