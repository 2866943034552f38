/*
 * Builds toString text of the form Name{a=1, b=2} and picks the first non-null of two values.
 * toStringHelper takes the object's simple class name. Each add or addValue call appends one entry
 * to a singly linked list, and toString walks that list in insertion order.
 */
package unnamed;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Arrays;

public final class ObjectHelper {
    /**
     * Returns first when it is not null, otherwise second after passing it through gg2.j.
     */
    public static <T> T firstNonNull(T first, T second) {
        return first != null ? first : gg2.j(second);
    }

    public static ToStringHelper toStringHelper(Object self) {
        return new ToStringHelper(self.getClass().getSimpleName());
    }

    public static final class ToStringHelper {
        private final String className;
        /**
         * The head is an empty sentinel, so appending needs no null check and toString starts at
         * head.next.
         */
        private final ValueHolder holderHead = new ValueHolder();
        private ValueHolder holderTail = this.holderHead;
        private boolean omitNullValues = false;

        /**
         * Links a new node after the tail and makes it the new tail, so each append costs constant
         * time.
         */
        private ValueHolder addHolder() {
            ValueHolder valueHolder = new ValueHolder();
            this.holderTail.next = valueHolder;
            this.holderTail = valueHolder;
            return valueHolder;
        }


        private ToStringHelper addHolder(Object obj) {
            addHolder().value = obj;
            return this;
        }


        private ToStringHelper addHolder(String str, Object obj) {
            ValueHolder holder = addHolder();
            holder.value = obj;
            holder.name = gg2.j(str);
            return this;
        }

        @Override
        public String toString() {
            boolean omitNullValues = this.omitNullValues;
            StringBuilder sb = new StringBuilder(32);
            sb.append(this.className);
            sb.append('{');
            String str = "";
            // Entries print in add order, joined by ", ". An addValue entry has no name and prints
            // only its value: add("a", 1).addValue("x") gives Foo{a=1, x}.
            for (ValueHolder valueHolder = this.holderHead.next; valueHolder != null; valueHolder = valueHolder.next) {
                Object obj = valueHolder.value;
                // With omitNullValues false, every entry prints and a null value appears as null.
                if (!omitNullValues || obj != null) {
                    sb.append(str);
                    String name = valueHolder.name;
                    if (name != null) {
                        sb.append(name);
                        sb.append('=');
                    }
                    if (obj == null || !obj.getClass().isArray()) {
                        sb.append(obj);
                    } else {
                        // Wrap in an array and strip the outer brackets to print nested arrays
                        String deepToString = Arrays.deepToString(new Object[]{obj});
                        // For an int array {1, 2}, deepToString gives [[1, 2]] and the slice keeps
                        // [1, 2].
                        sb.append(deepToString, 1, deepToString.length() - 1);
                    }
                    str = ", ";
                }
            }
            sb.append('}');
            return sb.toString();
        }


        private ToStringHelper(String className) {
            this.className = gg2.j(className);
        }

        /**
         * The int is stored in its String form, so it prints the same as the boxed value would.
         */
        @CanIgnoreReturnValue
        public ToStringHelper add(String str, int i) {
            return addHolder(str, String.valueOf(i));
        }

        @CanIgnoreReturnValue
        public ToStringHelper add(String str, Object obj) {
            return addHolder(str, obj);
        }

        @CanIgnoreReturnValue
        public ToStringHelper addValue(Object obj) {
            return addHolder(obj);
        }

        private static final class ValueHolder {
            String name;
            Object value;
            ValueHolder next;
        }
    }
}
