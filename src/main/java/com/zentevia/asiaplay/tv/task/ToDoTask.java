/*
 * Tracks a task through a small state machine and can add a timeout on its own HandlerThread.
 * Callers move the task with applyTransition, which rejects moves the state table marks ILLEGAL. A
 * BEGIN transition arms a delayed check message on the worker handler. When that message fires
 * while the task is still RUNNING or BLOCKED, the handler forces it to COMPLETED and stops the
 * thread. The state field is written both by applyTransition and by the handler on the worker
 * thread.
 */
package com.zentevia.asiaplay.tv.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zentevia.asiaplay.tv.utils.CPLog;

public class ToDoTask {
    /**
     * Fixed at construction; priority is read through getPriority.
     */
    public final ToDoTaskLevel level;
    /**
     * Starts at INIT; changed by applyTransition and by the timeout check.
     */
    public ToDoTaskState state = ToDoTaskState.INIT;

    /**
     * Both stay null unless initWorker runs, and then applyTransition arms no timeout.
     */
    public HandlerThread handlerThread;
    public Handler handler;

    /**
     * Zero means no timeout, because applyTransition schedules a check only when this is above
     * zero.
     */
    public long timeoutMillis = 0;
    /**
     * Message code used both to send the timeout check and to remove pending ones.
     */
    private static final int MSG_CHECK_TODO_TASK = 39321;

    public ToDoTask(ToDoTaskLevel level) {
        this.level = level;
    }

    public ToDoTaskState getState() {
        return state;
    }

    public ToDoTaskLevel getLevel() {
        return level;
    }

    /**
     * Must run before BEGIN for the timeout to be armed; each call starts a new thread.
     */
    public void initWorker(String threadName, long timeoutMillis) {
        this.handlerThread = new HandlerThread(threadName);
        // Started first, because the Handler below needs this thread's looper.
        handlerThread.start();
        this.timeoutMillis = timeoutMillis;

        // Timeout check: a task still running or blocked is finished and its thread stopped;
        // a task not yet begun is checked again after another timeout.
        this.handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == MSG_CHECK_TODO_TASK) {
                    CPLog.debug("ToDoTask MSG_CHECK_TODO_TASK " + state.toString());
                    try {
                        if(state == ToDoTaskState.RUNNING
                                || state == ToDoTaskState.BLOCKED) {

                            // From RUNNING, FINISH gives COMPLETED; from BLOCKED, CANCEL is used
                            // instead, so a timed-out blocked task also ends in COMPLETED.
                            state = state.nextState(state == ToDoTaskState.BLOCKED
                                    ? ToDoTaskTransition.CANCEL : ToDoTaskTransition.FINISH);
                            // Stops the loop and drops queued messages, so no further checks run
                            // for this task.
                            handlerThread.quit();
                            handlerThread.interrupt();
                            handler.removeCallbacksAndMessages(null);
                        } else if(state == ToDoTaskState.INIT) {
                            handler.removeMessages(MSG_CHECK_TODO_TASK);
                            handler.sendEmptyMessageDelayed(MSG_CHECK_TODO_TASK, timeoutMillis);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Same as the one-argument constructor followed by initWorker.
     */
    public ToDoTask(ToDoTaskLevel level, String threadName, long timeoutMillis) {
        this(level);
        initWorker(threadName, timeoutMillis);
    }

    /**
     * Looks up the next state from the current one and throws without changing state if it is
     * ILLEGAL; for example, COMPLETED with FINISH stays COMPLETED, while COMPLETED with CANCEL
     * throws.
     */
    public synchronized ToDoTaskState applyTransition(ToDoTaskTransition transition) throws IllegalStateException {
        if (state.nextState(transition) == ToDoTaskState.ILLEGAL) {
            throw new IllegalStateException(String.format(
                    "In state %s, unexpected by transition %s.", state, transition));
        }
        this.state = state.nextState(transition);

        // Only BEGIN arms the timer, so later transitions leave a pending check in place; if it
        // fires after COMPLETED, it matches no branch and does nothing.
        if(handler != null
                && timeoutMillis >  0
                && transition == ToDoTaskTransition.BEGIN) {
            // Clears any earlier check so only one is pending.
            handler.removeMessages(MSG_CHECK_TODO_TASK);
            handler.sendEmptyMessageDelayed(MSG_CHECK_TODO_TASK, timeoutMillis);
        }

        return state;
    }

    public enum ToDoTaskLevel {
        /**
         * Priority numbers run from 0 for LEVEL_PRIORITY to 3 for LEVEL_FOLLOWING.
         */
        LEVEL_PRIORITY(0), LEVEL_ADVANCE(1), LEVEL_COMMON(2), LEVEL_FOLLOWING(3);

        public final int priority;
        ToDoTaskLevel(int level) {
            this.priority = level;
        }

        public int getPriority() {
            return priority;
        }
    }

    public enum ToDoTaskTransition {
        BEGIN,
        WAIT,
        RESUME,
        CANCEL,
        FINISH,
    }

    /**
     * Transition table: INIT goes to RUNNING on BEGIN; RUNNING goes to BLOCKED on WAIT and to
     * COMPLETED on CANCEL or FINISH; BLOCKED goes to RUNNING on RESUME and to COMPLETED on CANCEL;
     * any other pair gives ILLEGAL.
     */
    public enum ToDoTaskState {
        INIT {
            @Override
            public ToDoTaskState nextState(ToDoTaskTransition transition) {
                return transition == ToDoTaskTransition.BEGIN ? RUNNING : ILLEGAL;
            }
        },
        RUNNING {
            @Override
            public ToDoTaskState nextState(ToDoTaskTransition transition) {
                if (transition == ToDoTaskTransition.WAIT) {
                    return BLOCKED;
                }
                // BEGIN and RESUME are rejected here.
                if (transition != ToDoTaskTransition.CANCEL && transition != ToDoTaskTransition.FINISH) {
                    return ILLEGAL;
                }
                return COMPLETED;
            }
        },
        BLOCKED {
            @Override
            public ToDoTaskState nextState(ToDoTaskTransition transition) {
                if (transition == ToDoTaskTransition.RESUME) {
                    return RUNNING;
                }
                if (transition == ToDoTaskTransition.CANCEL) {
                    return COMPLETED;
                }
                return ILLEGAL;
            }
        },
        COMPLETED {
            @Override
            public ToDoTaskState nextState(ToDoTaskTransition transition) {
                // A repeated FINISH is accepted, so finishing twice does not throw.
                if (transition == ToDoTaskTransition.FINISH) {
                    return COMPLETED;
                }
                return ILLEGAL;
            }
        },
        /**
         * Absorbing; applyTransition never stores it because it throws first.
         */
        ILLEGAL {
            @Override
            public ToDoTaskState nextState(ToDoTaskTransition transition) {
                return ILLEGAL;
            }
        };

        public abstract ToDoTaskState nextState(ToDoTaskTransition transition);
    }
}
