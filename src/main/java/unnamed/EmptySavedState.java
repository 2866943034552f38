/*
 * Saved state with no content: writeToParcel writes nothing, and the creator builds a fresh
 * instance without reading the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmptySavedState extends AbsSavedState {
  public static final Parcelable.Creator<EmptySavedState> CREATOR = new Parcelable.Creator<EmptySavedState>() {
    @Override
    public EmptySavedState createFromParcel(Parcel in) {
      return new EmptySavedState();
    }

    @Override
    public EmptySavedState[] newArray(int size) {
      return new EmptySavedState[size];
    }
  };

  /**
   * Intentionally empty, matching createFromParcel, which reads nothing back.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }
}
