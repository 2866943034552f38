/*
 * Mutable data holder for one payment card: identity and timestamps, display data, card details, a
 * list of custom fields and a weight. Equality and hashing use only id and createTime, so two
 * cards with the same id and creation time are equal even when every other field differs. The
 * constructor sets only id and title and starts with an empty, mutable list of custom fields.
 * Every other field stays null, or zero for weight, until its setter runs.
 */
package unnamed;

import org.threeten.bp.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class CardModel {

    /**
     * equals and hashCode call id's methods directly, so a card whose id is null throws
     * NullPointerException from either.
     */
    private String id;
    /**
     * Part of the identity together with id; a null createTime only matches another null
     * createTime.
     */
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String title;
    private String bankName;
    private String color;
    private String background;
    private String number;
    private String cardHolderName;
    private String companyName;
    private LocalDateTime expirationDate;
    private String cvv;
    private String pin;
    private String currency;
    private PaymentSystem paymentSystem;
    private List<CustomField> customFields;
    private long weight;

    public CardModel(String id, String title) {
        // Starts as an empty ArrayList, so getCustomFields returns null only if setCustomFields
        // was given null.
        customFields = new ArrayList<>();
        this.id = id;
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CardModel cardModel = (CardModel) o;

        // The id is compared first and createTime decides the rest. Example: two cards with id "a"
        // and both createTime null are equal; if only one has a createTime, they are not.
        if (!id.equals(cardModel.id)) {
            return false;
        }
        return createTime != null ? createTime.equals(cardModel.createTime) : cardModel.createTime == null;

    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        // Combines the same two fields that equals uses, with the usual multiplier of 31, so equal
        // cards hash equally; a null createTime contributes 0.
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        return result;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPaymentSystem(PaymentSystem paymentSystem) {
        this.paymentSystem = paymentSystem;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    public String getBackground() {
        return background;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getColor() {
        return color;
    }

    public String getCompanyName() {
        return companyName;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public List<CustomField> getCustomFields() {
        // Returns the stored list itself, not a copy, so changes made by the caller change this
        // card.
        return customFields;
    }

    public String getCvv() {
        return cvv;
    }

    public LocalDateTime getExpirationDate() {
        return expirationDate;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public PaymentSystem getPaymentSystem() {
        return paymentSystem;
    }

    public String getPin() {
        return pin;
    }

    public String getTitle() {
        return title;
    }

    public long getWeight() {
        return weight;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String toString() {
        // Writes out every field, including number, cvv and pin. paymentSystem is quoted like the
        // string fields, and customFields uses the list's own toString.
        return "CardModel{" +
                "id='" + id + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", title='" + title + '\'' +
                ", bankName='" + bankName + '\'' +
                ", color='" + color + '\'' +
                ", background='" + background + '\'' +
                ", number='" + number + '\'' +
                ", cardHolderName='" + cardHolderName + '\'' +
                ", companyName='" + companyName + '\'' +
                ", expirationDate=" + expirationDate +
                ", cvv='" + cvv + '\'' +
                ", pin='" + pin + '\'' +
                ", currency='" + currency + '\'' +
                ", paymentSystem='" + paymentSystem + '\'' +
                ", customFields=" + customFields +
                ", weight=" + weight +
                '}';
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreateTime(LocalDateTime createTime) {
        // Changing createTime changes the results of equals and hashCode, so it must not change
        // while the card is held in a hash-based set or used as a map key.
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomFields(List<CustomField> customFields) {
        // Stores the given list as it is, replacing the default empty list; later changes to that
        // list show through this card.
        this.customFields = customFields;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpirationDate(LocalDateTime expirationDate) {
        this.expirationDate = expirationDate;
    }
}
