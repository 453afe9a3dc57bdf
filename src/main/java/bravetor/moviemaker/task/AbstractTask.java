/*
 * An empty base type for tasks in this package.
 */
package bravetor.moviemaker.task;

public abstract class AbstractTask {
}
