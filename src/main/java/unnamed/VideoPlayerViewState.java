/*
 * Moxy view state for VideoPlayerView. Each interface call is wrapped in a ViewCommand, offered to
 * the command queue, forwarded to every attached view and then reported back, so the queue can
 * apply the command's strategy. Commands that stay queued are replayed through apply to views that
 * attach later, so the strategy and tag chosen in each nested class decide what a newly attached
 * view sees. Commands with tag strategies evict older queued commands that carry the same tag. The
 * tags "delete_state", "prepare_state" and "video_state" are each shared by several commands, so
 * those commands overwrite one another.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class VideoPlayerViewState extends MvpViewState<VideoPlayerView> implements VideoPlayerView {

    /**
     * beforeApply runs first so the command is offered to the queue even when no view is attached;
     * afterApply, which lets one-execution commands leave the queue, runs only once views have
     * received the call.
     */
    @Override
    public void openVideoPlayer(String path) {
        OpenVideoPlayerCommand command = new OpenVideoPlayerCommand(path);
        viewCommands.beforeApply(command);

        // With no view attached the method stops here; whether the command is kept for replay
        // depends only on what its strategy did in beforeApply.
        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.openVideoPlayer(path);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The error goes out once: it stays queued only until a view has received it.
     */
    @Override
    public void showErrorMessage(ErrorCommand errorCommand) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(errorCommand);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.showErrorMessage(errorCommand);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showVideoState() {
        ShowVideoStateCommand command = new ShowVideoStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.showVideoState();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The dialog command is one-execution, so a view attached later still gets it unless a view
     * got it earlier.
     */
    @Override
    public void showHellLockDialog() {
        ShowHellLockDialogCommand command = new ShowHellLockDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.showHellLockDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queuing this drops every earlier queued command tagged "video_state", including show and add
     * video state commands.
     */
    @Override
    public void hideVideoState() {
        HideVideoStateCommand command = new HideVideoStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.hideVideoState();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the "delete_state" tag with deleteState, so only the later of the two survives in the
     * queue.
     */
    @Override
    public void clearState() {
        ClearStateCommand command = new ClearStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.clearState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void goBack() {
        GoBackCommand command = new GoBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.goBack();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tagged "video_state" with a tag strategy, so it replaces any queued video-state command and
     * is the only one replayed.
     */
    @Override
    public void showFile(PhotoElement photoElement) {
        ShowFileCommand command = new ShowFileCommand(photoElement);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.showFile(photoElement);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Like resume and hide, this leaves only itself among the queued "video_state" commands.
     */
    @Override
    public void pauseVideoState() {
        PauseVideoStateCommand command = new PauseVideoStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.pauseVideoState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void deleteState() {
        DeleteStateCommand command = new DeleteStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.deleteState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showShareFileDialog(String path) {
        ShowShareFileDialogCommand command = new ShowShareFileDialogCommand(path);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.showShareFileDialog(path);
        }

        viewCommands.afterApply(command);
    }

    /**
     * prepareState, prepareVideoState and prepareFile share the "prepare_state" tag, so only the
     * most recent of them is kept.
     */
    @Override
    public void prepareState() {
        PrepareStateCommand command = new PrepareStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.prepareState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void prepareVideoState() {
        PrepareVideoStateCommand command = new PrepareVideoStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.prepareVideoState();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The ByteRange is held by the command, so a view that attaches later receives the same
     * reference.
     */
    @Override
    public void prepareFile(ByteRange file) {
        PrepareFileCommand command = new PrepareFileCommand(file);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.prepareFile(file);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showFilePropertiesScreen(PhotoElement photo) {
        ShowFilePropertiesCommand command = new ShowFilePropertiesCommand(photo);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.showFilePropertiesScreen(photo);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showRenameFileDialog(PhotoElement element) {
        ShowRenameFileDialogCommand command = new ShowRenameFileDialogCommand(element);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.showRenameFileDialog(element);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void resumeVideoState() {
        ResumeVideoStateCommand command = new ResumeVideoStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.resumeVideoState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void addVideoState(ErrorCommand errorCommand) {
        AddVideoStateCommand command = new AddVideoStateCommand(errorCommand);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.addVideoState(errorCommand);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses SkipStrategy, so nothing is queued; if no view is attached the request is lost and is
     * never replayed.
     */
    @Override
    public void showConfirmDeletePhotoDialog(PhotoElement photo) {
        ShowConfirmDeletePhotoDialogCommand command = new ShowConfirmDeletePhotoDialogCommand(photo);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.showConfirmDeletePhotoDialog(photo);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMoveFileScreen(PhotoElement photo) {
        ShowMoveFileScreenCommand command = new ShowMoveFileScreenCommand(photo);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (VideoPlayerView v : views) {
            v.showMoveFileScreen(photo);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The queue keeps at most one command tagged "delete_state", so this one and ClearStateCommand
     * evict each other.
     */
    public class DeleteStateCommand extends ViewCommand<VideoPlayerView> {
        DeleteStateCommand() {
            super("delete_state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.deleteState();
        }
    }

    public class ClearStateCommand extends ViewCommand<VideoPlayerView> {
        ClearStateCommand() {
            super("delete_state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.clearState();
        }
    }

    /**
     * One of three commands tagged "prepare_state"; queuing any one of them removes the others.
     */
    public class PrepareStateCommand extends ViewCommand<VideoPlayerView> {
        PrepareStateCommand() {
            super("prepare_state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.prepareState();
        }
    }

    public class PrepareVideoStateCommand extends ViewCommand<VideoPlayerView> {
        PrepareVideoStateCommand() {
            super("prepare_state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.prepareVideoState();
        }
    }

    /**
     * Keeps the ByteRange so replay passes the same object that the live call did.
     */
    public class PrepareFileCommand extends ViewCommand<VideoPlayerView> {
        public final ByteRange target;

        PrepareFileCommand(ByteRange target) {
            super("prepare_state", AddToEndSingleTagStrategy.class);
            this.target = target;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.prepareFile(target);
        }
    }

    /**
     * AddToEndSingleStrategy matches by command class, so this replaces only an earlier
     * ShowVideoStateCommand, not other "video_state" commands; tag-strategy "video_state" commands
     * still remove it.
     */
    public class ShowVideoStateCommand extends ViewCommand<VideoPlayerView> {
        ShowVideoStateCommand() {
            super("video_state", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.showVideoState();
        }
    }

    /**
     * Also matched by class, so a queued ShowVideoStateCommand and this command can sit in the
     * queue together.
     */
    public class AddVideoStateCommand extends ViewCommand<VideoPlayerView> {
        public final ErrorCommand error;

        AddVideoStateCommand(ErrorCommand errorCommand) {
            super("video_state", AddToEndSingleStrategy.class);
            error = errorCommand;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.addVideoState(error);
        }
    }

    /**
     * With the tag strategy this removes every queued "video_state" command, whatever its class.
     */
    public class ShowFileCommand extends ViewCommand<VideoPlayerView> {
        public final PhotoElement file;

        ShowFileCommand(PhotoElement photoElement) {
            super("video_state", AddToEndSingleTagStrategy.class);
            file = photoElement;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.showFile(file);
        }
    }

    /**
     * Same tag and strategy as pause, hide and ShowFileCommand; only the newest of these stays
     * queued.
     */
    public class ResumeVideoStateCommand extends ViewCommand<VideoPlayerView> {
        ResumeVideoStateCommand() {
            super("video_state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.resumeVideoState();
        }
    }

    public class PauseVideoStateCommand extends ViewCommand<VideoPlayerView> {
        PauseVideoStateCommand() {
            super("video_state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.pauseVideoState();
        }
    }

    public class HideVideoStateCommand extends ViewCommand<VideoPlayerView> {
        HideVideoStateCommand() {
            super("video_state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.hideVideoState();
        }
    }

    /**
     * Queued until its first delivery, then removed by afterApply, so the message is not shown
     * again on reattach.
     */
    public class ShowErrorMessageCommand extends ViewCommand<VideoPlayerView> {
        public final ErrorCommand error;

        ShowErrorMessageCommand(ErrorCommand errorCommand) {
            super("showErrorMessage", OneExecutionStateStrategy.class);
            error = errorCommand;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.showErrorMessage(error);
        }
    }

    public class GoBackCommand extends ViewCommand<VideoPlayerView> {
        GoBackCommand() {
            super("goBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.goBack();
        }
    }

    /**
     * SkipStrategy stores nothing, so apply runs only if the queue replays it, which never happens
     * for this strategy.
     */
    public class ShowConfirmDeletePhotoDialogCommand extends ViewCommand<VideoPlayerView> {
        public final PhotoElement file;

        ShowConfirmDeletePhotoDialogCommand(PhotoElement photoElement) {
            super("showConfirmDeletePhotoDialog", SkipStrategy.class);
            file = photoElement;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.showConfirmDeletePhotoDialog(file);
        }
    }

    public class ShowMoveFileScreenCommand extends ViewCommand<VideoPlayerView> {
        public final PhotoElement file;

        ShowMoveFileScreenCommand(PhotoElement photoElement) {
            super("showMoveFileScreen", OneExecutionStateStrategy.class);
            file = photoElement;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.showMoveFileScreen(file);
        }
    }

    public class ShowShareFileDialogCommand extends ViewCommand<VideoPlayerView> {
        public final String path;

        ShowShareFileDialogCommand(String path) {
            super("showShareFileDialog", OneExecutionStateStrategy.class);
            this.path = path;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.showShareFileDialog(path);
        }
    }

    /**
     * The url field holds the path argument unchanged.
     */
    public class OpenVideoPlayerCommand extends ViewCommand<VideoPlayerView> {
        public final String url;

        OpenVideoPlayerCommand(String path) {
            super("openVideoPlayer", OneExecutionStateStrategy.class);
            this.url = path;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.openVideoPlayer(url);
        }
    }

    /**
     * One-execution: a properties screen request is kept only until one view has received it.
     */
    public class ShowFilePropertiesCommand extends ViewCommand<VideoPlayerView> {
        public final PhotoElement file;

        ShowFilePropertiesCommand(PhotoElement photoElement) {
            super("showFilePropertiesScreen", OneExecutionStateStrategy.class);
            this.file = photoElement;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.showFilePropertiesScreen(file);
        }
    }

    public class ShowRenameFileDialogCommand extends ViewCommand<VideoPlayerView> {
        public final PhotoElement file;

        ShowRenameFileDialogCommand(PhotoElement element) {
            super("showRenameFileDialog", OneExecutionStateStrategy.class);
            this.file = element;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.showRenameFileDialog(file);
        }
    }

    /**
     * Delivered once, like the other one-execution commands, and then removed from the queue.
     */
    public class ShowHellLockDialogCommand extends ViewCommand<VideoPlayerView> {
        ShowHellLockDialogCommand() {
            super("showHellLockDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.showHellLockDialog();
        }
    }
}
