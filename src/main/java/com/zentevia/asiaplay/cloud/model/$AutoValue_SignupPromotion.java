/*
 * Maps SignupPromotion to a JSON object holding the boolean showPromotion and an
 * InitializedFeatureInfo stored under the key locales rather than featureInfo. The nested
 * GsonTypeAdapter writes both keys in that order and reads them in any order. It takes an adapter
 * for each type from the given Gson on first use and caches it in a volatile field.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_SignupPromotion extends $$AutoValue_SignupPromotion {

  /**
   * Forwards both values unchanged to the superclass constructor.
   */
  public $AutoValue_SignupPromotion(boolean showPromotion, InitializedFeatureInfo featureInfo) {
    super(showPromotion, featureInfo);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<SignupPromotion> {

    public final Gson gson;
    public volatile TypeAdapter<Boolean> boolean__adapter;
    public volatile TypeAdapter<InitializedFeatureInfo> initializedFeatureInfo_adapter;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(JsonWriter jsonWriter, SignupPromotion object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // showPromotion is a primitive, so it is always written as true or false and never as null.
      jsonWriter.name("showPromotion");
      TypeAdapter<Boolean> booleanAdapter = this.boolean__adapter;
      if (booleanAdapter == null) {
        this.boolean__adapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
      }
      booleanAdapter.write(jsonWriter, object.showPromotion());
      // The JSON key for featureInfo is locales, and read uses the same key, so a written value
      // reads back into featureInfo.
      jsonWriter.name("locales");
      if (object.featureInfo() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<InitializedFeatureInfo> initializedFeatureInfoAdapter = this.initializedFeatureInfo_adapter;
        if (initializedFeatureInfoAdapter == null) {
          this.initializedFeatureInfo_adapter = initializedFeatureInfoAdapter = this.gson.getAdapter(InitializedFeatureInfo.class);
        }
        initializedFeatureInfoAdapter.write(jsonWriter, object.featureInfo());
      }
      jsonWriter.endObject();
    }

    @Override
    public SignupPromotion read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // These defaults hold when a key is missing or null. For example, {"locales":{...}} alone
      // gives showPromotion false, and {"showPromotion":null} also gives false.
      boolean showPromotion = false;
      InitializedFeatureInfo featureInfo = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "showPromotion": {
            TypeAdapter<Boolean> booleanAdapter = this.boolean__adapter;
            if (booleanAdapter == null) {
              this.boolean__adapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
            }
            // Unboxing cannot meet null here, because null values were skipped before the switch.
            showPromotion = booleanAdapter.read(jsonReader);
            break;
          }
          case "locales": {
            TypeAdapter<InitializedFeatureInfo> initializedFeatureInfoAdapter = this.initializedFeatureInfo_adapter;
            if (initializedFeatureInfoAdapter == null) {
              this.initializedFeatureInfo_adapter = initializedFeatureInfoAdapter = this.gson.getAdapter(InitializedFeatureInfo.class);
            }
            featureInfo = initializedFeatureInfoAdapter.read(jsonReader);
            break;
          }
          default: {
            // Keys other than showPromotion and locales are skipped along with any nested value.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_SignupPromotion(showPromotion, featureInfo);
    }
  }

}
