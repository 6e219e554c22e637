/*
 * Holds one TaskHandle in a final field so it can be passed or stored as a single reference.
 */
package unnamed;

public final class TaskHolder {
    public final TaskHandle task;

    public TaskHolder(TaskHandle task) {
        this.task = task;
    }
}
