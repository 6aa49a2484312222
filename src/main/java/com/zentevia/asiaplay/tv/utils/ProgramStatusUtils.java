/*
 * Decides whether a program can be shown: a null program, or one whose tags contain the
 * coming-soon or unpublished tag, gives false, and every other program gives true.
 */
package com.zentevia.asiaplay.tv.utils;

import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericProgramTag;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;

public class ProgramStatusUtils {

    public static boolean isDisplayable(GenericProgramModel program) {
        if (program == null) {
            return false;
        }
        if (GenericModelUtils.containsString(program.tags, GenericProgramTag.COMING_SOON.getTag())
                || GenericModelUtils.containsString(program.tags, GenericProgramTag.UNPUBLISHED.getTag())) {
            return false;
        }
        return true;
    }
}
