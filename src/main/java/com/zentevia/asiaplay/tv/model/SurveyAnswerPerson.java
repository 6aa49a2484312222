/*
 * Person offered as a survey answer, with a selection flag and an answer id. Every field,
 * including isSelected, survives a Parcel round trip.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SurveyAnswerPerson implements Parcelable {
    // 本機使用的Model
    public String personId;
    public String name;
    public String photoURL;
    public String survey_answer_id;         // 取得此問題的選項 id 後才有值
    /**
     * Starts false for new instances; because it is parceled, an unparceled copy keeps whatever
     * value it had.
     */
    public boolean isSelected = false;

    public SurveyAnswerPerson() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(personId);
        parcel.writeString(name);
        parcel.writeString(photoURL);
        parcel.writeString(survey_answer_id);
        // The boolean is stored as a byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        parcel.writeByte(isSelected ? (byte) 1 : 0);
    }

    public SurveyAnswerPerson(Parcel in) {
        personId = in.readString();
        name = in.readString();
        photoURL = in.readString();
        survey_answer_id = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<SurveyAnswerPerson> CREATOR = new Creator<SurveyAnswerPerson>() {
        @Override
        public SurveyAnswerPerson createFromParcel(Parcel in) {
            return new SurveyAnswerPerson(in);
        }

        @Override
        public SurveyAnswerPerson[] newArray(int size) {
            return new SurveyAnswerPerson[size];
        }
    };
}
