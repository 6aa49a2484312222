/*
 * Process-wide queue, reached through getInstance, that hands tasks to consumers on its own
 * background HandlerThread. Producers insert tasks in priority order, and every new task or
 * registration schedules an immediate poll. Each poll takes a snapshot of the queue and offers
 * each task to the consumers in registration order until one accepts. An accepted task is removed
 * and moved to BEGIN, and the poll re-posts itself while tasks and consumers remain. tryConsume
 * therefore runs on the channel's thread, not the main thread.
 */
package com.zentevia.asiaplay.tv.utils;

import android.os.Handler;
import android.os.HandlerThread;

import com.zentevia.asiaplay.tv.task.ToDoTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Queue of tasks (promotion pages, tutorials) waiting for a screen that can show them. Pending
 * tasks are offered, highest priority first, to the registered consumers every 500 ms; a
 * consumer that is also a polling processor gets a task only once it reports the poll done.
 */
public class ToDoTaskChannel {

    public interface ToDoTaskConsumer {
        String getThreadName();

        /**
         * @return true when the consumer takes the task
         */
        boolean tryConsume(ToDoTask toDoTask);
    }

    public interface ToDoTaskPollingProcessor {
        /**
         * Receives the task being offered. Returning false skips this consumer for that task in
         * this poll only.
         */
        boolean isPollDone(Object i);
    }

    public static final long POLL_INTERVAL_MS = 500;
    public static ToDoTaskChannel instance;

    public final List<ToDoTask> tasks = new ArrayList<>();
    /**
     * Copy-on-write, so a poll can iterate while consumers register or unregister from other
     * threads.
     */
    public final List<ToDoTaskConsumer> consumers = new CopyOnWriteArrayList<>();
    public final Handler handler;
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the poll already posted.
     */
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    public ToDoTaskChannel() {
        // The thread is started here and never quit, so it lives as long as the singleton.
        HandlerThread thread = new HandlerThread(ToDoTaskChannel.class.getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Synchronized, so concurrent first calls create only one instance and one thread.
     */
    public static synchronized ToDoTaskChannel getInstance() {
        if (instance == null) {
            instance = new ToDoTaskChannel();
        }
        return instance;
    }

    public void produceTask(ToDoTask task) {
        produceTasks(task);
    }

    public void produceTasks(ToDoTask... newTasks) {
        synchronized (tasks) {
            for (ToDoTask task : newTasks) {
                if (task == null) {
                    continue;
                }
                // Kept in priority order; equal levels keep their arrival order.
                int index = 0;
                // Lower priority numbers sort first, and a new task goes after every task of equal
                // priority. E.g. with queued priorities 1, 2, 2, a new 2 lands last, while a new 1
                // lands second.
                while (index < tasks.size() && tasks.get(index).getLevel().getPriority() <= task.getLevel().getPriority()) {
                    index++;
                }
                tasks.add(index, task);
            }
        }
        // Schedules a poll even when every argument was null.
        schedulePoll();
    }

    public void registerConsumer(ToDoTaskConsumer consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
        }
        // Schedules a poll even for a null or already registered consumer, so pending tasks get an
        // immediate offer.
        schedulePoll();
    }

    public void unregisterConsumer(ToDoTaskConsumer consumer) {
        // Does not stop the polling loop. Later polls offer tasks to the remaining consumers and
        // stop re-posting once none remain.
        consumers.remove(consumer);
    }

    public void schedulePoll() {
        // Removing first keeps at most one poll pending, a delayed one included, and makes the
        // poll run now.
        handler.removeCallbacks(pollRunnable);
        handler.post(pollRunnable);
    }

    public void poll() {
        List<ToDoTask> pending;
        synchronized (tasks) {
            // A copy is iterated so producers can add tasks during a poll; tasks added meanwhile
            // wait for the next poll.
            pending = new ArrayList<>(tasks);
        }
        for (ToDoTask task : pending) {
            for (ToDoTaskConsumer consumer : consumers) {
                if (consumer instanceof ToDoTaskPollingProcessor && !((ToDoTaskPollingProcessor) consumer).isPollDone(task)) {
                    continue;
                }
                if (consumer.tryConsume(task)) {
                    CPLog.debugWithValue(consumer.getThreadName(), "consumed " + task.getClass().getSimpleName());
                    synchronized (tasks) {
                        // Removed from the queue before BEGIN is applied.
                        tasks.remove(task);
                    }
                    task.applyTransition(ToDoTask.ToDoTaskTransition.BEGIN);
                    // Only the first consumer that accepts a task gets it.
                    break;
                }
            }
        }
        boolean hasPending;
        synchronized (tasks) {
            hasPending = !tasks.isEmpty();
        }
        // With no pending tasks or no consumers, the loop stops until produceTasks or
        // registerConsumer schedules a poll again.
        if (hasPending && !consumers.isEmpty()) {
            handler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
        }
    }
}
