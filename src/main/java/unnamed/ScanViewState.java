/*
 * Records every ProgressView call as a Moxy command, so attached views get it now and views that
 * attach later can get a replay. Each interface method builds its command, lets the queue apply
 * the command's strategy in beforeApply, and returns early with the command still queued when no
 * view is attached. Otherwise it calls the same method on each attached view and ends with
 * afterApply. Each command's apply calls back the view method that created it, which is what a
 * replay runs, and commands sharing a tag under AddToEndSingleTagStrategy replace one another in
 * the queue.
 */
package unnamed;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ScanViewState extends MvpViewState<ProgressView> implements ProgressView {

    @Override
    public void onSaveStarted() {
        ShowSaveProgressCommand showSaveProgressCommand = new ShowSaveProgressCommand();
        // beforeApply must run before the early return, because it is what puts the command into
        // the queue, so a view attaching later still receives onSaveStarted.
        viewCommands.beforeApply(showSaveProgressCommand);

        // hasNotView is true when no view is attached, and the queued command then waits there for
        // replay.
        if (hasNotView()) {
            return;
        }

        for (ProgressView v : views) {
            v.onSaveStarted();
        }

        // afterApply lets the strategy finish; the tag strategy keeps this command, so it is
        // replayed to each view that attaches until onSaveFinished replaces it.
        viewCommands.afterApply(showSaveProgressCommand);
    }

    @Override
    public void showCount(int count) {
        ShowImagesCountCommand showImagesCountCommand = new ShowImagesCountCommand(count);
        // ShowImagesCountCommand uses AddToEndSingleStrategy: showCount(3) then showCount(5)
        // leaves only the command for 5 in the queue, so a new view sees 5.
        viewCommands.beforeApply(showImagesCountCommand);

        if (hasNotView()) {
            return;
        }

        for (ProgressView v : views) {
            v.showCount(count);
        }

        viewCommands.afterApply(showImagesCountCommand);
    }

    @Override
    public void onSaveFinished() {
        // Shares the save_progress tag with ShowSaveProgressCommand, so onSaveStarted then
        // onSaveFinished with no view leaves only this command, and a new view gets just
        // onSaveFinished.
        HideSaveProgressCommand hideSaveProgressCommand = new HideSaveProgressCommand();
        viewCommands.beforeApply(hideSaveProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (ProgressView v : views) {
            v.onSaveFinished();
        }

        viewCommands.afterApply(hideSaveProgressCommand);
    }

    @Override
    public void showPercent(int percent) {
        // The command built here is ShowPickImageFormatDialogCommand, whose apply calls
        // showPercent with the stored value; as a one-execution command, a value already delivered
        // to a view is not replayed to views that attach later.
        ShowPickImageFormatDialogCommand showPickImageFormatDialogCommand = new ShowPickImageFormatDialogCommand(percent);
        viewCommands.beforeApply(showPickImageFormatDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ProgressView v : views) {
            v.showPercent(percent);
        }

        viewCommands.afterApply(showPickImageFormatDialogCommand);
    }

    @Override
    public void onAnalyzeStarted() {
        // onAnalyzeStarted travels as HideAnalyzeProgressCommand and onAnalyzeFinished as
        // ShowAnalyzeProgressCommand; both share the analyze_progress tag, so only the latest of
        // the two stays queued for replay.
        HideAnalyzeProgressCommand hideAnalyzeProgressCommand = new HideAnalyzeProgressCommand();
        viewCommands.beforeApply(hideAnalyzeProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (ProgressView v : views) {
            v.onAnalyzeStarted();
        }

        viewCommands.afterApply(hideAnalyzeProgressCommand);
    }

    @Override
    public void hideProgress() {
        // hideProgress travels as ResetImageCornersCommand, a one-execution command.
        ResetImageCornersCommand resetImageCornersCommand = new ResetImageCornersCommand();
        viewCommands.beforeApply(resetImageCornersCommand);

        if (hasNotView()) {
            return;
        }

        for (ProgressView v : views) {
            v.hideProgress();
        }

        viewCommands.afterApply(resetImageCornersCommand);
    }

    @Override
    public void showMessage() {
        // showMessage goes out as CloseScreenCommand, one-execution like the command behind
        // showFiles, so neither is replayed after a view has received it.
        CloseScreenCommand closeScreenCommand = new CloseScreenCommand();
        viewCommands.beforeApply(closeScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (ProgressView v : views) {
            v.showMessage();
        }

        viewCommands.afterApply(closeScreenCommand);
    }

    @Override
    public void showElapsed(long elapsed) {
        // showElapsed goes out as StartMakePhotoScreenCommand holding the elapsed value; it is
        // one-execution, so a view attaching later does not get an already delivered value again.
        StartMakePhotoScreenCommand startMakePhotoScreenCommand = new StartMakePhotoScreenCommand(elapsed);
        viewCommands.beforeApply(startMakePhotoScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (ProgressView v : views) {
            v.showElapsed(elapsed);
        }

        viewCommands.afterApply(startMakePhotoScreenCommand);
    }

    @Override
    public void showResult(ImageSource result) {
        // showResult and showItem each keep the ImageSource reference in their one-execution
        // command until it is applied.
        ShowLastScannedImageCommand showLastScannedImageCommand = new ShowLastScannedImageCommand(result);
        viewCommands.beforeApply(showLastScannedImageCommand);

        if (hasNotView()) {
            return;
        }

        for (ProgressView v : views) {
            v.showResult(result);
        }

        viewCommands.afterApply(showLastScannedImageCommand);
    }

    @Override
    public void onAnalyzeFinished() {
        ShowAnalyzeProgressCommand showAnalyzeProgressCommand = new ShowAnalyzeProgressCommand();
        viewCommands.beforeApply(showAnalyzeProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (ProgressView v : views) {
            v.onAnalyzeFinished();
        }

        viewCommands.afterApply(showAnalyzeProgressCommand);
    }

    @Override
    public void showFiles(List<String> files) {
        // Shares the closeScreen tag with CloseScreenCommand, but the one-execution strategy does
        // not replace by tag, so both can sit in the queue while no view is attached.
        CloseScreenWithResultsCommand closeScreenWithResultsCommand = new CloseScreenWithResultsCommand(files);
        viewCommands.beforeApply(closeScreenWithResultsCommand);

        if (hasNotView()) {
            return;
        }

        for (ProgressView v : views) {
            v.showFiles(files);
        }

        viewCommands.afterApply(closeScreenWithResultsCommand);
    }

    @Override
    public void showItem(ImageSource item) {
        ShowImageCommand showImageCommand = new ShowImageCommand(item);
        viewCommands.beforeApply(showImageCommand);

        if (hasNotView()) {
            return;
        }

        for (ProgressView v : views) {
            v.showItem(item);
        }

        viewCommands.afterApply(showImageCommand);
    }

    /**
     * Each command class stores the arguments of one call and replays them through apply; the tag
     * and the strategy class passed to super decide how the queue treats it.
     */
    public class StartMakePhotoScreenCommand extends ViewCommand<ProgressView> {
        public final long value;

        StartMakePhotoScreenCommand(long value) {
            super("startMakePhotoScreen", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(ProgressView mvpView) {mvpView.showElapsed(value);
        }
    }

    public class ShowImagesCountCommand extends ViewCommand<ProgressView> {
        public final int count;

        ShowImagesCountCommand(int count) {
            super("showImagesCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(ProgressView mvpView) {mvpView.showCount(count);
        }
    }

    public class ShowPickImageFormatDialogCommand extends ViewCommand<ProgressView> {
        public final int formatIndex;

        ShowPickImageFormatDialogCommand(int formatIndex) {
            super("showPickImageFormatDialog", OneExecutionStateStrategy.class);
            this.formatIndex = formatIndex;
        }

        @Override
        public void apply(ProgressView mvpView) {mvpView.showPercent(formatIndex);
        }
    }

    public class CloseScreenCommand extends ViewCommand<ProgressView> {
        CloseScreenCommand() {
            super("closeScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProgressView mvpView) {mvpView.showMessage();
        }
    }

    public class CloseScreenWithResultsCommand extends ViewCommand<ProgressView> {
        public final List<String> results;

        CloseScreenWithResultsCommand(List<String> results) {
            super("closeScreen", OneExecutionStateStrategy.class);
            this.results = results;
        }

        @Override
        public void apply(ProgressView mvpView) {mvpView.showFiles(results);
        }
    }

    public class ShowLastScannedImageCommand extends ViewCommand<ProgressView> {
        public final ImageSource image;

        ShowLastScannedImageCommand(ImageSource image) {
            super("showLastScannedImage", OneExecutionStateStrategy.class);
            this.image = image;
        }

        @Override
        public void apply(ProgressView mvpView) {mvpView.showResult(image);
        }
    }

    public class ShowImageCommand extends ViewCommand<ProgressView> {
        public final ImageSource image;

        ShowImageCommand(ImageSource image) {
            super("showImage", OneExecutionStateStrategy.class);
            this.image = image;
        }

        @Override
        public void apply(ProgressView mvpView) {mvpView.showItem(image);
        }
    }

    /**
     * apply here calls onAnalyzeFinished, and the paired HideAnalyzeProgressCommand below calls
     * onAnalyzeStarted.
     */
    public class ShowAnalyzeProgressCommand extends ViewCommand<ProgressView> {
        ShowAnalyzeProgressCommand() {
            super("analyze_progress", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ProgressView mvpView) {mvpView.onAnalyzeFinished();
        }
    }

    public class HideAnalyzeProgressCommand extends ViewCommand<ProgressView> {
        HideAnalyzeProgressCommand() {
            super("analyze_progress", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ProgressView mvpView) {mvpView.onAnalyzeStarted();
        }
    }

    public class ShowSaveProgressCommand extends ViewCommand<ProgressView> {
        ShowSaveProgressCommand() {
            super("save_progress", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ProgressView mvpView) {mvpView.onSaveStarted();
        }
    }

    public class HideSaveProgressCommand extends ViewCommand<ProgressView> {
        HideSaveProgressCommand() {
            super("save_progress", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ProgressView mvpView) {mvpView.onSaveFinished();
        }
    }

    /**
     * Replays hideProgress and leaves the queue once applied.
     */
    public class ResetImageCornersCommand extends ViewCommand<ProgressView> {
        ResetImageCornersCommand() {
            super("resetImageCorners", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProgressView mvpView) {mvpView.hideProgress();
        }
    }
}
