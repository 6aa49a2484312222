/*
 * Gathers the startup configuration into one immutable object: each accessor maps a top-level JSON
 * key to its own nested model. Decoding runs through this type's adapter, which relies on the
 * passed Gson to supply an adapter for every nested type. The whole tree is Parcelable, so it can
 * be handed to other components in one piece.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.zentevia.asiaplay.cloud.model.appconfigmodel.FirstMediaConfig;
import com.zentevia.asiaplay.cloud.model.appconfigmodel.NordeRiaConfig;

@AutoValue
public abstract class InitConfigurations implements Parcelable {

    @SerializedName("streamingSupport")
    public abstract StreamingSupport streamingSupport();

    @SerializedName("indihomeTvodPacksSupport")
    public abstract IndihomeTvodPacksSupport indihomeTvodPacksSupport();

    @SerializedName("signupPromotion")
    public abstract SignupPromotion signupPromotion();

    @SerializedName("firstWelcomeMessage")
    public abstract FirstWelcomeMessage firstWelcomeMessage();

    @SerializedName("tryMeTicketMore")
    public abstract TryMeTicketMore tryMeTicketMore();

    @SerializedName("notificationPopup")
    public abstract NotificationPopup notificationPopup();

    @SerializedName("indihomeRemoveOTP")
    public abstract IndiHomeRemoveOTP indiHomeRemoveOTP();

    /**
     * The JSON key is spelled norderiaConfig, unlike the type name, so keep it as written.
     */
    @SerializedName("norderiaConfig")
    public abstract NordeRiaConfig nordeRiaConfig();

    @SerializedName("firstMediaConfig")
    public abstract FirstMediaConfig firstMediaConfig();

    /**
     * streaming and streamingSupport share the StreamingSupport type but come from different keys,
     * so their values may differ.
     */
    @SerializedName("streaming")
    public abstract StreamingSupport streaming();

    @SerializedName("payment")
    public abstract PaymentInitConfigs payment();

    @SerializedName("planIntroSGmonthPriceDesc")
    public abstract PlanIntroMonthPriceDesc planIntroSGmonthPriceDesc();

    public static TypeAdapter<InitConfigurations> typeAdapter(Gson gson) {
        return new $AutoValue_InitConfigurations.GsonTypeAdapter(gson);
    }

}
