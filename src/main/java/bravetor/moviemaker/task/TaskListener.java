/*
 * A single command to be carried out by whoever holds it.
 */
package bravetor.moviemaker.task;

public interface TaskListener {

    public void execute();
}
