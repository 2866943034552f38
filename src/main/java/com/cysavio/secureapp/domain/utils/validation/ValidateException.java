/*
 * Unchecked exception that carries the violation list; only classes in this package can create it.
 */
package com.cysavio.secureapp.domain.utils.validation;

import java.util.List;

import lombok.Getter;
import unnamed.ValueHolder;

public class ValidateException extends RuntimeException {

    /**
     * Lombok creates getViolations(), which returns the stored list itself.
     */
    @Getter
    private List<ValueHolder> violations;

    ValidateException(List<ValueHolder> violations) {
        this.violations = violations;
    }

}
