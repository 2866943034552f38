package unnamed;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.StateStrategy;

/**
 * Keeps only the newest command of a type at the head of the state. Example: [A1] plus A2 becomes
 * [A1, A2] before apply, then [A2] after.
 */
public class OneCommandPerTypeStrategy implements StateStrategy {
    // Inserts the command right after the leading run of commands of the same type.
    @Override
    public <View extends MvpView> void beforeApply(List<ViewCommand<View>> state, ViewCommand<View> incomingCommand) {
        // -1 means the head command is of another type, so the new command goes to index 0, ahead
        // of everything queued.
        int typeEnd = -1;

        for(int i = 0; i < state.size(); ++i) {
            ViewCommand<View> command = state.get(i);
            Class<?> commandClass = command.getClass();
            if (commandClass != incomingCommand.getClass()) {
                break;
            }
            typeEnd = i;
        }

        state.add(typeEnd + 1, incomingCommand);
    }

    // Drops the first of the leading same-type commands once a second one follows it.
    @Override
    public <View extends MvpView> void afterApply(List<ViewCommand<View>> state, ViewCommand<View> command) {
        int typeStart = -1;

        for(int i = 0; i < state.size(); ++i) {
            ViewCommand<View> currentCommand = state.get(i);
            Class<?> commandClass = currentCommand.getClass();
            if (commandClass != command.getClass()) {
                return;
            }

            // Only the leading run is trimmed. Same-type commands behind a different type are
            // never removed here.
            if (typeStart != -1) {
                state.remove(typeStart);
                return;
            }

            typeStart = i;
        }
    }
}
