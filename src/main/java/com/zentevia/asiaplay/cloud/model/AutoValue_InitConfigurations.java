/*
 * Holds twelve startup configuration sections, among them streaming, signup promotion, welcome
 * message, notification popup, payment and plan price settings, and parcels them as nested
 * parcelables through accessors inherited from the superclass. writeToParcel writes the sections
 * in a fixed order and createFromParcel reads them back in that same order. A section's position
 * in the parcel, not its type, decides which field it fills, so both lists must change together.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model.appconfigmodel.FirstMediaConfig;
import com.zentevia.asiaplay.cloud.model.appconfigmodel.NordeRiaConfig;

public final class AutoValue_InitConfigurations extends $AutoValue_InitConfigurations {

  /**
   * Two parameters share the StreamingSupport type, streamingSupport and streaming, so they are
   * told apart only by position; swapping them at a call site still compiles.
   */
  public AutoValue_InitConfigurations(
      StreamingSupport streamingSupport,
      IndihomeTvodPacksSupport indihomeTvodPacksSupport,
      SignupPromotion signupPromotion,
      FirstWelcomeMessage firstWelcomeMessage,
      TryMeTicketMore tryMeTicketMore,
      NotificationPopup notificationPopup,
      IndiHomeRemoveOTP indiHomeRemoveOTP,
      NordeRiaConfig nordeRiaConfig,
      FirstMediaConfig firstMediaConfig,
      StreamingSupport streaming,
      PaymentInitConfigs payment,
      PlanIntroMonthPriceDesc planIntroSGmonthPriceDesc) {
    super(streamingSupport, indihomeTvodPacksSupport, signupPromotion, firstWelcomeMessage, tryMeTicketMore, notificationPopup, indiHomeRemoveOTP, nordeRiaConfig, firstMediaConfig, streaming, payment, planIntroSGmonthPriceDesc);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Each section is written along with its class name; a null section is recorded as null and
    // comes back null.
    dest.writeParcelable(streamingSupport(), flags);
    dest.writeParcelable(indihomeTvodPacksSupport(), flags);
    dest.writeParcelable(signupPromotion(), flags);
    dest.writeParcelable(firstWelcomeMessage(), flags);
    dest.writeParcelable(tryMeTicketMore(), flags);
    dest.writeParcelable(notificationPopup(), flags);
    dest.writeParcelable(indiHomeRemoveOTP(), flags);
    dest.writeParcelable(nordeRiaConfig(), flags);
    dest.writeParcelable(firstMediaConfig(), flags);
    // The second StreamingSupport goes tenth, after firstMediaConfig, and createFromParcel reads
    // it from that same slot.
    dest.writeParcelable(streaming(), flags);
    dest.writeParcelable(payment(), flags);
    // planIntroSGmonthPriceDesc is written last, so a section added after it must also be read
    // last.
    dest.writeParcelable(planIntroSGmonthPriceDesc(), flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<AutoValue_InitConfigurations> CREATOR = new Parcelable.Creator<AutoValue_InitConfigurations>() {
    @Override
    public AutoValue_InitConfigurations createFromParcel(Parcel in) {
      // Each readParcelable is evaluated left to right in write order. All twelve use the
      // InitConfigurations class loader, which must be able to load every nested class, including
      // NordeRiaConfig and FirstMediaConfig from the appconfigmodel package.
      return new AutoValue_InitConfigurations((StreamingSupport) in.readParcelable(InitConfigurations.class.getClassLoader()), (IndihomeTvodPacksSupport) in.readParcelable(InitConfigurations.class.getClassLoader()), (SignupPromotion) in.readParcelable(InitConfigurations.class.getClassLoader()), (FirstWelcomeMessage) in.readParcelable(InitConfigurations.class.getClassLoader()), (TryMeTicketMore) in.readParcelable(InitConfigurations.class.getClassLoader()), (NotificationPopup) in.readParcelable(InitConfigurations.class.getClassLoader()), (IndiHomeRemoveOTP) in.readParcelable(InitConfigurations.class.getClassLoader()), (NordeRiaConfig) in.readParcelable(InitConfigurations.class.getClassLoader()), (FirstMediaConfig) in.readParcelable(InitConfigurations.class.getClassLoader()), (StreamingSupport) in.readParcelable(InitConfigurations.class.getClassLoader()), (PaymentInitConfigs) in.readParcelable(InitConfigurations.class.getClassLoader()), (PlanIntroMonthPriceDesc) in.readParcelable(InitConfigurations.class.getClassLoader()));
    }
    // newArray only allocates the array; its elements start null.
    @Override
    public AutoValue_InitConfigurations[] newArray(int size) {
      return new AutoValue_InitConfigurations[size];
    }
  };

}
