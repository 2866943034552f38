package unnamed;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/**
 * Keeps one command per tag: a new command replaces the queued one that shares its tag (the
 * settings hub's showPinState and setPinState share "pin_state").
 */
public class SingleStateStrategy extends AddToEndSingleTagStrategy {
}
