/*
 * Adapts a ProgramListResponse callback so that subclasses receive only its program list, through
 * onPrograms.
 */
package com.zentevia.asiaplay.cloud.callback;

import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.model2.ProgramListResponse;

import java.util.List;

public abstract class AbstractProgramListResponseToProgramItemListCallback extends CompatibleApiResponseCallback<ProgramListResponse> {
    @Override
    public void onSuccess(ProgramListResponse result) {
        // A null response reaches onPrograms as a null list rather than being reported as an
        // error.
        List<Program> programList = null;
        if (result != null)
            programList = result.programs;
        onPrograms(programList);
    }

    public abstract void onPrograms(List<Program> programList);
}
