package com.zentevia.asiaplay.tv.task;

public class DisplayNordeRiaPromotionTask extends ToDoTask {
    public DisplayNordeRiaPromotionTask(ToDoTaskLevel level) {
        // Starts a named worker thread with a 15 000 ms timeout that is armed on BEGIN.
        super(level, DisplayNordeRiaPromotionTask.class.getSimpleName(), 1000 * 15L);
    }
}
