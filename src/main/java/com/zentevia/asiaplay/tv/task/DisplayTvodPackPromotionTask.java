package com.zentevia.asiaplay.tv.task;

public class DisplayTvodPackPromotionTask extends ToDoTask {
    public DisplayTvodPackPromotionTask(ToDoTaskLevel level) {
        // No worker is started, so handler stays null, timeoutMillis stays 0 and no timeout ever
        // fires for this task.
        super(level);
    }
}
