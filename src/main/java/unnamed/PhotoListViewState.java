/*
 * Records each PhotoListView call as a Moxy command, queues it under its strategy and passes it to
 * every attached view; a view that attaches later is brought up to date from the queue. The empty
 * state, progress, hidden empty state and message commands replace one another, the error and
 * close commands run once, and the photo list has a strategy of its own.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for PhotoListView (the move screen's folder list), in the form moxy-compiler
 * writes. The list_state commands share one tag, so only the latest of them is replayed.
 */
public class PhotoListViewState extends MvpViewState<PhotoListView> implements PhotoListView {

    @Override
    public void showPhotos(java.util.List<? extends ContentElement> photoFiles) {
        ShowPhotosCommand command = new ShowPhotosCommand(photoFiles);
        // Queued before the view check, so photos sent while no view is attached are still applied
        // when a view attaches, as OneCommandPerTypeStrategy keeps them.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PhotoListView view : views) {
            view.showPhotos(photoFiles);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        // Queued even when no view is attached, replacing any earlier progress, hide or message
        // command.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PhotoListView view : views) {
            view.showEmptyState();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(ErrorCommand errorCommand) {
        ShowErrorCommand command = new ShowErrorCommand(errorCommand);
        // An error is shown once: OneExecutionStateStrategy drops it in afterApply, unlike
        // showMessage below, which stays queued.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PhotoListView view : views) {
            view.showError(errorCommand);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void closeScreen() {
        CloseScreenCommand command = new CloseScreenCommand();
        // With no view attached, the close stays queued and runs when a view attaches; once
        // applied, OneExecutionStateStrategy removes it, so a reattached view is not closed again.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PhotoListView view : views) {
            view.closeScreen();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        // Replaces any earlier list_state command; calling showProgress after showEmptyState
        // leaves only progress for a reattached view.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PhotoListView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideEmptyState() {
        // Replaces a queued empty state or progress command, so a reattached view gets only the
        // hide.
        HideEmptyStateCommand command = new HideEmptyStateCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PhotoListView view : views) {
            view.hideEmptyState();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(ErrorCommand message) {
        // Queued under list_state with AddToEndSingleTagStrategy, so the message is replayed to
        // each newly attached view until another list_state command replaces it.
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PhotoListView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * photoFiles is stored as passed in, and a replay shows that same list reference.
     */
    public class ShowPhotosCommand extends ViewCommand<PhotoListView> {
        public final java.util.List<? extends ContentElement> photoFiles;

        ShowPhotosCommand(java.util.List<? extends ContentElement> photoFiles) {
            super("showPhotos", OneCommandPerTypeStrategy.class);
            this.photoFiles = photoFiles;
        }

        @Override
        public void apply(PhotoListView mvpView) {
            mvpView.showPhotos(photoFiles);
        }
    }

    /**
     * Carries no arguments; the tag alone decides which list_state command survives in the queue.
     */
    public class ShowEmptyStateCommand extends ViewCommand<PhotoListView> {
        ShowEmptyStateCommand() {
            super("list_state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(PhotoListView mvpView) {
            mvpView.showEmptyState();
        }
    }

    public class ShowErrorCommand extends ViewCommand<PhotoListView> {
        public final ErrorCommand errorCommand;

        ShowErrorCommand(ErrorCommand errorCommand) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCommand = errorCommand;
        }

        @Override
        public void apply(PhotoListView mvpView) {
            mvpView.showError(errorCommand);
        }
    }

    public class CloseScreenCommand extends ViewCommand<PhotoListView> {
        CloseScreenCommand() {
            super("closeScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoListView mvpView) {
            mvpView.closeScreen();
        }
    }

    public class ShowProgressCommand extends ViewCommand<PhotoListView> {
        ShowProgressCommand() {
            super("list_state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(PhotoListView mvpView) {
            mvpView.showProgress();
        }
    }

    public class HideEmptyStateCommand extends ViewCommand<PhotoListView> {
        HideEmptyStateCommand() {
            super("list_state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(PhotoListView mvpView) {
            mvpView.hideEmptyState();
        }
    }

    /**
     * Of the two message-like commands, only this one shares the list_state tag; ShowErrorCommand
     * keeps its own tag and runs once.
     */
    public class ShowMessageCommand extends ViewCommand<PhotoListView> {
        public final ErrorCommand message;

        ShowMessageCommand(ErrorCommand message) {
            super("list_state", AddToEndSingleTagStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(PhotoListView mvpView) {
            mvpView.showMessage(message);
        }
    }
}
