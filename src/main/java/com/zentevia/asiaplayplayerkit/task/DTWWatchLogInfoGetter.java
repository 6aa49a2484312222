/*
 * Uploads saved watch-log files. The constructor sets up one POST request builder with the URL,
 * access token and territory, and registers this object as its callback. runWatchLog reads up to
 * five .cpplog files through DTWWatchLogToFileWriter, parses each as a JSON array and starts one
 * request per file, tagged with the file name. Responses arrive in taskFinish, which reads their
 * numeric "code" and passes the response, that code and the tag to the listener.
 */
package com.zentevia.asiaplayplayerkit.task;

import android.content.Context;

import com.zentevia.asiaplayplayerkit.log.PlayerLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DTWWatchLogInfoGetter implements VCMSRequestTaskResult {
    public final String TAG = DTWWatchLogInfoGetter.class.getSimpleName();

    public Context context;
    /**
     * One builder is shared by every upload, so the constructor's settings carry over to all
     * files. runWatchLog overwrites the data and tag before each request.
     */
    public VCMSConnectionTask.Builder httpUrlConnectionTaskBuilder;
    /**
     * Optional; while it is null, responses are only logged.
     */
    public DTWWatchLogInfoEvent dtwWatchLogInfoEvent;

    public interface DTWWatchLogInfoEvent {
        void onDTWWatchLogInfoEvent(String data, int code, String tag);
    }

    public DTWWatchLogInfoGetter(Context context,String url, String authorization, String territory) {
        this.context = context;
        httpUrlConnectionTaskBuilder = new VCMSConnectionTask.Builder();
        httpUrlConnectionTaskBuilder.setUrl(url);
        httpUrlConnectionTaskBuilder.setAccessToken(authorization);
        httpUrlConnectionTaskBuilder.post();
        httpUrlConnectionTaskBuilder.setTerritory(territory);
        httpUrlConnectionTaskBuilder.setCallback(this);
    }

    public void setDTWWatchLogInfoEventListener(DTWWatchLogInfoEvent dtwWatchLogInfoEvent){
        this.dtwWatchLogInfoEvent = dtwWatchLogInfoEvent;
    }
    public void runWatchLog(){
        // Caps the uploads per call: with eight .cpplog files, fileCount becomes 5 and the first
        // five names in list order are sent.
        int maxCount = 5;
        int fileCount = DTWWatchLogToFileWriter.getFileName(context).size();
        if(fileCount > maxCount){
            fileCount = maxCount;
        }
        PlayerLogger.d(TAG, "fileCount : " + String.valueOf(fileCount));
        for(int i=0;fileCount > i;i++) {
            try {
                String fileName = DTWWatchLogToFileWriter.getFileName(context).get(i);
                // A missing or unreadable file reads as an empty string, which fails the JSON
                // parse below.
                String logData = new DTWWatchLogToFileWriter().readFromFile(context, fileName);
                JSONArray jsonArray = new JSONArray(logData);
                httpUrlConnectionTaskBuilder.setData(jsonArray);
                httpUrlConnectionTaskBuilder.tag(fileName);
                httpUrlConnectionTaskBuilder.createConnectionTask();
                PlayerLogger.d(TAG, "fileName : " + fileName);
            } catch (JSONException e) {
                e.printStackTrace();
                // A file that is not a valid JSON array ends the loop, so files listed after it
                // wait for a later call.
                break;
            }
        }
    }

    /**
     * The tag is the file name set in runWatchLog, which lets the listener match a response to its
     * file.
     */
    @Override
    public void taskFinish(String response, int connectionCode, String message, String tag) {
            PlayerLogger.e(TAG, "DownloadAESLicense result " + response +", responseCode : " + connectionCode );
            try {
                if (dtwWatchLogInfoEvent != null) {
                    // A response that is not a JSON object with an integer "code" throws here, so
                    // the listener is skipped for it.
                    int code = getCode(response);
                    dtwWatchLogInfoEvent.onDTWWatchLogInfoEvent(response, code, tag);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }


    @Override
    public int getCode(String jsonData) throws JSONException {
            JSONObject jsonObject= new JSONObject(jsonData);
            return jsonObject.getInt("code");
    }

    @Override
    public String getMessage(String jsonData) throws JSONException {
            JSONObject jsonObject= new JSONObject(jsonData);
            return jsonObject.getString("message");
    }

}
