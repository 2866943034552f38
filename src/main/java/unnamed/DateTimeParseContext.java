/*
 * Holds the mutable state of one parse: settings copied from a DateTimeFormat, plus a stack of
 * Parsed records whose top receives every field, zone and pending number. startOptional pushes a
 * copy of the top so that an optional section can parse tentatively. endOptional then either keeps
 * that copy by dropping the record beneath it, or throws the copy away. copy() keeps the settings
 * but starts a new stack with one empty record. Parsed also serves as a temporal accessor over the
 * fields found, and toResolved turns it into a ResolvedDateTime.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.threeten.bp.temporal.UnsupportedTemporalTypeException;

final class DateTimeParseContext {
    private Locale locale;
    private DecimalSymbols chronology;
    private CalendarSystem defaultChronology;
    private Zone zone;

    private boolean caseSensitive = true;

    private boolean strict = true;

    /**
     * This stack starts with one record from either constructor. Every endOptional must follow a
     * matching startOptional, or the stack shrinks below its base record.
     */
    private final ArrayList<Parsed> parsed = new ArrayList<Parsed>();

    DateTimeParseContext(DateTimeFormat t) {
        this.locale = t.getLocale();
        this.chronology = t.getDecimalSymbols();
        this.defaultChronology = t.getChronology();
        this.zone = t.getZone();
        parsed.add(new Parsed());
    }

    /**
     * Only the settings are copied; the new context gets its own one-record stack, so nothing
     * parsed so far carries over.
     */
    DateTimeParseContext(DateTimeParseContext other) {
        this.locale = other.locale;
        this.chronology = other.chronology;
        this.defaultChronology = other.defaultChronology;
        this.zone = other.zone;
        this.caseSensitive = other.caseSensitive;
        this.strict = other.strict;
        parsed.add(new Parsed());
    }

    private Parsed currentParsed() {
        return parsed.get(parsed.size() - 1);
    }

    DateTimeParseContext copy() {
        return new DateTimeParseContext(this);
    }

    Locale getLocale() {
        return locale;
    }

    void setParsedZone(Zone zone) {
        Compare.requireNonNull(zone, "zone");
        currentParsed().zone = zone;
    }

    Long getParsedField(Field field) {
        return currentParsed().parsedFields.get(field);
    }

    /**
     * This stores value and returns successPos. If the field already held a different value, it
     * returns ~errorPos, a negative marker: errorPos 3 gives -4. The new value replaces the old
     * one in both cases, and storing the same value twice counts as success.
     */
    int setParsedField(Field field, long value, int errorPos, int successPos) {
        Compare.requireNonNull(field, "field");
        Long old = currentParsed().parsedFields.put(field, value);
        return (old != null && old.longValue() != value) ? ~errorPos : successPos;
    }

    void setStrict(boolean strict) {
        this.strict = strict;
    }

    boolean isStrict() {
        return strict;
    }

    void startOptional() {
        parsed.add(currentParsed().copy());
    }

    /**
     * With stack [A, A'] after startOptional, success removes index size-2 and leaves [A'],
     * keeping the optional results; failure removes A' and leaves [A].
     */
    void endOptional(boolean successful) {
        if (successful) {
            parsed.remove(parsed.size() - 2);
        } else {
            parsed.remove(parsed.size() - 1);
        }
    }

    void markOptionalParsed() {
        currentParsed().optionalParsed = true;
    }

    /**
     * Each call appends {type, value, parseStart, parseEnd} to the top record's pending list,
     * which is created on first use with room for two entries.
     */
    void storeParsed(FormatterBuilder.NumberParser type, long value, int parseStart, int parseEnd) {
        Parsed b = currentParsed();

        if (b.pendingParsed == null) {
            b.pendingParsed = new ArrayList<Object[]>(2);
        }
        b.pendingParsed.add(new Object[]{type, Long.valueOf(value), parseStart, parseEnd});
    }

    boolean charMatches(char ch, char caseInsensitive) {
        return isCaseSensitive() ? (ch == caseInsensitive) : charsEqualIgnoreCase(ch, caseInsensitive);
    }

    /**
     * Both the upper-case and the lower-case mapping are checked, because some character pairs
     * agree under only one of them.
     */
    static boolean charsEqualIgnoreCase(char c1, char c2) {
        return c1 == c2 || Character.toUpperCase(c1) == Character.toUpperCase(c2) ||
                Character.toLowerCase(c1) == Character.toLowerCase(c2);
    }

    boolean isCaseSensitive() {
        return caseSensitive;
    }

    void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /**
     * It returns false when either range runs past the end of its sequence: a text of length 5
     * with textStart 3 and length 3 fails before any character is compared. Otherwise the chars
     * are compared one by one, and outside case-sensitive mode they use the same rule as
     * charsEqualIgnoreCase.
     */
    boolean regionMatches(CharSequence text, int textStart, CharSequence search, int searchStart, int length) {
        if ((textStart + length > text.length()) || (searchStart + length > search.length())) {
            return false;
        }
        if (isCaseSensitive()) {
            for (int i = 0; i < length; i++) {
                char ch1 = text.charAt(textStart + i);
                char ch2 = search.charAt(searchStart + i);
                if (ch1 != ch2) {
                    return false;
                }
            }
        } else {
            for (int i = 0; i < length; i++) {
                char ch1 = text.charAt(textStart + i);
                char ch2 = search.charAt(searchStart + i);
                if (ch1 != ch2 && Character.toUpperCase(ch1) != Character.toUpperCase(ch2) &&
                        Character.toLowerCase(ch1) != Character.toLowerCase(ch2)) {
                    return false;
                }
            }
        }
        return true;
    }

    Parsed getCurrent() {
        return currentParsed();
    }

    DecimalSymbols getChronology() {
        return chronology;
    }

    /**
     * The fallback order is the chronology parsed into the top record, then the formatter's
     * chronology, then IsoCalendarSystem.INSTANCE, so the result is never null.
     */
    CalendarSystem getEffectiveChronology() {
        CalendarSystem chrono = currentParsed().chronology;
        if (chrono == null) {
            chrono = defaultChronology;
            if (chrono == null) {
                chrono = IsoCalendarSystem.INSTANCE;
            }
        }
        return chrono;
    }

    @Override
    public String toString() {

        return currentParsed().toString();
    }

    /**
     * Parsed is an inner class so that toResolved can reach the enclosing context's zone and
     * getEffectiveChronology.
     */
    final class Parsed extends TemporalAccessorBase {

        CalendarSystem chronology = null;

        Zone zone = null;

        /**
         * isSupported, getLong and getField answer only from this map, so a field that was never
         * parsed throws UnsupportedTemporalTypeException.
         */
        final Map<Field, Long> parsedFields = new HashMap<Field, Long>();

        List<Object[]> pendingParsed;

        boolean optionalParsed;

        ResolveMode resolverStyle = ResolveMode.DEFAULT;

        private Parsed() {
        }

        @Override
        public boolean isSupported(Field field) {
            return parsedFields.containsKey(field);
        }

        @Override
        public long getLong(Field field) {
            if (parsedFields.containsKey(field) == false) {
                throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
            }
            return parsedFields.get(field);
        }

        /**
         * The stored long is narrowed to int by Compare.toIntExact.
         */
        @Override
        public int getField(Field field) {
            if (parsedFields.containsKey(field) == false) {
                throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
            }
            return Compare.toIntExact(parsedFields.get(field));
        }

        /**
         * Offset queries return the same zone field as zone queries. Queries other than
         * chronology, zone and offset fall through to TemporalAccessorBase.
         */
        @SuppressWarnings("unchecked")
        @Override
        public <R> R query(Query<R> query) {
            if (query == Queries.chronology()) {
                return (R) chronology;
            } else if (query == Queries.zone() || query == Queries.offset()) {
                return (R) zone;
            }
            return super.query(query);
        }

        /**
         * This copies the chronology, zone, fields and optionalParsed flag. pendingParsed is not
         * copied, and resolverStyle goes back to DEFAULT in the copy.
         */
        protected Parsed copy() {

            Parsed cloned = new Parsed();
            cloned.chronology = this.chronology;
            cloned.zone = this.zone;
            cloned.parsedFields.putAll(this.parsedFields);
            cloned.optionalParsed = this.optionalParsed;
            return cloned;
        }

        /**
         * The chronology comes from getEffectiveChronology, which reads the context's current top
         * record. The zone falls back to the formatter's zone when none was parsed.
         */
        ResolvedDateTime toResolved() {
            ResolvedDateTime  resolved = new ResolvedDateTime();

            resolved.fields.putAll(parsedFields);

            resolved.chronology = getEffectiveChronology();

            if (zone != null) {
                resolved.zone = zone;
            } else {
                resolved.zone = DateTimeParseContext.this.zone;
            }

            resolved.optionalParsed = optionalParsed;

            resolved.resolverStyle = resolverStyle;
            return resolved;
        }

        @Override
        public String toString() {
            return parsedFields.toString() + "," + chronology + "," + zone;
        }
    }
}
