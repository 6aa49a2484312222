/*
 * Plain record of one track's format values, such as codec, bitrate, frame rate and resolution,
 * held in public fields only.
 */
package com.zentevia.asiaplayplayerkit.model;

public class TrackFormatInfo {
    public String language;
    public String codec;
    public String containerFormat;
    public String sampleMineType;
    public String schemeType;
    public int bitrate;
    public float frameRate;
    public int resolutionWidth;
    public int resolutionHeight;
    public int audioSampleRate;

}
