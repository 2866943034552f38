/*
 * Package-private pair of a validated model and its violations; both references are stored as
 * given, without copying.
 */
package com.cysavio.secureapp.domain.utils.validation;

import java.util.List;

import unnamed.ValueHolder;

class ValidationResult<T> {

    private T model;

    private List<ValueHolder> violations;

    ValidationResult(T model, List<ValueHolder> violations) {
        this.model = model;
        this.violations = violations;
    }

    T getModel() {
        return model;
    }

    List<ValueHolder> getViolations() {
        return violations;
    }
}
