/*
 * Base for a date-time that carries a local date-time, a UTC offset and a zone, generic over the
 * date type. Subclasses supply the local date-time, offset, zone and the field and unit
 * adjustments. The base derives field reads, ranges, queries, epoch seconds, ordering, equality,
 * hashing and text from those. Instant and offset seconds are computed here, and every other field
 * is read from the local date-time.
 */
package unnamed;

import java.util.Comparator;

import org.threeten.bp.temporal.UnsupportedTemporalTypeException;

public abstract class ZonedDateTimeBase<D extends DateBase> extends TemporalBase implements Comparable<ZonedDateTimeBase<?>> {
   /**
    * Orders by instant alone, so the same moment in two zones compares as 0, unlike compareTo.
    */
   private static Comparator<ZonedDateTimeBase<?>> INSTANT_ORDER = new Comparator<ZonedDateTimeBase<?>>() {
      @Override
      public int compare(ZonedDateTimeBase<?> datetime1, ZonedDateTimeBase<?> datetime2) {
         int cmp = Comparisons.compareLongs(datetime1.toEpochSecond(), datetime2.toEpochSecond());
         if (cmp == 0) {
            cmp = Comparisons.compareLongs(datetime1.getTime().toNanoOfDay(), datetime2.getTime().toNanoOfDay());
         }

         return cmp;
      }
   };

   public abstract DateTime<D> getDateTime();

   public Time getTime() {
      return this.getDateTime().toTime();
   }

   public abstract Offset getOffset();

   public abstract Zone getZone();

   public abstract ZonedDateTimeBase<D> withZone(Zone zone);

   public D getDate() {
      return this.getDateTime().toDate();
   }

   @Override
   public int get(Field field) {
      if (field instanceof InstantField) {
         switch ((InstantField)field) {
            case INSTANT_SECONDS:
               // Epoch seconds overflow an int; getLong returns them as a long.
               throw new UnsupportedTemporalTypeException("Field too large for an int: " + field);
            case OFFSET_SECONDS:
               return this.getOffset().getTotalSeconds();
            default:
               return this.getDateTime().get(field);
         }
      } else {
         return super.get(field);
      }
   }

   @Override
   public long getLong(Field field) {
      if (field instanceof InstantField) {
         switch ((InstantField)field) {
            case INSTANT_SECONDS:
               return this.toEpochSecond();
            case OFFSET_SECONDS:
               return this.getOffset().getTotalSeconds();
            default:
               return this.getDateTime().getLong(field);
         }
      } else {
         // Non-instant fields go to the field itself here, whereas get hands them to the
         // superclass.
         return field.getFrom(this);
      }
   }

   @Override
   public ValueRange range(Field field) {
      if (field instanceof InstantField) {
         // The two instant fields have fixed ranges taken from the field; other instant fields
         // take the range the local date-time reports.
         return field != InstantField.INSTANT_SECONDS && field != InstantField.OFFSET_SECONDS ? this.getDateTime().range(field) : field.range();
      } else {
         return field.rangeFor(this);
      }
   }

   @Override
   public <R> R query(Query<R> query) {
      if (query != Queries.zoneId() && query != Queries.zone()) {
         if (query == Queries.chronology()) {
            return (R) this.getDate().getChronology();
         } else if (query == Queries.precision()) {
            return (R) StandardUnit.NANOS;
         } else if (query == Queries.offset()) {
            return (R) this.getOffset();
         } else if (query == Queries.localDate()) {
            // The local date is rebuilt from the epoch day through ZoneUtil.ofEpochDay rather than
            // returned as getDate.
            return (R) ZoneUtil.ofEpochDay(this.getDate().toEpochDay());
         } else if (query == Queries.localTime()) {
            return (R) this.getTime();
         } else {
            return super.query(query);
         }
      } else {
         // The zone query and the zoneId query both return the zone.
         return (R) this.getZone();
      }
   }

   @Override
   public abstract ZonedDateTimeBase<D> with(Field field, long newValue);

   @Override
   public ZonedDateTimeBase<D> plus(long amountToAdd, Unit unit) {
      // The superclass result is passed through the chronology's ensureZonedDateTime to get the
      // zoned type back.
      return this.getDate().getChronology().ensureZonedDateTime(super.plus(amountToAdd, unit));
   }

   @Override
   public ZonedDateTimeBase<D> plus(Amount amount) {
      return this.getDate().getChronology().ensureZonedDateTime(super.plus(amount));
   }

   @Override
   public abstract ZonedDateTimeBase<D> plusUnit(long amountToAdd, Unit unit);

   @Override
   public boolean equals(Object obj) {
      boolean b = true;
      if (this == obj) {
         return true;
      } else {
         if (obj instanceof ZonedDateTimeBase) {
            // Equality means compareTo returns 0: same instant, local date-time, zone id and
            // chronology, which together also fix the offset, matching what hashCode mixes.
            b = this.compareTo((ZonedDateTimeBase)obj) == 0;
         } else {
            b = false;
         }

         return b;
      }
   }

   @Override
   public int compareTo(ZonedDateTimeBase<?> other) {
      int cmp = Comparisons.compareLongs(this.toEpochSecond(), other.toEpochSecond());
      if (cmp == 0) {
         // Nanos lie in 0 to 999,999,999, so this subtraction cannot overflow an int.
         cmp = this.getTime().getNano() - other.getTime().getNano();
         if (cmp == 0) {
            // At one instant, differing local date-times mean differing offsets, so this step
            // orders those values.
            cmp = this.getDateTime().compareTo(other.getDateTime());
            if (cmp == 0) {
               cmp = this.getZone().getId().compareTo(other.getZone().getId());
               if (cmp == 0) {
                  cmp = this.getDate().getChronology().compareTo(other.getDate().getChronology());
               }
            }
         }
      }

      return cmp;
   }

   public long toEpochSecond() {
      long epochDay = this.getDate().toEpochDay();
      // Example: epoch day 1 at 01:00 with offset +3600 gives 86400 + 3600 - 3600 = 86400.
      long secs = epochDay * 86400L + this.getTime().toSecondOfDay();
      secs -= this.getOffset().getTotalSeconds();
      return secs;
   }

   @Override
   public String toString() {
      String str = this.getDateTime().toString() + this.getOffset().toString();
      // The bracketed zone is added only when the offset and zone are different objects, a
      // reference comparison rather than equals.
      return this.getOffset() != this.getZone() ? str + "[" + this.getZone().toString() + "]" : str;
   }

   @Override
   public int hashCode() {
      // Rotating the zone hash keeps an offset and zone with equal hashes from cancelling each
      // other under XOR.
      return this.getDateTime().hashCode() ^ this.getOffset().hashCode() ^ Integer.rotateLeft(this.getZone().hashCode(), 3);
   }
}
