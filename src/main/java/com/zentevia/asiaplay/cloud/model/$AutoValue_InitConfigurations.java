/*
 * Converts an InitConfigurations value to and from a JSON object with Gson, one component at a
 * time. The abstract class only passes twelve component values to its superclass constructor, and
 * the nested GsonTypeAdapter does the conversion. write() emits the twelve keys in a fixed order,
 * while read() accepts them in any order, so each JSON key string must stay spelled the same in
 * both methods. Adapters for the nested types are looked up from the shared Gson instance on first
 * use and kept in volatile fields, which both methods fill and reuse.
 */
package com.zentevia.asiaplay.cloud.model;

import com.zentevia.asiaplay.cloud.model.appconfigmodel.FirstMediaConfig;
import com.zentevia.asiaplay.cloud.model.appconfigmodel.NordeRiaConfig;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Holds the twelve configuration components by passing them unchanged to the superclass; because
 * it is abstract, it is only instantiated through a subclass.
 */
@SuppressWarnings("all")
public abstract class $AutoValue_InitConfigurations extends $$AutoValue_InitConfigurations {
  /**
   * Arguments go to the superclass in the declared order. streamingSupport and streaming both have
   * the type StreamingSupport, so swapping them here or in read() would still compile but would
   * silently exchange the two values.
   */
  public $AutoValue_InitConfigurations(
      final StreamingSupport streamingSupport,
      final IndihomeTvodPacksSupport indihomeTvodPacksSupport,
      final SignupPromotion signupPromotion,
      final FirstWelcomeMessage firstWelcomeMessage,
      final TryMeTicketMore tryMeTicketMore,
      final NotificationPopup notificationPopup,
      final IndiHomeRemoveOTP indiHomeRemoveOTP,
      final NordeRiaConfig nordeRiaConfig,
      final FirstMediaConfig firstMediaConfig,
      final StreamingSupport streaming,
      final PaymentInitConfigs payment,
      final PlanIntroMonthPriceDesc planIntroSGmonthPriceDesc) {
    super(streamingSupport, indihomeTvodPacksSupport, signupPromotion, firstWelcomeMessage, tryMeTicketMore, notificationPopup, indiHomeRemoveOTP, nordeRiaConfig, firstMediaConfig, streaming, payment, planIntroSGmonthPriceDesc);
  }

  /**
   * Serializes with write() and deserializes with read(). It needs a Gson instance to resolve the
   * nested component types, and its only fields are that instance and adapter caches, so one
   * instance can serve many calls.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<InitConfigurations> {
    /**
     * Source of every nested adapter; each lazy lookup below calls getAdapter on it.
     */
    public final Gson gson;

    /**
     * Shared by the streamingSupport and streaming components because both have the type
     * StreamingSupport, so whichever is handled first fills it. It is volatile so that a reference
     * stored by one thread is seen by others.
     */
    public volatile TypeAdapter<StreamingSupport> streamingSupport_adapter;

    /**
     * Like every adapter field here, it stays null until a non-null value of its type is first
     * written or read, so types that never appear are never resolved.
     */
    public volatile TypeAdapter<IndihomeTvodPacksSupport> indihomeTvodPacksSupport_adapter;

    public volatile TypeAdapter<SignupPromotion> signupPromotion_adapter;

    public volatile TypeAdapter<FirstWelcomeMessage> firstWelcomeMessage_adapter;

    public volatile TypeAdapter<TryMeTicketMore> tryMeTicketMore_adapter;

    public volatile TypeAdapter<NotificationPopup> notificationPopup_adapter;

    public volatile TypeAdapter<IndiHomeRemoveOTP> indiHomeRemoveOTP_adapter;

    public volatile TypeAdapter<NordeRiaConfig> nordeRiaConfig_adapter;

    public volatile TypeAdapter<FirstMediaConfig> firstMediaConfig_adapter;

    public volatile TypeAdapter<PaymentInitConfigs> paymentInitConfigs_adapter;

    public volatile TypeAdapter<PlanIntroMonthPriceDesc> planIntroMonthPriceDesc_adapter;

    /**
     * No lookup happens here; every adapter is fetched lazily at its first use.
     */
    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    /**
     * Every component key is named, even when its value is null, and then passed to nullValue(),
     * so the writer's null-serialization setting decides whether that key appears. A null object
     * writes a bare JSON null instead of an object.
     */
    public void write(JsonWriter jsonWriter, InitConfigurations object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("streamingSupport");
      if (object.streamingSupport() == null) {
        jsonWriter.nullValue();
      } else {
        // Reads the cache once into a local, so the rest of this block uses a single adapter even
        // if another thread sets the field in the meantime; the same pattern repeats for every
        // component in both methods.
        TypeAdapter<StreamingSupport> streamingSupportAdapter = this.streamingSupport_adapter;
        if (streamingSupportAdapter == null) {
          this.streamingSupport_adapter = streamingSupportAdapter = gson.getAdapter(StreamingSupport.class);
        }
        streamingSupportAdapter.write(jsonWriter, object.streamingSupport());
      }
      jsonWriter.name("indihomeTvodPacksSupport");
      if (object.indihomeTvodPacksSupport() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<IndihomeTvodPacksSupport> indihomeTvodPacksSupportAdapter = this.indihomeTvodPacksSupport_adapter;
        if (indihomeTvodPacksSupportAdapter == null) {
          this.indihomeTvodPacksSupport_adapter = indihomeTvodPacksSupportAdapter = gson.getAdapter(IndihomeTvodPacksSupport.class);
        }
        indihomeTvodPacksSupportAdapter.write(jsonWriter, object.indihomeTvodPacksSupport());
      }
      jsonWriter.name("signupPromotion");
      if (object.signupPromotion() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<SignupPromotion> signupPromotionAdapter = this.signupPromotion_adapter;
        if (signupPromotionAdapter == null) {
          this.signupPromotion_adapter = signupPromotionAdapter = gson.getAdapter(SignupPromotion.class);
        }
        signupPromotionAdapter.write(jsonWriter, object.signupPromotion());
      }
      jsonWriter.name("firstWelcomeMessage");
      if (object.firstWelcomeMessage() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<FirstWelcomeMessage> firstWelcomeMessageAdapter = this.firstWelcomeMessage_adapter;
        if (firstWelcomeMessageAdapter == null) {
          this.firstWelcomeMessage_adapter = firstWelcomeMessageAdapter = gson.getAdapter(FirstWelcomeMessage.class);
        }
        firstWelcomeMessageAdapter.write(jsonWriter, object.firstWelcomeMessage());
      }
      jsonWriter.name("tryMeTicketMore");
      if (object.tryMeTicketMore() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<TryMeTicketMore> tryMeTicketMoreAdapter = this.tryMeTicketMore_adapter;
        if (tryMeTicketMoreAdapter == null) {
          this.tryMeTicketMore_adapter = tryMeTicketMoreAdapter = gson.getAdapter(TryMeTicketMore.class);
        }
        tryMeTicketMoreAdapter.write(jsonWriter, object.tryMeTicketMore());
      }
      jsonWriter.name("notificationPopup");
      if (object.notificationPopup() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<NotificationPopup> notificationPopupAdapter = this.notificationPopup_adapter;
        if (notificationPopupAdapter == null) {
          this.notificationPopup_adapter = notificationPopupAdapter = gson.getAdapter(NotificationPopup.class);
        }
        notificationPopupAdapter.write(jsonWriter, object.notificationPopup());
      }
      // The JSON key is spelled with a lowercase h, "indihomeRemoveOTP", while the accessor is
      // indiHomeRemoveOTP(). read() matches the same lowercase spelling, so the two must change
      // together.
      jsonWriter.name("indihomeRemoveOTP");
      if (object.indiHomeRemoveOTP() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<IndiHomeRemoveOTP> indiHomeRemoveOTPAdapter = this.indiHomeRemoveOTP_adapter;
        if (indiHomeRemoveOTPAdapter == null) {
          this.indiHomeRemoveOTP_adapter = indiHomeRemoveOTPAdapter = gson.getAdapter(IndiHomeRemoveOTP.class);
        }
        indiHomeRemoveOTPAdapter.write(jsonWriter, object.indiHomeRemoveOTP());
      }
      // The JSON key is "norderiaConfig", while the accessor is nordeRiaConfig(). The case must
      // match in read() as well.
      jsonWriter.name("norderiaConfig");
      if (object.nordeRiaConfig() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<NordeRiaConfig> nordeRiaConfigAdapter = this.nordeRiaConfig_adapter;
        if (nordeRiaConfigAdapter == null) {
          this.nordeRiaConfig_adapter = nordeRiaConfigAdapter = gson.getAdapter(NordeRiaConfig.class);
        }
        nordeRiaConfigAdapter.write(jsonWriter, object.nordeRiaConfig());
      }
      jsonWriter.name("firstMediaConfig");
      if (object.firstMediaConfig() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<FirstMediaConfig> firstMediaConfigAdapter = this.firstMediaConfig_adapter;
        if (firstMediaConfigAdapter == null) {
          this.firstMediaConfig_adapter = firstMediaConfigAdapter = gson.getAdapter(FirstMediaConfig.class);
        }
        firstMediaConfigAdapter.write(jsonWriter, object.firstMediaConfig());
      }
      jsonWriter.name("streaming");
      if (object.streaming() == null) {
        jsonWriter.nullValue();
      } else {
        // Reuses streamingSupport_adapter, because "streaming" is a second StreamingSupport
        // component written under its own key.
        TypeAdapter<StreamingSupport> streamingSupportAdapter = this.streamingSupport_adapter;
        if (streamingSupportAdapter == null) {
          this.streamingSupport_adapter = streamingSupportAdapter = gson.getAdapter(StreamingSupport.class);
        }
        streamingSupportAdapter.write(jsonWriter, object.streaming());
      }
      jsonWriter.name("payment");
      if (object.payment() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<PaymentInitConfigs> paymentInitConfigsAdapter = this.paymentInitConfigs_adapter;
        if (paymentInitConfigsAdapter == null) {
          this.paymentInitConfigs_adapter = paymentInitConfigsAdapter = gson.getAdapter(PaymentInitConfigs.class);
        }
        paymentInitConfigsAdapter.write(jsonWriter, object.payment());
      }
      // The key matches the accessor planIntroSGmonthPriceDesc, while the cache field and the type
      // are named PlanIntroMonthPriceDesc.
      jsonWriter.name("planIntroSGmonthPriceDesc");
      if (object.planIntroSGmonthPriceDesc() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<PlanIntroMonthPriceDesc> planIntroMonthPriceDescAdapter = this.planIntroMonthPriceDesc_adapter;
        if (planIntroMonthPriceDescAdapter == null) {
          this.planIntroMonthPriceDesc_adapter = planIntroMonthPriceDescAdapter = gson.getAdapter(PlanIntroMonthPriceDesc.class);
        }
        planIntroMonthPriceDescAdapter.write(jsonWriter, object.planIntroSGmonthPriceDesc());
      }
      jsonWriter.endObject();
    }

    @SuppressWarnings("unchecked")
    public InitConfigurations read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null consumes the token and returns null rather than an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every component starts as null, so any key missing from the input leaves its component
      // null in the result.
      StreamingSupport streamingSupport = null;
      IndihomeTvodPacksSupport indihomeTvodPacksSupport = null;
      SignupPromotion signupPromotion = null;
      FirstWelcomeMessage firstWelcomeMessage = null;
      TryMeTicketMore tryMeTicketMore = null;
      NotificationPopup notificationPopup = null;
      IndiHomeRemoveOTP indiHomeRemoveOTP = null;
      NordeRiaConfig nordeRiaConfig = null;
      FirstMediaConfig firstMediaConfig = null;
      StreamingSupport streaming = null;
      PaymentInitConfigs payment = null;
      PlanIntroMonthPriceDesc planIntroSGmonthPriceDesc = null;
      // Keys may come in any order. A repeated key overwrites the earlier value: two "payment"
      // entries keep the second one.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and skipped, which leaves the component at its initial
        // null, so the nested adapters never receive a null token. For {"payment":null} the result
        // has payment() == null, the same as if the key were absent.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Matching is exact and case-sensitive, so "nordeRiaConfig" or "NorderiaConfig" would fall
        // through to default and be ignored; only "norderiaConfig" fills that component.
        switch (_name) {
          case "streamingSupport": {
            TypeAdapter<StreamingSupport> streamingSupportAdapter = this.streamingSupport_adapter;
            if (streamingSupportAdapter == null) {
              this.streamingSupport_adapter = streamingSupportAdapter = gson.getAdapter(StreamingSupport.class);
            }
            streamingSupport = streamingSupportAdapter.read(jsonReader);
            // Each case reads exactly one value, which leaves the reader on the next name, and
            // continue then goes straight to the next loop pass.
            continue;
          }
          case "indihomeTvodPacksSupport": {
            TypeAdapter<IndihomeTvodPacksSupport> indihomeTvodPacksSupportAdapter = this.indihomeTvodPacksSupport_adapter;
            if (indihomeTvodPacksSupportAdapter == null) {
              this.indihomeTvodPacksSupport_adapter = indihomeTvodPacksSupportAdapter = gson.getAdapter(IndihomeTvodPacksSupport.class);
            }
            indihomeTvodPacksSupport = indihomeTvodPacksSupportAdapter.read(jsonReader);
            continue;
          }
          case "signupPromotion": {
            TypeAdapter<SignupPromotion> signupPromotionAdapter = this.signupPromotion_adapter;
            if (signupPromotionAdapter == null) {
              this.signupPromotion_adapter = signupPromotionAdapter = gson.getAdapter(SignupPromotion.class);
            }
            signupPromotion = signupPromotionAdapter.read(jsonReader);
            continue;
          }
          case "firstWelcomeMessage": {
            TypeAdapter<FirstWelcomeMessage> firstWelcomeMessageAdapter = this.firstWelcomeMessage_adapter;
            if (firstWelcomeMessageAdapter == null) {
              this.firstWelcomeMessage_adapter = firstWelcomeMessageAdapter = gson.getAdapter(FirstWelcomeMessage.class);
            }
            firstWelcomeMessage = firstWelcomeMessageAdapter.read(jsonReader);
            continue;
          }
          case "tryMeTicketMore": {
            TypeAdapter<TryMeTicketMore> tryMeTicketMoreAdapter = this.tryMeTicketMore_adapter;
            if (tryMeTicketMoreAdapter == null) {
              this.tryMeTicketMore_adapter = tryMeTicketMoreAdapter = gson.getAdapter(TryMeTicketMore.class);
            }
            tryMeTicketMore = tryMeTicketMoreAdapter.read(jsonReader);
            continue;
          }
          case "notificationPopup": {
            TypeAdapter<NotificationPopup> notificationPopupAdapter = this.notificationPopup_adapter;
            if (notificationPopupAdapter == null) {
              this.notificationPopup_adapter = notificationPopupAdapter = gson.getAdapter(NotificationPopup.class);
            }
            notificationPopup = notificationPopupAdapter.read(jsonReader);
            continue;
          }
          case "indihomeRemoveOTP": {
            TypeAdapter<IndiHomeRemoveOTP> indiHomeRemoveOTPAdapter = this.indiHomeRemoveOTP_adapter;
            if (indiHomeRemoveOTPAdapter == null) {
              this.indiHomeRemoveOTP_adapter = indiHomeRemoveOTPAdapter = gson.getAdapter(IndiHomeRemoveOTP.class);
            }
            indiHomeRemoveOTP = indiHomeRemoveOTPAdapter.read(jsonReader);
            continue;
          }
          case "norderiaConfig": {
            TypeAdapter<NordeRiaConfig> nordeRiaConfigAdapter = this.nordeRiaConfig_adapter;
            if (nordeRiaConfigAdapter == null) {
              this.nordeRiaConfig_adapter = nordeRiaConfigAdapter = gson.getAdapter(NordeRiaConfig.class);
            }
            nordeRiaConfig = nordeRiaConfigAdapter.read(jsonReader);
            continue;
          }
          case "firstMediaConfig": {
            TypeAdapter<FirstMediaConfig> firstMediaConfigAdapter = this.firstMediaConfig_adapter;
            if (firstMediaConfigAdapter == null) {
              this.firstMediaConfig_adapter = firstMediaConfigAdapter = gson.getAdapter(FirstMediaConfig.class);
            }
            firstMediaConfig = firstMediaConfigAdapter.read(jsonReader);
            continue;
          }
          case "streaming": {
            TypeAdapter<StreamingSupport> streamingSupportAdapter = this.streamingSupport_adapter;
            if (streamingSupportAdapter == null) {
              this.streamingSupport_adapter = streamingSupportAdapter = gson.getAdapter(StreamingSupport.class);
            }
            streaming = streamingSupportAdapter.read(jsonReader);
            continue;
          }
          case "payment": {
            TypeAdapter<PaymentInitConfigs> paymentInitConfigsAdapter = this.paymentInitConfigs_adapter;
            if (paymentInitConfigsAdapter == null) {
              this.paymentInitConfigs_adapter = paymentInitConfigsAdapter = gson.getAdapter(PaymentInitConfigs.class);
            }
            payment = paymentInitConfigsAdapter.read(jsonReader);
            continue;
          }
          case "planIntroSGmonthPriceDesc": {
            TypeAdapter<PlanIntroMonthPriceDesc> planIntroMonthPriceDescAdapter = this.planIntroMonthPriceDesc_adapter;
            if (planIntroMonthPriceDescAdapter == null) {
              this.planIntroMonthPriceDesc_adapter = planIntroMonthPriceDescAdapter = gson.getAdapter(PlanIntroMonthPriceDesc.class);
            }
            planIntroSGmonthPriceDesc = planIntroMonthPriceDescAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys are consumed whole, including nested objects or arrays, so extra fields
          // in the input do not stop parsing; control then leaves the switch and the loop moves on
          // to the next key.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace, which leaves the reader positioned after this object for the
      // caller.
      jsonReader.endObject();
      // The arguments follow the superclass constructor's order. For the input
      // {"streaming":{...}}, only the tenth argument is non-null.
      return new AutoValue_InitConfigurations(streamingSupport, indihomeTvodPacksSupport, signupPromotion, firstWelcomeMessage, tryMeTicketMore, notificationPopup, indiHomeRemoveOTP, nordeRiaConfig, firstMediaConfig, streaming, payment, planIntroSGmonthPriceDesc);
    }
  }
}
