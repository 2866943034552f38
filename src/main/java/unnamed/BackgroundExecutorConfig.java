package unnamed;

import java.util.concurrent.Executor;

/** Configuration options for providing background task execution. */
public interface BackgroundExecutorConfig extends ReadableConfig {
  /** Option: Sets CameraX's backgroundExecutor */
  Config.Option<Executor> BACKGROUND_EXECUTOR =
      Config.Option.create("camerax.core.thread.backgroundExecutor", Executor.class);
}
