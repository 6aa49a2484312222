/*
 * Concrete episode value plus a Gson TypeAdapter that reads and writes it as a JSON object with
 * the keys "episodeId" and "episodeNumber". read walks the object key by key, skips unknown keys
 * and explicit nulls, and then builds the value through the constructor. That constructor throws
 * if no usable episodeId was found. write emits both keys in a fixed order. The String and Integer
 * adapters are fetched from the shared Gson the first time they are needed and cached in volatile
 * fields.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_EpisodeSeqItem extends $AutoValue_EpisodeSeqItem {

  public AutoValue_EpisodeSeqItem(
      String episodeId,
      int episodeNumber) {
    super(episodeId, episodeNumber);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<EpisodeSeqItem> {

    // Adapters are resolved lazily on first use
    public volatile TypeAdapter<Integer> int__adapter;
    public volatile TypeAdapter<String> string_adapter;
    public final Gson gson;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override public EpisodeSeqItem read(JsonReader jsonReader) throws IOException {
      // A JSON null for the whole value produces a null item rather than an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      String episodeId = null;
      int episodeNumber = 0;

      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value under any key is consumed and ignored. For example, {"episodeNumber": null,
        // "episodeId": "e1"} yields an item with number 0 and id e1.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "episodeId": {
            TypeAdapter<String> stringAdapter = this.string_adapter;
            if (stringAdapter == null) {
              stringAdapter = this.string_adapter = gson.getAdapter(String.class);
            }
            episodeId = stringAdapter.read(jsonReader);
            break;
          }
          case "episodeNumber": {
            TypeAdapter<Integer> intAdapter = this.int__adapter;
            if (intAdapter == null) {
              intAdapter = this.int__adapter = gson.getAdapter(Integer.class);
            }
            episodeNumber = intAdapter.read(jsonReader);
            break;
          }
          default: {
            // Values under unknown keys are skipped, so extra JSON fields do not stop parsing.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_EpisodeSeqItem(
          episodeId,
          episodeNumber);
    }

    @Override public void write(JsonWriter jsonWriter, EpisodeSeqItem object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("episodeId");
      // The object is typed as EpisodeSeqItem, so its id may come from any implementation; a null
      // id is written as JSON null.
      if (object.episodeId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.string_adapter;
        if (stringAdapter == null) {
          stringAdapter = this.string_adapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.episodeId());
      }
      jsonWriter.name("episodeNumber");
      TypeAdapter<Integer> intAdapter = this.int__adapter;
      if (intAdapter == null) {
        intAdapter = this.int__adapter = gson.getAdapter(Integer.class);
      }
      intAdapter.write(jsonWriter, object.episodeNumber());
      jsonWriter.endObject();
    }
  }
}
