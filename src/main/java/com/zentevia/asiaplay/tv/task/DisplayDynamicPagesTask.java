package com.zentevia.asiaplay.tv.task;

public class DisplayDynamicPagesTask extends ToDoTask {
    public DisplayDynamicPagesTask(ToDoTaskLevel level) {
        super(level);
        // Runs its own worker thread; once begun, the task is forced to finish after 15 000 ms
        // (1000 * 15L) if still running or blocked.
        initWorker(DisplayDynamicPagesTask.class.getSimpleName(), 1000 * 15L);
    }
}
