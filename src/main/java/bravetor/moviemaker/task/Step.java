package bravetor.moviemaker.task;

/**
 * A unit of work for StepTask: run() in the background, post() on the main thread after all steps
 * ran, cancel(boolean) and cancelled() when the task is cancelled. Only run() must be written.
 */
public abstract class Step extends AbstractTask {

    public abstract void run();

    public void post() {
    }

    public void cancel(boolean result) {
    }

    public void cancelled() {
    }
}
