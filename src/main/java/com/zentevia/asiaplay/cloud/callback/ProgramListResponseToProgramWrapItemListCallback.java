/*
 * Turns a ProgramListResponse into a list of ProgramWrap items and forwards it to a wrapped
 * CompatibleItemListCallback. This lets a caller that expects item lists consume this response
 * type.
 */
package com.zentevia.asiaplay.cloud.callback;

import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.model2.ProgramListResponse;
import com.zentevia.asiaplay.cloud.model2.ProgramWrap;
import com.zentevia.asiaplay.cloud.modelutils.ProgramModelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProgramListResponseToProgramWrapItemListCallback extends CompatibleApiResponseCallback<ProgramListResponse> {
    public CompatibleItemListCallback<ProgramWrap> itemCallback;

    public ProgramListResponseToProgramWrapItemListCallback(CompatibleItemListCallback<ProgramWrap> callback) {
        this.itemCallback = callback;
    }

    @Override
    public void onSuccess(ProgramListResponse result) {
        // The programs are copied into a new ArrayList in their order; a null result leaves
        // programList null when it is passed to wrapPrograms.
        ArrayList<Program> programList = null;
        if (result != null) {
            programList = new ArrayList<>();
            for (Program program : result.programs) {
                programList.add(program);
            }
        }
        List<ProgramWrap> programWrapList = ProgramModelUtils.wrapPrograms(programList);
        itemCallback.onSuccess(programWrapList);
    }

    @Override
    public void onError(int errorCode, JSONObject errorJson, String message, Throwable e) {
        // Errors pass through to the wrapped callback unchanged.
        itemCallback.onError(errorCode, errorJson, message, e);
    }
}
