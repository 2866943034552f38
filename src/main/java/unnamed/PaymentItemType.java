/*
 * Four payment item kinds: card, password, note and photo.
 */
package unnamed;

public enum PaymentItemType {
  CARD,
  PASSWORD,
  NOTE,
  PHOTO;

}
