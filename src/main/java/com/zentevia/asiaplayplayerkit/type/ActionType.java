/*
 * Lists player action kinds. Each constant carries a lowercase string, such as "speedrate" for
 * SPEED_RATE, and toString returns it instead of the constant name.
 */
package com.zentevia.asiaplayplayerkit.type;

public enum ActionType {
    PLAY("play"),
    PAUSE("pause"),
    READY("ready"),
    STOP("stop"),
    START("start"),
    END("end"),
    BUFFERING("buffering"),
    SEEK("seek"),
    SPEED_RATE("speedrate"),
    SUBTITLE("subtitle"),
    AUDIO("audio"),
    MBR("mbr"),
    CAST("cast"),
    ACTION("action"),
    TIMELINE("timeline");

    public final String name;

    ActionType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
