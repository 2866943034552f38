/*
 * Decides how the card list updates. isSameItem says whether two CardModels are the same card by
 * id, and isSameContent returns which face fields changed, as CardDiff.Fields values, for use as
 * change payloads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Compares list cards: the same card has the same id; its changes are the face fields that differ.
 */
public final class CardItemComparator {

    public static boolean isSameItem(CardModel first, CardModel second) {
        return Objects.equals(first.getId(), second.getId());
    }

    /**
     * Each field is compared in CardDiff.Fields order and added when it differs. For example, a
     * card whose title and PIN changed gives [Title, Pin], and an unchanged card gives an empty
     * list.
     */
    public static List<Object> isSameContent(CardModel first, CardModel second) {
        List<Object> changes = new ArrayList<>();
        add(changes, CardDiff.Fields.Title, first.getTitle(), second.getTitle());
        add(changes, CardDiff.Fields.BankName, first.getBankName(), second.getBankName());
        add(changes, CardDiff.Fields.Color, first.getColor(), second.getColor());
        add(changes, CardDiff.Fields.Background, first.getBackground(), second.getBackground());
        add(changes, CardDiff.Fields.Number, first.getNumber(), second.getNumber());
        add(changes, CardDiff.Fields.CardHolderName, first.getCardHolderName(), second.getCardHolderName());
        add(changes, CardDiff.Fields.CompanyName, first.getCompanyName(), second.getCompanyName());
        add(changes, CardDiff.Fields.ExpirationDate, first.getExpirationDate(), second.getExpirationDate());
        add(changes, CardDiff.Fields.Cvv, first.getCvv(), second.getCvv());
        add(changes, CardDiff.Fields.Currency, first.getCurrency(), second.getCurrency());
        add(changes, CardDiff.Fields.PaymentSystem, first.getPaymentSystem(), second.getPaymentSystem());
        add(changes, CardDiff.Fields.Pin, first.getPin(), second.getPin());
        return changes;
    }

    private static void add(List<Object> changes, CardDiff.Fields field, Object first, Object second) {
        // Objects.equals treats two nulls as equal and a null against a value as a change, so
        // clearing a field is reported.
        if (!Objects.equals(first, second)) {
            changes.add(field);
        }
    }

    private CardItemComparator() {
    }
}
