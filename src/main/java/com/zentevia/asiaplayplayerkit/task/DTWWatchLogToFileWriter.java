/*
 * Appends one watch-progress entry per call to a dated JSON-array log file in the app's files
 * directory, and rolls over to a numbered file once the newest file holds more than 30 entries.
 * runDTWWatchLogToFile stores the entry values and a GMT submit time in fields, then checkAndWrite
 * picks the target file. setWatchLog turns the fields into a JSON object, and writeToFile replaces
 * the file with the whole updated array. Rollover relies on shared state: getLastFileName records
 * the file count, which createFileName uses as the suffix once bIsCreateNewFileName is set. The
 * static listing methods and readFromFile also serve the uploader.
 */
package com.zentevia.asiaplayplayerkit.task;

import android.content.Context;
import android.util.Log;

import com.zentevia.asiaplayplayerkit.log.PlayerLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DTWWatchLogToFileWriter  {
    public final String TAG = DTWWatchLogToFileWriter.class.getSimpleName();

    public Context context;
    public JSONArray jsonArray;
    /**
     * Values for the next entry. appOrderId starts empty, and the other strings stay null until
     * runDTWWatchLogToFile sets them.
     */
    public String  appOrderId = "",
                    launchTime,
                    submitTime,
                    firstFrameTime,
                    appDeviceId,
                    appVideoId,
                    videoType;
    public int currentSec = 0,
                duration = 0,
                currentMaxSec = 0;

    /**
     * When true, createFileName appends "_" plus listFileNameSize, so it must be set only after
     * getLastFileName has stored the count.
     */
    public boolean bIsCreateNewFileName;
    public int listFileNameSize;

    private void checkAndWrite(){
       // The date uses the device's default time zone, so every call on the same day looks for the
       // same base file.
       String fileName = createFileName();
        PlayerLogger.d(TAG, "createFileName : " + fileName);
       File file = new File(context.getFilesDir(), fileName);
        // The first write of a day creates the base file holding a one-entry array.
        if (!file.exists()) {
            PlayerLogger.d(TAG, "Not find File");
            try {
                file.createNewFile();
                jsonArray = new JSONArray();
                readAndSaveFile(jsonArray,fileName);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "checkIfFileExists : " + e);
            }
        }else{
            PlayerLogger.d(TAG, "File is already there");
            List<String> fileNameList = getListFilesName(context);
            PlayerLogger.d(TAG, "fileNameList : " + fileNameList);
            // The list is ordered by modification time, so the last file is the most recently
            // written one.
            final File filesDir = context.getFilesDir();
            // Sorting by modification time, with the name as tie-break, sends later entries of the
            // day to a rolled-over numbered file rather than to the older base file.
            Collections.sort(fileNameList, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    int byTime = Long.compare(new File(filesDir, a).lastModified(),
                            new File(filesDir, b).lastModified());
                    return byTime != 0 ? byTime : a.compareTo(b);
                }
            });
            String lastFile = getLastFileName(fileNameList);
            PlayerLogger.d(TAG, "lastFileName : " + lastFile);
            checkLastFileSize(lastFile);
        }
    }

    private String createFileName(){
        String fileName;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd",Locale.ENGLISH); // 设置格式
        fileName = simpleDateFormat.format(new Date()) ;// 按格式保存到字符串
        if(bIsCreateNewFileName){
            // Example: with three .cpplog files present, listFileNameSize is 3 and the name
            // becomes the date followed by "_3.cpplog".
            return fileName + "_" + listFileNameSize + ".cpplog";
        }
        return fileName + ".cpplog";
    }

    /**
     * Returns the last name, or null for an empty list, and stores the list size for
     * createFileName.
     */
    private String getLastFileName(List<String> list){
        String fileName = null;
        listFileNameSize = list.size();
        for(int i =0 ; list.size()>i ;i++  ){
             fileName = list.get(i);
        }
        return fileName;
    }

    private void checkLastFileSize(String fileData){
        PlayerLogger.d(TAG, "checkLastFileSize");
        String lastFileData = readFromFile(context,fileData);
            try {
                jsonArray = new JSONArray(lastFileData);
                PlayerLogger.d(TAG, "checkJsonArraySize : " + String.valueOf(jsonArray.length()));
                // The size check runs before the new entry is added, so a file grows to 31
                // entries. At 30 the check fails and the entry is appended; at 31, the next entry
                // goes to a new numbered file.
                if(checkJsonArraySize(jsonArray) && !lastFileData.equals("")){
                    bIsCreateNewFileName = true;
                    String createFileName = createFileName();
                    PlayerLogger.d(TAG, "create new file");
                    jsonArray = new JSONArray();
                    readAndSaveFile(jsonArray,createFileName);
                }else{
                    bIsCreateNewFileName = false;
                    PlayerLogger.d(TAG, "use last file");
                    // Appending means rewriting the whole file with the old entries plus the new
                    // one.
                    jsonArray = new JSONArray(lastFileData);
                    readAndSaveFile(jsonArray,fileData);
                }
            }catch (JSONException e){
                e.printStackTrace();
                Log.e(TAG, "checkLastFileSize : " + e);
                // The unreadable last file is started over with the new entry.
                jsonArray = new JSONArray();
                readAndSaveFile(jsonArray,fileData);
            }
    }

    private boolean checkJsonArraySize(JSONArray jsonArray) {
        int maxCount = 30;
        if(jsonArray.length() > maxCount){
            return true;
        }
        return  false;
    }

    /**
     * Adds the current entry to the given array and writes the array as the file's complete new
     * content.
     */
    private void readAndSaveFile(JSONArray jsonArray,String fileName){
        PlayerLogger.d(TAG, "readAndSaveFile");
        try {
            jsonArray.put(setWatchLog());
            String array = String.valueOf(jsonArray);
            writeToFile(array,fileName);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "readAndSaveFile" + e);
        }
    }

    /**
     * Reads the whole file, joining lines without separators, and returns an empty string when the
     * file is missing or unreadable. It uses the context argument rather than the field, so it
     * works on an instance that never wrote a log.
     */
    public String readFromFile(Context context,String fileName) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput(fileName);
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "Can not read file: " + e.toString());
        }

        return ret;
    }

    /**
     * org.json removes a key whose value is null, so any string field left null is missing from
     * the stored entry.
     */
    private JSONObject setWatchLog() throws JSONException {
        JSONObject watchLog = new JSONObject();
        watchLog.put("currentSecond", currentSec);
        watchLog.put("deviceId", appDeviceId);
        watchLog.put("duration", duration);
        watchLog.put("firstFrameTime", firstFrameTime);
        watchLog.put("launchTime", launchTime);
        watchLog.put("maxSecond", currentMaxSec);
        watchLog.put("orderId", appOrderId);
        watchLog.put("videoId", appVideoId);
        watchLog.put("watchType", videoType);
        watchLog.put("submitTime", submitTime);
        PlayerLogger.d(TAG,"currentSecond : " + String.valueOf(currentSec) + "\ndeviceId : " + appDeviceId
                + "\nduration : " + String.valueOf(duration) + "\nfirstFrameTime : " +  firstFrameTime
                + "\nlaunchTime : " + launchTime + "\nmaxSecond : " + String.valueOf(currentMaxSec) + "\norderId : " + appOrderId
                + "\nvideoId : " + appVideoId + "\nwatchType : " + videoType + "\nsubmitTime : " + submitTime);
        return watchLog;
    }

    private void writeToFile(String data,String fileName) {
        PlayerLogger.d(TAG, "writeToFile");
        try {
            // MODE_PRIVATE replaces an existing file's contents, so the data must already include
            // every earlier entry.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            // Cleared only after a successful write; a failed write is just logged.
            jsonArray = null;
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    public static List<String> getFileName(Context context){
        List<String> fileNameList = getListFilesName(context);
        return fileNameList;
    }

    /**
     * Walks the files directory breadth-first, including subdirectories. It returns bare names
     * ending in .cpplog, in the unsorted order File.listFiles gives.
     */
    public static List<String> getListFilesName(Context context){
        File filesName = context.getFilesDir();
        List<String> fileNameList = new ArrayList<>();
        Queue<File> filesDirs = new LinkedList<>();
        filesDirs.addAll(Arrays.asList(filesName.listFiles()));
        while (!filesDirs.isEmpty()) {
            File workingFile  = filesDirs.remove();
            if(workingFile.isDirectory()) {
                filesDirs.addAll(Arrays.asList(workingFile.listFiles()));
            }else if(workingFile.getName().endsWith(".cpplog")){
                fileNameList.add(workingFile.getName());
            }
        }
        return  fileNameList;
    }
    public void runDTWWatchLogToFile(String launchTime, String firstFrameTime, String deviceId,
                              String videoId, String orderId, int currentSecond, int duration,
                              int maxSecond, String watchType, Context appContext){
        this.launchTime = launchTime;
        this.firstFrameTime = firstFrameTime;
        this.appDeviceId = deviceId;
        this.appVideoId = videoId;
        this.appOrderId = orderId;
        this.currentSec = currentSecond;
        this.duration = duration;
        this.currentMaxSec = maxSecond;
        this.videoType = watchType;
        this.context = appContext;
        // Submit time is formatted in GMT with a literal Z suffix, whatever the device time zone.
        SimpleDateFormat submitTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",Locale.ENGLISH);
        submitTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.submitTime = submitTimeFormat.format(new Date());
        // Reset so that each call first looks for the day's base file name.
        bIsCreateNewFileName = false;
        checkAndWrite();
    }

}
