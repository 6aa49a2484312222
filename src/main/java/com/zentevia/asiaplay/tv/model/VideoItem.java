/*
 * A mutable holder that pairs a numeric id and an API name with a raw byte array. setByteArray
 * keeps the array it is given, so later changes to that array show through getByteArray.
 */
package com.zentevia.asiaplay.tv.model;

public class VideoItem {
    public long primayId;

    public String apiName;

    public byte[] byteArray;

    public String getApiName(){
        return apiName;
    }

    public byte[] getByteArray(){
        return byteArray;
    }

    public long getPrimayId(){
        return primayId;
    }

    public void setApiName(String apiName){
        this.apiName=apiName;
    }

    public void setByteArray(byte[] dataList){
        this.byteArray = dataList;
    }

    public void setPrimayId(long primayId){
        this.primayId = primayId;
    }
}
