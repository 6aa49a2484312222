package com.zentevia.asiaplay.tv.task;

public class DisplayTabUnlimitedTutorialTask extends ToDoTask {
    public DisplayTabUnlimitedTutorialTask(ToDoTaskLevel level) {
        // Gets a 15 000 ms timeout, counted from BEGIN, on its own named thread.
        super(level, DisplayTabUnlimitedTutorialTask.class.getSimpleName(), 1000 * 15L);
    }

}
