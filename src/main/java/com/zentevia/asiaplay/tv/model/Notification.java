/*
 * Holds one message: ids, type, status, date, link, click flag, and resource keys with format
 * arguments for its title and body. The two getLoc methods turn those keys into display text by
 * looking up string resources by name in the app package.
 */
package com.zentevia.asiaplay.tv.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

public class Notification implements Parcelable {

    public String messageId;
    public String messageType;
    public String videoId;
    public String status;
    public String createdDate;
    public String url;
    public String titleLocKey;
    public String locKey;
    public String[] locArgs;
    public String canClick;

    public Notification() {
    }

    /**
     * 取得在地化之後的文字 (body)
     */
    public CharSequence getLocBodyText(Context context) {
        // Starts as "" so a failed format leaves an empty result.
        String result = "";
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no string resource has this name; a found resource is
        // formatted with locArgs as its arguments.
        int id = resources.getIdentifier(locKey, "string", context.getPackageName());
        if (id > 0) {
            try {
                result = resources.getString(id, locArgs);
            } catch (Exception e) {
                // A formatting error, such as a placeholder with no matching argument, is logged
                // and the method returns "".
                e.printStackTrace();
            }
        } else {
            // With no matching resource the key itself is the text; a locKey of "Welcome back"
            // comes back unchanged, and a null key becomes "" on return.
            result = locKey;
        }
        return result != null ? result : "";
    }

    /**
     * 取得在地化之後的文字 (title)
     */
    public CharSequence getLocTitleText(Context context) {
        String result = "";
        int id = context.getResources().getIdentifier(titleLocKey, "string", context.getPackageName());
        if (id > 0) {
            try {
                // The title takes no format arguments; locArgs apply only to the body.
                result = context.getString(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = titleLocKey;
        }
        return result != null ? result : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(messageType);
        dest.writeString(videoId);
        dest.writeString(status);
        dest.writeString(createdDate);
        dest.writeString(url);
        dest.writeString(titleLocKey);
        dest.writeString(locKey);
        // createStringArray in the Parcel constructor reads this back, keeping a null array as
        // null.
        dest.writeStringArray(locArgs);
        dest.writeString(canClick);
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    public Notification(Parcel in) {
        messageId = in.readString();
        messageType = in.readString();
        videoId = in.readString();
        status = in.readString();
        createdDate = in.readString();
        url = in.readString();
        titleLocKey = in.readString();
        locKey = in.readString();
        locArgs = in.createStringArray();
        canClick = in.readString();
    }
}
