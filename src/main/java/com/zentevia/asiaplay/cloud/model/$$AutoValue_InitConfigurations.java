/*
 * Holds the app's start-up configuration as one immutable value made of twelve nested config
 * objects, which the constructor sets once and the accessors read back. The @SerializedName on
 * each accessor gives the JSON key for that property. equals and hashCode both cover all twelve
 * properties, with null matching only null, so equal objects always get equal hashes.
 * streamingSupport and streaming share the StreamingSupport type but come from different keys, so
 * they are two separate values, not aliases.
 */
package com.zentevia.asiaplay.cloud.model;

import com.zentevia.asiaplay.cloud.model.appconfigmodel.FirstMediaConfig;
import com.zentevia.asiaplay.cloud.model.appconfigmodel.NordeRiaConfig;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public abstract class $$AutoValue_InitConfigurations extends InitConfigurations {

  /**
   * The streamingSupport property comes from the key "streamingSupport" and the streaming property
   * from "streaming". Because both have the same type, reading the wrong one still compiles.
   */
  public final StreamingSupport streamingSupport;
  public final IndihomeTvodPacksSupport indihomeTvodPacksSupport;
  public final SignupPromotion signupPromotion;
  public final FirstWelcomeMessage firstWelcomeMessage;
  public final TryMeTicketMore tryMeTicketMore;
  public final NotificationPopup notificationPopup;
  public final IndiHomeRemoveOTP indiHomeRemoveOTP;
  public final NordeRiaConfig nordeRiaConfig;
  public final FirstMediaConfig firstMediaConfig;
  public final StreamingSupport streaming;
  public final PaymentInitConfigs payment;
  public final PlanIntroMonthPriceDesc planIntroSGmonthPriceDesc;

  /**
   * Stores each argument in its field with no null checks, so any property may be null. The first
   * and tenth parameters are both StreamingSupport, so passing them in swapped order compiles
   * without any error.
   */
  public $$AutoValue_InitConfigurations(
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
    this.streamingSupport = streamingSupport;
    this.indihomeTvodPacksSupport = indihomeTvodPacksSupport;
    this.signupPromotion = signupPromotion;
    this.firstWelcomeMessage = firstWelcomeMessage;
    this.tryMeTicketMore = tryMeTicketMore;
    this.notificationPopup = notificationPopup;
    this.indiHomeRemoveOTP = indiHomeRemoveOTP;
    this.nordeRiaConfig = nordeRiaConfig;
    this.firstMediaConfig = firstMediaConfig;
    this.streaming = streaming;
    this.payment = payment;
    this.planIntroSGmonthPriceDesc = planIntroSGmonthPriceDesc;
  }

  @SerializedName("streamingSupport")
  @Override
  public StreamingSupport streamingSupport() {
    return streamingSupport;
  }

  @SerializedName("indihomeTvodPacksSupport")
  @Override
  public IndihomeTvodPacksSupport indihomeTvodPacksSupport() {
    return indihomeTvodPacksSupport;
  }

  @SerializedName("signupPromotion")
  @Override
  public SignupPromotion signupPromotion() {
    return signupPromotion;
  }

  @SerializedName("firstWelcomeMessage")
  @Override
  public FirstWelcomeMessage firstWelcomeMessage() {
    return firstWelcomeMessage;
  }

  @SerializedName("tryMeTicketMore")
  @Override
  public TryMeTicketMore tryMeTicketMore() {
    return tryMeTicketMore;
  }

  @SerializedName("notificationPopup")
  @Override
  public NotificationPopup notificationPopup() {
    return notificationPopup;
  }

  /**
   * The JSON key is "indihomeRemoveOTP" with a lowercase h, but the method name is
   * indiHomeRemoveOTP. JSON keys are case-sensitive, so the key has to stay exactly as written.
   */
  @SerializedName("indihomeRemoveOTP")
  @Override
  public IndiHomeRemoveOTP indiHomeRemoveOTP() {
    return indiHomeRemoveOTP;
  }

  /**
   * The JSON key is "norderiaConfig", all lowercase after "indi", and differs from the method name
   * nordeRiaConfig.
   */
  @SerializedName("norderiaConfig")
  @Override
  public NordeRiaConfig nordeRiaConfig() {
    return nordeRiaConfig;
  }

  @SerializedName("firstMediaConfig")
  @Override
  public FirstMediaConfig firstMediaConfig() {
    return firstMediaConfig;
  }

  @SerializedName("streaming")
  @Override
  public StreamingSupport streaming() {
    return streaming;
  }

  @SerializedName("payment")
  @Override
  public PaymentInitConfigs payment() {
    return payment;
  }

  /**
   * The key matches the method name letter for letter, including the capital "SG" in the middle.
   */
  @SerializedName("planIntroSGmonthPriceDesc")
  @Override
  public PlanIntroMonthPriceDesc planIntroSGmonthPriceDesc() {
    return planIntroSGmonthPriceDesc;
  }

  /**
   * The labels are the Java property names, such as "nordeRiaConfig", not the JSON keys, so this
   * output can't be read as the wire format.
   */
  @Override
  public String toString() {
    return "InitConfigurations{"
        + "streamingSupport=" + streamingSupport + ", "
        + "indihomeTvodPacksSupport=" + indihomeTvodPacksSupport + ", "
        + "signupPromotion=" + signupPromotion + ", "
        + "firstWelcomeMessage=" + firstWelcomeMessage + ", "
        + "tryMeTicketMore=" + tryMeTicketMore + ", "
        + "notificationPopup=" + notificationPopup + ", "
        + "indiHomeRemoveOTP=" + indiHomeRemoveOTP + ", "
        + "nordeRiaConfig=" + nordeRiaConfig + ", "
        + "firstMediaConfig=" + firstMediaConfig + ", "
        + "streaming=" + streaming + ", "
        + "payment=" + payment + ", "
        + "planIntroSGmonthPriceDesc=" + planIntroSGmonthPriceDesc
        + "}";
  }

  /**
   * The instanceof test accepts any InitConfigurations, and the other object is read through its
   * accessors rather than its fields, so a different subclass holding the same values compares
   * equal. Each property is compared with a null guard: null equals only null, and otherwise the
   * property's own equals decides. The && chain stops at the first mismatch.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InitConfigurations) {
      InitConfigurations that = (InitConfigurations) o;
      return ((this.streamingSupport == null) ? (that.streamingSupport() == null) : this.streamingSupport.equals(that.streamingSupport()))
           && ((this.indihomeTvodPacksSupport == null) ? (that.indihomeTvodPacksSupport() == null) : this.indihomeTvodPacksSupport.equals(that.indihomeTvodPacksSupport()))
           && ((this.signupPromotion == null) ? (that.signupPromotion() == null) : this.signupPromotion.equals(that.signupPromotion()))
           && ((this.firstWelcomeMessage == null) ? (that.firstWelcomeMessage() == null) : this.firstWelcomeMessage.equals(that.firstWelcomeMessage()))
           && ((this.tryMeTicketMore == null) ? (that.tryMeTicketMore() == null) : this.tryMeTicketMore.equals(that.tryMeTicketMore()))
           && ((this.notificationPopup == null) ? (that.notificationPopup() == null) : this.notificationPopup.equals(that.notificationPopup()))
           && ((this.indiHomeRemoveOTP == null) ? (that.indiHomeRemoveOTP() == null) : this.indiHomeRemoveOTP.equals(that.indiHomeRemoveOTP()))
           && ((this.nordeRiaConfig == null) ? (that.nordeRiaConfig() == null) : this.nordeRiaConfig.equals(that.nordeRiaConfig()))
           && ((this.firstMediaConfig == null) ? (that.firstMediaConfig() == null) : this.firstMediaConfig.equals(that.firstMediaConfig()))
           && ((this.streaming == null) ? (that.streaming() == null) : this.streaming.equals(that.streaming()))
           && ((this.payment == null) ? (that.payment() == null) : this.payment.equals(that.payment()))
           && ((this.planIntroSGmonthPriceDesc == null) ? (that.planIntroSGmonthPriceDesc() == null) : this.planIntroSGmonthPriceDesc.equals(that.planIntroSGmonthPriceDesc()));
    }
    return false;
  }

  /**
   * Starts at 1, then for each property in declaration order multiplies by 1000003 and XORs in
   * that property's hash, using 0 for null. The int arithmetic wraps on overflow. Since order
   * matters, swapping the values of two properties usually changes the result. With every property
   * null, the result is 1000003 multiplied by itself twelve times, with wrapping.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (streamingSupport == null) ? 0 : this.streamingSupport.hashCode();
    h$ *= 1000003;
    h$ ^= (indihomeTvodPacksSupport == null) ? 0 : this.indihomeTvodPacksSupport.hashCode();
    h$ *= 1000003;
    h$ ^= (signupPromotion == null) ? 0 : this.signupPromotion.hashCode();
    h$ *= 1000003;
    h$ ^= (firstWelcomeMessage == null) ? 0 : this.firstWelcomeMessage.hashCode();
    h$ *= 1000003;
    h$ ^= (tryMeTicketMore == null) ? 0 : this.tryMeTicketMore.hashCode();
    h$ *= 1000003;
    h$ ^= (notificationPopup == null) ? 0 : this.notificationPopup.hashCode();
    h$ *= 1000003;
    h$ ^= (indiHomeRemoveOTP == null) ? 0 : this.indiHomeRemoveOTP.hashCode();
    h$ *= 1000003;
    h$ ^= (nordeRiaConfig == null) ? 0 : this.nordeRiaConfig.hashCode();
    h$ *= 1000003;
    h$ ^= (firstMediaConfig == null) ? 0 : this.firstMediaConfig.hashCode();
    h$ *= 1000003;
    h$ ^= (streaming == null) ? 0 : this.streaming.hashCode();
    h$ *= 1000003;
    h$ ^= (payment == null) ? 0 : this.payment.hashCode();
    h$ *= 1000003;
    h$ ^= (planIntroSGmonthPriceDesc == null) ? 0 : this.planIntroSGmonthPriceDesc.hashCode();
    return h$;
  }

}
