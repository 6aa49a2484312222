package com.zentevia.asiaplay.tv.task;

public class DisplayXiaomiOneMonthFreePromotionTask extends ToDoTask {

    public DisplayXiaomiOneMonthFreePromotionTask(ToDoTaskLevel level) {
        // Worker thread is named after this class; the timeout of 15 000 ms applies only after
        // BEGIN.
        super(level, DisplayXiaomiOneMonthFreePromotionTask.class.getSimpleName(), 1000 * 15L);
    }

}
