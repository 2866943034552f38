/*
 * Holds a description and a value string next to the id handed to the Id3Frame superclass, and
 * round-trips through a Parcel. writeToParcel writes a, description and value in that order, and
 * the Parcel constructor reads them back in that order. equals and hashCode both use the same
 * three fields, so equal frames hash alike.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class CommentFrame extends Id3Frame {

    
    public final String description;
    
    public final String value;

    public CommentFrame(String id, String description, String text) {
        super(id);
        this.description = description;
        this.value = text;
    }

    // Parcelable implementation.

    public static final Parcelable.Creator<CommentFrame> CREATOR =
            new Parcelable.Creator<CommentFrame>() {

                @Override
                public CommentFrame createFromParcel(Parcel in) {
                    return new CommentFrame(in);
                }

                @Override
                public CommentFrame[] newArray(int size) {
                    return new CommentFrame[size];
                }

            };

    /**
     * The read order must match writeToParcel. Unlike the other two strings, description is read
     * without castNonNull.
     */
    CommentFrame(Parcel in) {
        super(ArrayUtil.castNonNull(in.readString()));
        description = in.readString();
        value = ArrayUtil.castNonNull(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeString(description);
        dest.writeString(value);
    }

    // Object overrides.

    @Override
    public String toString() {
        return a + ": description=" + description + ": value=" + value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CommentFrame other = (CommentFrame) obj;
        return a.equals(other.a)
                && ArrayUtil.areEqual(description, other.description)
                && ArrayUtil.areEqual(value, other.value);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + a.hashCode();
        // A null description or value contributes 0 instead of having hashCode called on it.
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
    
}
