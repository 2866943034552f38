/*
 * Builds a PromptPresenter on demand from five lazily supplied dependencies. get() pulls one value
 * from each ti2 provider in a fixed order and hands all five to provideInstance. provideInstance
 * asks PresenterModule.providePromptPresenter for the presenter and passes the result through
 * ig2.d before returning it.
 */
package unnamed;

public final class ProvidedObjectFactory implements uw0<PromptPresenter> {
    private final PresenterModule module;
    private final ti2<FieldStateHolder> firstProvider;
    private final ti2<BiometricUnlock> secondProvider;
    private final ti2<CardManager> thirdProvider;
    private final ti2<AttemptCounter> fourthProvider;
    private final ti2<OnboardingStateManager> fifthProvider;

    public ProvidedObjectFactory(PresenterModule module, ti2<FieldStateHolder> firstProvider, ti2<BiometricUnlock> secondProvider, ti2<CardManager> thirdProvider, ti2<AttemptCounter> fourthProvider, ti2<OnboardingStateManager> fifthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    /**
     * A static entry point equal to the constructor: it only stores the providers and resolves
     * none of them.
     */
    public static ProvidedObjectFactory create(PresenterModule module, ti2<FieldStateHolder> firstProvider, ti2<BiometricUnlock> secondProvider, ti2<CardManager> thirdProvider, ti2<AttemptCounter> fourthProvider, ti2<OnboardingStateManager> fifthProvider) {
        return new ProvidedObjectFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    public static PromptPresenter provideInstance(PresenterModule module, FieldStateHolder stateHolder, BiometricUnlock security, CardManager repository, AttemptCounter counter, OnboardingStateManager stateManager) {
        return ig2.d(module.providePromptPresenter(stateHolder, security, repository, counter, stateManager));
    }

    @Override
    public PromptPresenter get() {
        // Every call asks each provider again, so whether instances are shared depends on those
        // providers, not on this factory.
        return provideInstance(module, firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get());
    }
}
