package com.zentevia.asiaplay.tv.task;

public class DisplayFirstMediaMonthsFreePromotionTask extends ToDoTask {
    public DisplayFirstMediaMonthsFreePromotionTask(ToDoTaskLevel level) {
        // Uses the three-argument constructor, so the 15 000 ms timeout starts when the task
        // begins.
        super(level, DisplayFirstMediaMonthsFreePromotionTask.class.getSimpleName(), 1000 * 15L);
    }

}
