/*
 * Serializes StreamingSupport to a JSON object with canPlay, an InitializedFeatureInfo under the
 * key locales and a CanNotPlayMessage, and parses such objects back. The nested GsonTypeAdapter
 * holds one lazily fetched adapter per field type in volatile fields. Either write or read fills
 * each field on first use, and later calls reuse it. Output keys come in a fixed order, while
 * input keys may come in any order, with unknown keys skipped and null values treated as absent.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_StreamingSupport extends $$AutoValue_StreamingSupport {

  /**
   * Forwards all three values, in this order, to the superclass constructor.
   */
  public $AutoValue_StreamingSupport(boolean canPlay, InitializedFeatureInfo featureInfo, CanNotPlayMessage canNotPlayMessage) {
    super(canPlay, featureInfo, canNotPlayMessage);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<StreamingSupport> {

    public final Gson gson;
    public volatile TypeAdapter<Boolean> boolean__adapter;
    public volatile TypeAdapter<InitializedFeatureInfo> initializedFeatureInfo_adapter;
    /**
     * Fetched only when a non-null CanNotPlayMessage is written or a non-null canNotPlayMessage
     * value is read, so it stays null as long as no object carries one.
     */
    public volatile TypeAdapter<CanNotPlayMessage> canNotPlayMessage_adapter;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(JsonWriter jsonWriter, StreamingSupport object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("canPlay");
      // canPlay is a primitive, so it is written on every call, while the two object fields below
      // may be written as null.
      TypeAdapter<Boolean> booleanAdapter = this.boolean__adapter;
      if (booleanAdapter == null) {
        this.boolean__adapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
      }
      booleanAdapter.write(jsonWriter, object.canPlay());
      // featureInfo is stored under the key locales in both write and read, which keeps round
      // trips consistent.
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
      jsonWriter.name("canNotPlayMessage");
      if (object.canNotPlayMessage() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<CanNotPlayMessage> canNotPlayMessageAdapter = this.canNotPlayMessage_adapter;
        if (canNotPlayMessageAdapter == null) {
          this.canNotPlayMessage_adapter = canNotPlayMessageAdapter = this.gson.getAdapter(CanNotPlayMessage.class);
        }
        canNotPlayMessageAdapter.write(jsonWriter, object.canNotPlayMessage());
      }
      jsonWriter.endObject();
    }

    @Override
    public StreamingSupport read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // canPlay defaults to false, so a payload without canPlay, or with "canPlay":null, reads as
      // not playable. The two object fields default to null.
      boolean canPlay = false;
      InitializedFeatureInfo featureInfo = null;
      CanNotPlayMessage canNotPlayMessage = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "canPlay": {
            TypeAdapter<Boolean> booleanAdapter = this.boolean__adapter;
            if (booleanAdapter == null) {
              this.boolean__adapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
            }
            // Null values were skipped before the switch, so this unboxing only receives what the
            // adapter parses from a non-null token.
            canPlay = booleanAdapter.read(jsonReader);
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
          case "canNotPlayMessage": {
            TypeAdapter<CanNotPlayMessage> canNotPlayMessageAdapter = this.canNotPlayMessage_adapter;
            if (canNotPlayMessageAdapter == null) {
              this.canNotPlayMessage_adapter = canNotPlayMessageAdapter = this.gson.getAdapter(CanNotPlayMessage.class);
            }
            canNotPlayMessage = canNotPlayMessageAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // For example, {"canNotPlayMessage":{...},"canPlay":true} gives canPlay true, featureInfo
      // null and the parsed message.
      return new AutoValue_StreamingSupport(canPlay, featureInfo, canNotPlayMessage);
    }
  }

}
