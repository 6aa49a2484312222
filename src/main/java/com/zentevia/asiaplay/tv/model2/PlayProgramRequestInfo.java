/*
 * Carries the data of a request to play a program: ids, player type, token, device id, three
 * flags, language and the related Program, live program wrap and Material. Its only constructor
 * reads from a Parcel, so instances come from unparcelling. writeToParcel and that constructor
 * share one field order, with booleans stored as single bytes and nested objects passed through
 * writeParcelable.
 */
package com.zentevia.asiaplay.tv.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model2.Material;
import com.zentevia.asiaplay.cloud.model2.Program;

/**
 * Class describes play program request
 */
public class PlayProgramRequestInfo implements Parcelable {
    public String programId;
    public String materialId;
    public String playerType;
    public String token;
    public String deviceId;
    public boolean isTrial;
    public boolean isLive;
    public boolean isPurchased;
    public Program program;
    public LiveProgramInfoWrap liveProgramInfo;
    public String language;
    public Material material;

    public PlayProgramRequestInfo(Parcel in) {
        programId = in.readString();
        materialId = in.readString();
        playerType = in.readString();
        token = in.readString();
        deviceId = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        isTrial = in.readByte() != 0;
        isLive = in.readByte() != 0;
        isPurchased = in.readByte() != 0;
        program = in.readParcelable(Program.class.getClassLoader());
        // LiveProgramInfoWrap is rebuilt by its own Parcel constructor; a null value was written
        // as a null class name and reads back as null.
        liveProgramInfo = in.readParcelable(LiveProgramInfoWrap.class.getClassLoader());
        language = in.readString();
        material = in.readParcelable(Material.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(programId);
        dest.writeString(materialId);
        dest.writeString(playerType);
        dest.writeString(token);
        dest.writeString(deviceId);
        dest.writeByte((byte) (isTrial ? 1 : 0));
        dest.writeByte((byte) (isLive ? 1 : 0));
        dest.writeByte((byte) (isPurchased ? 1 : 0));
        dest.writeParcelable(program, flags);
        dest.writeParcelable(liveProgramInfo, flags);
        dest.writeString(language);
        dest.writeParcelable(material, flags);
    }

    public static final Parcelable.Creator<PlayProgramRequestInfo> CREATOR = new Parcelable.Creator<PlayProgramRequestInfo>() {

        @Override
        public PlayProgramRequestInfo createFromParcel(Parcel source) {
            return new PlayProgramRequestInfo(source);
        }

        @Override
        public PlayProgramRequestInfo[] newArray(int size) {
            return new PlayProgramRequestInfo[size];
        }
    };
}
