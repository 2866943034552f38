package unnamed;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

/**
 * The burglar photo records taken after wrong PINs, as the lock screen and the settings see them.
 * The app graph builds it as AuthHelper from the records repository, the UI state and the prompts.
 */
public class SecurityRecordsInteractor {
    private final BurglarRepository burglarRepository;
    private final AttemptCounter attemptCounter;
    private final PromptPresenter promptPresenter;

    public SecurityRecordsInteractor(BurglarRepository burglarRepository, AttemptCounter attemptCounter,
                                     PromptPresenter promptPresenter) {
        this.burglarRepository = burglarRepository;
        this.attemptCounter = attemptCounter;
        this.promptPresenter = promptPresenter;
    }

    /**
     * Records a burglar photo saved in the burglar folder under fileName, marks it new and raises
     * the BURGLAR_PHOTO_CREATED prompt.
     */
    public Completable scheduleFileNotification(String fileName) {
        return burglarRepository.saveRecord(fileName)
                .doOnComplete(() -> {
                    attemptCounter.setNewBurglarPhotoCreated(true);
                    promptPresenter.recordPhotoCreated();
                });
    }

    /**
     * Deletes every record and its photo.
     */
    public Completable clearRecords() {
        return burglarRepository.clearAll();
    }
    public Observable<List<BurglarRecord>> getRecords() {
        return burglarRepository.getRecords();
    }

    /**
     * Deletes one record and its photo.
     */
    public Completable deleteRecord(BurglarRecord record) {
        return burglarRepository.deleteRecord(record);
    }
}
