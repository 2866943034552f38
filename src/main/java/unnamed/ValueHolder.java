/*
 * Wraps one ValidationError, given at construction and only read afterwards.
 */
package unnamed;

public class ValueHolder {
    private ValidationError value;

    public ValueHolder(ValidationError value) {
        this.value = value;
    }

    public ValidationError getValue() {
        return this.value;
    }
}
