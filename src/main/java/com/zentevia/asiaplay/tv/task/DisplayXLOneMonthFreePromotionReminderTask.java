package com.zentevia.asiaplay.tv.task;

public class DisplayXLOneMonthFreePromotionReminderTask extends ToDoTask {
    public DisplayXLOneMonthFreePromotionReminderTask(ToDoTaskLevel level) {
        // Starts a named worker with a 15 000 ms timeout that arms on BEGIN.
        super(level, DisplayXLOneMonthFreePromotionReminderTask.class.getSimpleName(), 1000 * 15L);
    }

}
