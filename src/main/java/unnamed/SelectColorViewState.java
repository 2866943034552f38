/*
 * Each method queues a command holding its arguments, then calls every attached view; with no view
 * attached, the command only waits in the queue. All four commands use the single strategy, which
 * drops a queued command of the same class. A newly attached view therefore gets at most one of
 * each, in the order they were last queued.
 */
package unnamed;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Moxy view state of the colour picker: the newest of each command is kept for a view attached
 * later.
 */
public class SelectColorViewState extends MvpViewState<SelectColorView> implements SelectColorView {

    @Override
    public void showColors(List<Integer> colors) {
        // The command keeps the list reference it is given, not a copy, so a later change to that
        // list shows up when the command is replayed.
        ShowColorsCommand command = new ShowColorsCommand(colors);
        viewCommands.beforeApply(command);
        // Returning here skips afterApply; the queued command is what a view attaching later
        // receives.
        if (hasNotView()) {
            return;
        }
        for (SelectColorView view : views) {
            view.showColors(colors);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showShirts(List<ShirtModel> shirts) {
        ShowShirtsCommand command = new ShowShirtsCommand(shirts);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SelectColorView view : views) {
            view.showShirts(shirts);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSelection(int color, String shirtId, boolean withoutPlaceholder) {
        // A second call replaces the first. After showSelection(0xFFFF0000, null, false) and then
        // showSelection(0xFF0000FF, "s1", true), only the second is replayed. shirtId may be null.
        ShowSelectionCommand command = new ShowSelectionCommand(color, shirtId, withoutPlaceholder);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SelectColorView view : views) {
            view.showSelection(color, shirtId, withoutPlaceholder);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setPickerMode(boolean isToggled) {
        // Picker mode is replayed as well, so a reattached view gets the last toggle back even
        // when the selection did not change.
        SetPickerModeCommand command = new SetPickerModeCommand(isToggled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SelectColorView view : views) {
            view.setPickerMode(isToggled);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Holds the list it was built with; apply hands that same list to each view being restored.
     */
    public class ShowColorsCommand extends ViewCommand<SelectColorView> {
        public final List<Integer> colors;

        ShowColorsCommand(List<Integer> colors) {
            super("showColors", AddToEndSingleStrategy.class);
            this.colors = colors;
        }

        @Override
        public void apply(SelectColorView view) {
            view.showColors(colors);
        }
    }

    public class ShowShirtsCommand extends ViewCommand<SelectColorView> {
        public final List<ShirtModel> shirts;

        ShowShirtsCommand(List<ShirtModel> shirts) {
            super("showShirts", AddToEndSingleStrategy.class);
            this.shirts = shirts;
        }

        @Override
        public void apply(SelectColorView view) {
            view.showShirts(shirts);
        }
    }

    /**
     * Stores all three arguments so the replay calls showSelection exactly as the presenter did.
     */
    public class ShowSelectionCommand extends ViewCommand<SelectColorView> {
        public final int color;
        public final String shirtId;
        public final boolean withoutPlaceholder;

        ShowSelectionCommand(int color, String shirtId, boolean withoutPlaceholder) {
            super("showSelection", AddToEndSingleStrategy.class);
            this.color = color;
            this.shirtId = shirtId;
            this.withoutPlaceholder = withoutPlaceholder;
        }

        @Override
        public void apply(SelectColorView view) {
            view.showSelection(color, shirtId, withoutPlaceholder);
        }
    }

    public class SetPickerModeCommand extends ViewCommand<SelectColorView> {
        public final boolean isToggled;

        SetPickerModeCommand(boolean isToggled) {
            super("setPickerMode", AddToEndSingleStrategy.class);
            this.isToggled = isToggled;
        }

        @Override
        public void apply(SelectColorView view) {
            view.setPickerMode(isToggled);
        }
    }
}
