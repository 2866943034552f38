package unnamed;

/**
 * The parts of a card face that a list update can refresh one by one (the diff payloads).
 */
public final class CardDiff {
    public enum Fields {
        Title, BankName, Color, Background, Number, CardHolderName, CompanyName, ExpirationDate, Cvv,
        Currency, PaymentSystem, Pin
    }

    private CardDiff() {
    }
}
