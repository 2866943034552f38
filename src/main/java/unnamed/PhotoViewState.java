/*
 * Records each PhotoCardView call as a Moxy ViewCommand and forwards it to the attached views, so
 * the call can be replayed to a view that attaches later. Every public method follows the same
 * steps. It builds a command that holds the arguments and gives it to viewCommands.beforeApply,
 * whose strategy decides what stays queued. If at least one view is attached, it calls the same
 * method on each view and then calls afterApply. The inner command classes hold a tag, a strategy
 * class and the captured arguments, and apply re-issues the matching view method during replay.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class PhotoViewState extends MvpViewState<PhotoCardView> implements PhotoCardView {

  /**
   * The ErrorCommand is captured in a ShowErrorMessageCommand using OneExecutionStateStrategy, so
   * a call made with no view attached waits in the queue and reaches only the next attaching view.
   */
  @Override
  public void showPhoto(ErrorCommand photo) {
    ShowErrorMessageCommand command = new ShowErrorMessageCommand(photo);
    // beforeApply has to run before the views are checked, so the command is queued, or replaces
    // earlier ones, even when nobody is attached; otherwise views that attach later would never
    // see this call.
    this.viewCommands.beforeApply(command);
    // With no view attached, both the loop and afterApply are skipped, and the queued command is
    // left for replay on attach.
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.showPhoto(photo);
      }

      // afterApply runs only after every current view has been called, which lets one-shot
      // strategies drop the command so a re-attaching view does not get it twice.
      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showPhotoPicker() {
    // AddToEndSingleStrategy drops any earlier queued ShowPhotoStateCommand before appending this
    // one. It compares command classes, not the shared "photo_state" tag, so SetPhotoStateCommand
    // and ShowPhotoFileCommand entries stay queued beside it.
    PhotoViewState.ShowPhotoStateCommand command = new PhotoViewState.ShowPhotoStateCommand();
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.showPhotoPicker();
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void hideLoading() {
    // ShowHellLockDialogCommand is one-shot, so hideLoading is delivered at most once to views
    // that were not attached when it was called.
    ShowHellLockDialogCommand command = new ShowHellLockDialogCommand();
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.hideLoading();
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showDeleted() {
    // Shares tag "delete_state" and AddToEndSingleTagStrategy with the command used by showDeleteProgress.
    ShowDeleteStateCommand command = new ShowDeleteStateCommand();
    // Because the tag strategy removes the queued "delete_state" command before appending, a view
    // attaching after showDeleted then showDeleteProgress receives only showDeleteProgress.
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView) it.next();
        viewState.showDeleted();
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showProgress() {
    // GoBackCommand uses OneExecutionStateStrategy, so showProgress is not replayed after it has
    // reached a view.
    GoBackCommand command = new GoBackCommand();
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView) it.next();
        viewState.showProgress();
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showDeleteProgress() {
    // This replaces a queued ShowDeleteStateCommand, and a later showDeleted replaces this one in
    // turn.
    HideDeleteStateCommand command = new HideDeleteStateCommand();
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.showDeleteProgress();
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showPrepareProgress() {
    // showPrepareProgress, hidePrepareProgress and showPrepared all use tag "prepare_state" with
    // AddToEndSingleTagStrategy, so only the last of them is kept for replay.
    ShowPrepareStateCommand command = new ShowPrepareStateCommand();
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.showPrepareProgress();
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void hidePrepareProgress() {
    PhotoViewState.HidePrepareStateCommand command = new PhotoViewState.HidePrepareStateCommand();
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.hidePrepareProgress();
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showPrepared(ByteRange prepare) {
    // Worked case: after showPrepareProgress and then showPrepared(r), the queue holds just
    // UpdatePrepareStateCommand(r), so a newly attached view is called with showPrepared(r) and
    // never with showPrepareProgress.
    UpdatePrepareStateCommand command = new UpdatePrepareStateCommand(prepare);
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.showPrepared(prepare);
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showSuggestions(List<String> suggestions) {
    // The command stores the caller's list reference as-is and does not copy it; one-shot strategy
    // applies.
    ShowShareFilesDialogCommand command = new ShowShareFilesDialogCommand(suggestions);
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.showSuggestions(suggestions);
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showMessage(String message) {
    // AddToEndSingleStrategy keeps only the newest DisplayDocumentSourceCommand, so a view
    // attaching after several showMessage calls receives just the last message.
    DisplayDocumentSourceCommand command = new DisplayDocumentSourceCommand(message);
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.showMessage(message);
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showCard(PhotoElement photoElement) {
    // One-shot: a card opened while no view is attached is shown once on the next attach and is
    // then dropped.
    ShowFilePropertiesScreenCommand command = new ShowFilePropertiesScreenCommand(photoElement);
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.showCard(photoElement);
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showCardError(PhotoElement photoElement) {
    // One-shot as well, so an error raised with no view attached is shown to the first view that
    // attaches, and to no other.
    ShowRenameFileDialogCommand command = new ShowRenameFileDialogCommand(photoElement);
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.showCardError(photoElement);
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showPhotoUpdate(ErrorCommand update) {
    // SetPhotoStateCommand keeps only the latest update for replay, because each new call removes
    // the previous command of this class.
    SetPhotoStateCommand command = new SetPhotoStateCommand(update);
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.showPhotoUpdate(update);
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showCardInfo(PhotoElement photoElement) {
    // SkipStrategy leaves nothing in the queue, so showCardInfo reaches only the views attached
    // right now; with none attached the call is lost.
    ShowConfirmDeletePhotoDialogCommand command = new ShowConfirmDeletePhotoDialogCommand(photoElement);
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.showCardInfo(photoElement);
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showCardDetails(PhotoElement photoElement) {
    // One-shot command, handled the same way as showCard.
    ShowMoveFileScreenCommand command = new ShowMoveFileScreenCommand(photoElement);
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.showCardDetails(photoElement);
      }

      this.viewCommands.afterApply(command);
    }
  }

  @Override
  public void showCardSaved(PhotoElement photoElement) {
    // The latest saved PhotoElement is kept for replay; earlier ShowPhotoFileCommand entries are
    // removed.
    ShowPhotoFileCommand command = new ShowPhotoFileCommand(photoElement);
    this.viewCommands.beforeApply(command);
    if (!hasNotView()) {
      Iterator it = this.views.iterator();

      while(it.hasNext()) {
        PhotoCardView viewState = (PhotoCardView)it.next();
        viewState.showCardSaved(photoElement);
      }

      this.viewCommands.afterApply(command);
    }
  }

  /**
   * Each command's apply calls the view method of the PhotoViewState method that created it. The
   * argument is stored in a final field, so replay passes the value captured at the time of the
   * call.
   */
  public class ShowErrorMessageCommand extends ViewCommand<PhotoCardView> {

    public final ErrorCommand error;

    ShowErrorMessageCommand(ErrorCommand error) {
      super("showErrorMessage", OneExecutionStateStrategy.class);
      this.error = error;
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showPhoto(this.error);
    }
  }

  public class ShowFilePropertiesScreenCommand extends ViewCommand<PhotoCardView> {

    public final PhotoElement file;

    ShowFilePropertiesScreenCommand(PhotoElement file) {
      super("showFilePropertiesScreen", OneExecutionStateStrategy.class);
      this.file = file;
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showCard(this.file);
    }
  }

  public class ShowMoveFileScreenCommand extends ViewCommand<PhotoCardView> {

    public final PhotoElement file;

    ShowMoveFileScreenCommand(PhotoElement file) {
      super("showMoveFileScreen", OneExecutionStateStrategy.class);
      this.file = file;
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showCardDetails(this.file);
    }
  }

  public class ShowRenameFileDialogCommand extends ViewCommand<PhotoCardView> {

    public final PhotoElement file;

    ShowRenameFileDialogCommand(PhotoElement file) {
      super("showRenameFileDialog", OneExecutionStateStrategy.class);
      this.file = file;
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showCardError(this.file);
    }
  }

  public class ShowConfirmDeletePhotoDialogCommand extends ViewCommand<PhotoCardView> {

    public final PhotoElement file;

    ShowConfirmDeletePhotoDialogCommand(PhotoElement file) {
      // SkipStrategy means this command is never stored, so apply runs only if a replay path hands
      // it over directly.
      super("showConfirmDeletePhotoDialog", SkipStrategy.class);
      this.file = file;
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showCardInfo(this.file);
    }
  }

  /**
   * Shares tag "prepare_state" with UpdatePrepareStateCommand and ShowPrepareStateCommand, so
   * queuing any one of the three evicts the others.
   */
  public class HidePrepareStateCommand extends ViewCommand<PhotoCardView> {

    HidePrepareStateCommand() {
      super("prepare_state", AddToEndSingleTagStrategy.class);
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.hidePrepareProgress();
    }
  }

  public class UpdatePrepareStateCommand extends ViewCommand<PhotoCardView> {

    /**
     * Captured at call time and replayed unchanged through showPrepared.
     */
    public final ByteRange prepareState;

    UpdatePrepareStateCommand(ByteRange prepareState) {
      super("prepare_state", AddToEndSingleTagStrategy.class);
      this.prepareState = prepareState;
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showPrepared(this.prepareState);
    }
  }

  public class ShowShareFilesDialogCommand extends ViewCommand<PhotoCardView> {

    public final List<String> files;

    ShowShareFilesDialogCommand(List<String> files) {
      super("showShareFilesDialog", OneExecutionStateStrategy.class);
      this.files = files;
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showSuggestions(this.files);
    }
  }

  public class DisplayDocumentSourceCommand extends ViewCommand<PhotoCardView> {

    public final String source;

    DisplayDocumentSourceCommand(String source) {
      // The tag here is unique, and AddToEndSingleStrategy matches by class anyway, so only the
      // latest message survives.
      super("displayDocumentSource", AddToEndSingleStrategy.class);
      this.source = source;
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showMessage(this.source);
    }
  }

  public class ShowPhotoFileCommand extends ViewCommand<PhotoCardView> {

    public final PhotoElement file;

    ShowPhotoFileCommand(PhotoElement file) {
      // The "photo_state" tag is shared with two other commands, but under this strategy it does
      // not make them replace each other.
      super("photo_state", AddToEndSingleStrategy.class);
      this.file = file;
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showCardSaved(this.file);
    }
  }

  public class SetPhotoStateCommand extends ViewCommand<PhotoCardView> {

    public final ErrorCommand state;

    SetPhotoStateCommand(ErrorCommand state) {
      super("photo_state", AddToEndSingleStrategy.class);
      this.state = state;
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showPhotoUpdate(this.state);
    }
  }

  public class ShowPhotoStateCommand extends ViewCommand<PhotoCardView> {

    ShowPhotoStateCommand() {
      super("photo_state", AddToEndSingleStrategy.class);
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showPhotoPicker();
    }
  }

  public class ShowPrepareStateCommand extends ViewCommand<PhotoCardView> {

    ShowPrepareStateCommand() {
      // Same tag and strategy as HidePrepareStateCommand, so a later hidePrepareProgress evicts
      // this command from the replay queue.
      super("prepare_state", AddToEndSingleTagStrategy.class);
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showPrepareProgress();
    }
  }

  public class HideDeleteStateCommand extends ViewCommand<PhotoCardView> {

    HideDeleteStateCommand() {
      // Paired with ShowDeleteStateCommand by the "delete_state" tag, so only the more recent of
      // the two survives.
      super("delete_state", AddToEndSingleTagStrategy.class);
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showDeleteProgress();
    }
  }

  public class GoBackCommand extends ViewCommand<PhotoCardView> {

    GoBackCommand() {
      // One-shot; the tag "goBack" plays no part in matching for this strategy.
      super("goBack", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PhotoCardView  mvpView) {
      mvpView.showProgress();
    }
  }

  public class ShowDeleteStateCommand extends ViewCommand<PhotoCardView> {

    ShowDeleteStateCommand() {
      super("delete_state", AddToEndSingleTagStrategy.class);
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.showDeleted();
    }
  }

  public class ShowHellLockDialogCommand extends ViewCommand<PhotoCardView> {

    ShowHellLockDialogCommand() {
      // One-shot command carrying no arguments; apply only calls hideLoading.
      super("showHellLockDialog", OneExecutionStateStrategy.class);
    }

    public void apply(PhotoCardView mvpView) {
      mvpView.hideLoading();
    }
  }


}
