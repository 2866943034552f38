/*
 * Validates a model reactively. validate2 wraps the model in a Single, runs every rule that
 * createRules returns, and keeps each non-null ValueHolder in rule order. It succeeds with the
 * same model when the list is empty and fails with ValidateException otherwise. Subclasses supply
 * only createRules.
 */
package com.cysavio.secureapp.domain.utils.validation;

import java.util.LinkedList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import unnamed.ValueHolder;

public abstract class Validator<Model> {

    /**
     * A null model makes Single.just throw at once rather than signal an error.
     */
    public Single<Model> validate2(Model obtainMnemonic) {
        return Single.just(obtainMnemonic)
                .map(this::collectViolations)
                .flatMap(this::toSingle);
    }

    private Single<Model> toSingle(ValidationResult<Model> result) {
        return Single.create(emitter ->
                emitResult(result, emitter));
    }

    private static void emitResult(ValidationResult result, SingleEmitter emitter) {
        List<ValueHolder> list = result.getViolations();
        // For example, three rules returning null, a holder and null give one violation, so the
        // Single fails.
        if (list.isEmpty()) {
            emitter.onSuccess(result.getModel());
        } else {
            emitter.onError(new ValidateException(list));
        }
    }

    private ValidationResult<Model> collectViolations(Model model) {
        List<ValueHolder> violations = new LinkedList<>();
        // createRules is called anew on each validation; an exception thrown by a rule ends the
        // Single with that error.
        for (ValidationRule r : createRules(model)) {
            ValueHolder zs = r.validate();
            if(zs!=null) violations.add(zs);
        }
        return new ValidationResult<>(model, violations);
    }

    protected abstract List<ValidationRule> createRules(Model model);

    /**
     * Represents the one validation criteria.
     */
    public interface ValidationRule {
        ValueHolder validate();
    }

}
