/*
 * Declares one callback through which an Attachable is joined to another.
 */
package unnamed;

public interface Attachable {
  public void attachTo(Attachable another);
}
