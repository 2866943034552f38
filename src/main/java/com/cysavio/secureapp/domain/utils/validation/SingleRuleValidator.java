package com.cysavio.secureapp.domain.utils.validation;

import java.util.Collections;
import java.util.List;

import unnamed.ValueHolder;

/**
 * Base class for simplest validation, when rules for one model only.
 */
public abstract class SingleRuleValidator<T> extends Validator<T> {

    /**
     * Validates model and returns violations.
     */
    protected abstract ValueHolder validateModel(T model);

    /**
     * Unchecked cast. The only caller passes the model captured as T, so the cast holds.
     */
    private ValueHolder validateErased(Object o) {
        return validateModel((T) o);
    }

    @Override
    protected List<ValidationRule> createRules(T t) {
        // Exactly one rule per model. A null result from validateModel counts as no violation.
        return Collections.singletonList(() -> validateErased(t));
    }
}
