/*
 * Rebuilds SeriesSequenceInfo values from JSON and writes them back, using a Gson TypeAdapter
 * nested in a concrete subclass of $AutoValue_SeriesSequenceInfo. For a non-null value, write
 * emits both the "seasons" and "seriesId" keys, writing JSON null for a null field. read starts
 * both fields as null, fills them from matching keys and then calls the constructor. The adapters
 * for the list and string fields come from the shared Gson on first use and are cached in volatile
 * fields for later calls.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public final class AutoValue_SeriesSequenceInfo extends $AutoValue_SeriesSequenceInfo {
  public AutoValue_SeriesSequenceInfo(
      List<SeasonSeqItem> seasons,
      String seriesId) {
    super(seasons, seriesId);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<SeriesSequenceInfo> {
    public final Gson gson;
    /**
     * Stays null until first needed. It is volatile so a reference stored by one thread is visible
     * to others; two threads racing here may each look up and store an adapter for the same type.
     */
    public volatile TypeAdapter<List<SeasonSeqItem>> list__seasonSeqItem_adapter;
    public volatile TypeAdapter<String> string_adapter;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter jsonWriter, SeriesSequenceInfo object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("seasons");
      if (object.seasons() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<SeasonSeqItem>> seasonsAdapter = this.list__seasonSeqItem_adapter;
        if (seasonsAdapter == null) {
          // The runtime type List<SeasonSeqItem> has to be built with TypeToken.getParameterized
          // because generics are erased; the cast back is unchecked, hence the suppression on the
          // method.
          seasonsAdapter = (TypeAdapter<List<SeasonSeqItem>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, SeasonSeqItem.class));
          this.list__seasonSeqItem_adapter = seasonsAdapter;
        }
        seasonsAdapter.write(jsonWriter, object.seasons());
      }
      jsonWriter.name("seriesId");
      if (object.seriesId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.string_adapter;
        if (stringAdapter == null) {
          stringAdapter = this.gson.getAdapter(String.class);
          this.string_adapter = stringAdapter;
        }
        stringAdapter.write(jsonWriter, object.seriesId());
      }
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public SeriesSequenceInfo read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null gives a null result rather than an instance with null fields.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      List<SeasonSeqItem> seasons = null;
      String seriesId = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null value is consumed and skipped, so the field keeps its null start value,
        // the same result as an absent key.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "seasons": {
            TypeAdapter<List<SeasonSeqItem>> seasonsAdapter = this.list__seasonSeqItem_adapter;
            if (seasonsAdapter == null) {
              seasonsAdapter = (TypeAdapter<List<SeasonSeqItem>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, SeasonSeqItem.class));
              this.list__seasonSeqItem_adapter = seasonsAdapter;
            }
            seasons = seasonsAdapter.read(jsonReader);
            break;
          }
          case "seriesId": {
            TypeAdapter<String> stringAdapter = this.string_adapter;
            if (stringAdapter == null) {
              stringAdapter = this.gson.getAdapter(String.class);
              this.string_adapter = stringAdapter;
            }
            seriesId = stringAdapter.read(jsonReader);
            break;
          }
          // Keys other than the two known ones have their whole value skipped, nested objects
          // included, so extra fields in the input don't stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Any key that was missing or null reaches the constructor as null.
      return new AutoValue_SeriesSequenceInfo(seasons, seriesId);
    }
  }

}
