package unnamed;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.TemporalAdjusters;

/**
 * A calendar day. A card is valid through the last day of its expiry month, so that day is the
 * one an expiry date is compared as.
 */
public final class DateValue implements Comparable<DateValue> {
    private final LocalDate date;

    private DateValue(LocalDate date) {
        this.date = date;
    }

    public static DateValue now() {
        return new DateValue(LocalDate.now());
    }

    public static DateValue fromExpiration(LocalDateTime expiration) {
        return new DateValue(expiration.toLocalDate().with(TemporalAdjusters.lastDayOfMonth()));
    }

    @Override
    public int compareTo(DateValue other) {
        return date.compareTo(other.date);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateValue && date.equals(((DateValue) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }
}
