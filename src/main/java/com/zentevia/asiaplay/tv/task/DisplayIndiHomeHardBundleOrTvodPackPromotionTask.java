package com.zentevia.asiaplay.tv.task;

public class DisplayIndiHomeHardBundleOrTvodPackPromotionTask extends ToDoTask {

    public DisplayIndiHomeHardBundleOrTvodPackPromotionTask(ToDoTaskLevel level) {
        // Worker thread named after this class; a running or blocked task is finished after 15 000
        // ms.
        super(level, DisplayIndiHomeHardBundleOrTvodPackPromotionTask.class.getSimpleName(), 1000 * 15L);
    }

}
