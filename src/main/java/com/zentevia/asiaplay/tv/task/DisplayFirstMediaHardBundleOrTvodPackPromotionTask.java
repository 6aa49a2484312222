package com.zentevia.asiaplay.tv.task;

public class DisplayFirstMediaHardBundleOrTvodPackPromotionTask extends ToDoTask {

    public DisplayFirstMediaHardBundleOrTvodPackPromotionTask(ToDoTaskLevel level) {
        // Worker thread is named after this class and gets a 15 000 ms timeout, counted from the
        // BEGIN transition.
        super(level, DisplayFirstMediaHardBundleOrTvodPackPromotionTask.class.getSimpleName(), 1000 * 15L);
    }

}
