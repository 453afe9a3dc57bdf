/*
 * Runs an ordered array of Steps as an AsyncTask. On the background thread, run() is called on
 * each step in turn; on the UI thread, post() is then called on each. The loop never checks
 * isCancelled, so every step still runs after a cancel.
 */
package bravetor.moviemaker.task;

import android.os.AsyncTask;

public class StepTask extends AsyncTask<Step, Boolean, Boolean> {

    // Empty until doInBackground stores the steps, so a task cancelled before it ran tells none.
    Step[] steps = new Step[0];

    protected Boolean runSteps(Step... params) {

        steps = params;

        for (Step task : steps) {
            task.run();
        }

        return true;
    }

    protected void postSteps(Boolean result) {

        for (Step task : steps) {
            task.post();
        }
    }

    protected void cancelSteps(Boolean result) {
        // AsyncTask's default onCancelled(result) calls onCancelled(), which here tells each step
        // cancelled(). Only after that does each step get cancel(result).
        super.onCancelled(result);

        for (Step task : steps) {
            task.cancel(result);
        }
    }

    @Override
    protected Boolean doInBackground(Step... params) {

        return runSteps(params);

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        for (Step task : steps) {
            task.cancelled();
        }
    }

    @Override
    protected void onCancelled(Boolean result) {
        cancelSteps(result);
    }

    @Override
    protected void onPostExecute(Boolean result) {

        postSteps(result);
    }
}
