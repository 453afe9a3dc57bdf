/*
 * Base activity that funnels UI work through one main-thread Handler queue. postAction wraps a
 * TaskListener in a Message, and the handler later calls its execute(), so posted actions run one
 * at a time in the order they were posted. runTask uses that queue to start a StepTask and store
 * it in processingTask; the task's doWork passes the cancel flag to the Step, and its onComplete
 * runs the Step. prepareSave and finishSaving show and hide a single non-cancelable progress
 * dialog through the same queue. Lifecycle hooks fetch the App object, pause its player and re-run
 * FilePaths.init on each resume.
 */
package bravetor.moviemaker;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import bravetor.moviemaker.system.App;
import bravetor.moviemaker.task.Step;
import bravetor.moviemaker.task.StepTask;
import bravetor.moviemaker.task.TaskAction;
import bravetor.moviemaker.task.TaskListener;
import bravetor.moviemaker.util.FilePaths;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Always points at the newest task: onCreate sets a fresh one, and each runTask replaces it
     * without cancelling the one before.
     */
    public StepTask processingTask;
    /**
     * Elapsed-realtime milliseconds of the last accepted click. Starting at 0 lets the first click
     * pass the 500 ms check.
     */
    private long lastClickTime = 0;
    protected App app;
    private ProgressDialog progressDialog;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds it, here the thread that
     * creates the activity, so every posted TaskListener runs on that thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message must carry a TaskListener in obj. Any other object would make the cast
            // below throw ClassCastException.
            super.handleMessage(msg);
            ((TaskListener) msg.obj).execute();
        }
    };

    /**
     * Returns at once. The task is created and started only when the handler reaches the posted
     * listener.
     */
    public void runTask(final Step step) {
        postAction(new TaskListener() {
            @Override
            public void execute() {
                final StepTask task = new StepTask();
                processingTask = task;

                task.execute(new TaskAction(null) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Main thread, after the rendering that cancel(...) posted from doWork.
                        // The step's follow-up work (it may load the next photo) runs here.
                        step.run();
                    }

                    @Override
                    public void onResult(boolean result) {
                        super.onResult(result);
                    }

                    @Override
                    public void doWork() {
                        super.doWork();
                        // Hands the step the task's cancelled state as it stands when doWork runs.
                        step.cancel(task.isCancelled());
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
            }
        });
    }

    public void postAction(TaskListener listener) {
        // obtainMessage reuses a pooled Message with what set to 0 and obj set to the listener.
        // handleMessage ignores what.
        Message message = handler.obtainMessage(0, listener);
        handler.sendMessage(message);
    }

    public void addToGallery(String path) {
        // With null MIME types and a null callback, the scanner works out the file type itself and
        // reports nothing back when the scan ends.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[] {
                path
        }, null, null);
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void initViews() {
    }

    // Shows the progress dialog, in place of one already shown
    public void prepareSave() {
        postAction(new TaskListener() {
            @Override
            public void execute() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // Built with the activity as its context, so it belongs to this screen's window.
                progressDialog = new ProgressDialog(BaseActivity.this);
                // Back presses cannot close it; only finishSaving or onDestroy removes it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Processing...");
                progressDialog.show();
            }
        });
    }

    public void finishSaving() {
        // Goes through the same queue as prepareSave, so a hide posted after a show runs after
        // it. Does nothing when no dialog is shown.
        postAction(new TaskListener() {
            @Override
            public void execute() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks less than 500 ms after the last accepted one leave lastClickTime as it is. With
        // the last accepted click at 1000, a click at 1300 (gap 300) changes nothing, and a click
        // at 1600 (gap 600) records a new time.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (elapsedRealtime - this.lastClickTime >= 500) {
            // The clock is read a second time, so the stored value can be a little later than the
            // one just compared.
            this.lastClickTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives processingTask a value before any runTask call, so readers never see null after
        // creation.
        processingTask = new StepTask();
        // The application class must be App, or this cast throws ClassCastException.
        app = (App) getApplicationContext();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed before super.onDestroy.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Both onPause and onStop pause the shared player, so leaving the screen stops playback
        // either way.
        app.pausePlayer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on first creation.
        FilePaths.init();
    }

    @Override
    protected void onStop() {
        app.pausePlayer();
        super.onStop();
    }
}
