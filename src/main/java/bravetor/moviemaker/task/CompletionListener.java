package bravetor.moviemaker.task;

/**
 * Callback for the end of a task, with or without a success flag.
 */
public interface CompletionListener {

    public void onComplete();

    public void onComplete(boolean success);
}
