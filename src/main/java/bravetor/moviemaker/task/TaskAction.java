package bravetor.moviemaker.task;

/**
 * A Step split into hooks: onStart() and doWork() run in the background, onResult(boolean) and
 * onComplete() on the main thread. The listener, if any, is told when the work is complete.
 */
public class TaskAction extends Step {

    private final CompletionListener listener;

    public TaskAction(CompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        onStart();
        doWork();
    }

    @Override
    public void post() {
        onResult(true);
        onComplete();
    }

    /**
     * A cancelled task reports a failed result and does not complete.
     */
    @Override
    public void cancel(boolean result) {
        onResult(false);
    }

    public void onStart() {
    }

    public void doWork() {
    }

    public void onResult(boolean result) {
    }

    public void onComplete() {
        if (listener != null) {
            listener.onComplete();
        }
    }
}
