/*
 * Holds an ID3 CTOC (table of contents) frame: an element id, root and ordered flags, the ids of
 * its child elements, and nested frames. It is Parcelable. writeToParcel and the Parcel
 * constructor must use the same field order: element id, root byte, ordered byte, string array,
 * frame count, then each frame. Any change to one side has to be mirrored in the other, or reading
 * a parcel will shift every later field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class TableOfContentsFrame extends Id3Frame {

    public static final Parcelable.Creator<TableOfContentsFrame> CREATOR;
    public final String elementId;
    public final boolean isRoot;
    public final boolean isOrdered;
    public final String[] children;
    /**
     * Private, with no getter here; it takes part in equals and in parcelling, but not in
     * hashCode.
     */
    private final Id3Frame[] subFrames;

    public TableOfContentsFrame(String elementId, boolean isRoot, boolean isOrdered, String[] children, Id3Frame[] subFrames) {
        super("CTOC");
        this.elementId = elementId;
        this.isRoot = isRoot;
        this.isOrdered = isOrdered;
        this.children = children;
        this.subFrames = subFrames;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && TableOfContentsFrame.class == other.getClass()) {
            TableOfContentsFrame otherCTOC = (TableOfContentsFrame) other;
            // Arrays.equals compares element by element, so two frames whose children and
            // sub-frames are equal in content count as equal even when the arrays are different
            // instances.
            return this.isRoot == otherCTOC.isRoot && this.isOrdered == otherCTOC.isOrdered && ArrayUtil.areEqual(this.elementId, otherCTOC.elementId) && Arrays.equals(this.children, otherCTOC.children) && Arrays.equals(this.subFrames, otherCTOC.subFrames);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses only isRoot, isOrdered and elementId, which equal frames always share, so the hash
        // stays consistent with equals. Example: a root, unordered frame with a null id gives
        // 17*31+1=528, then 528*31=16368, then 16368*31=507408.
        int result = 17;
        result = 31 * result + (this.isRoot ? 1 : 0);
        result = 31 * result + (this.isOrdered ? 1 : 0);
        result = 31 * result + (this.elementId != null ? this.elementId.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.elementId);
        // Each boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        parcel.writeByte((byte) (this.isRoot ? 1 : 0));
        parcel.writeByte((byte) (this.isOrdered ? 1 : 0));
        parcel.writeStringArray(this.children);
        // The count comes before the frames so the reader can size its array first; subFrames must
        // not be null when this runs.
        parcel.writeInt(this.subFrames.length);
        Id3Frame[] frameArray = this.subFrames;
        int count = frameArray.length;

        for (int index = 0; index < count; ++index) {
            Id3Frame frame = frameArray[index];
            // Each child frame is written with flags 0, whatever flags were passed to this call,
            // and with its class so that readParcelable can rebuild the concrete type.
            parcel.writeParcelable(frame, 0);
        }

    }

    static {
        CREATOR = new Parcelable.Creator<TableOfContentsFrame>() {
            @Override
            public TableOfContentsFrame createFromParcel(Parcel parcel) {
                // Hands off to the package-private Parcel constructor, which reads the fields in
                // the order they were written.
                return new TableOfContentsFrame(parcel);
            }

            @Override
            public TableOfContentsFrame[] newArray(int length) {
                return new TableOfContentsFrame[length];
            }
        };
    }

    TableOfContentsFrame(Parcel parcel) {
        super("CTOC");
        this.elementId = ArrayUtil.castNonNull(parcel.readString());
        this.isRoot = parcel.readByte() != 0;
        this.isOrdered = parcel.readByte() != 0;
        this.children = ArrayUtil.castNonNull(parcel.createStringArray());
        int frameCount = parcel.readInt();
        this.subFrames = new Id3Frame[frameCount];

        for (int index = 0; index < frameCount; ++index) {
            // Id3Frame's class loader is used to find the concrete frame classes that were written
            // into the parcel.
            this.subFrames[index] = (Id3Frame) parcel.readParcelable(Id3Frame.class.getClassLoader());
        }

    }
}
