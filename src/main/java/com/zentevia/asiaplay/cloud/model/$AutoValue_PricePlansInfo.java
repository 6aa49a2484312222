/*
 * Converts PricePlansInfo values to and from JSON objects with three keys, tvodPricePlans,
 * svodPricePlans and tvodPackPricePlans, each holding a list of STVodPricePlansItem. The abstract
 * class only forwards its constructor to the superclass, while the nested GsonTypeAdapter does the
 * work. Its write emits the keys in that fixed order, and its read accepts them in any order and
 * skips unknown keys. All three properties share one element type, so a single list adapter,
 * fetched from the supplied Gson on first use and cached in a field, serves every property in both
 * directions.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public abstract class $AutoValue_PricePlansInfo extends $$AutoValue_PricePlansInfo {

  /**
   * Passes the three lists to the superclass constructor in the same order that write emits the
   * JSON keys.
   */
  public $AutoValue_PricePlansInfo(List<STVodPricePlansItem> tvodPricePlans, List<STVodPricePlansItem> svodPricePlans, List<STVodPricePlansItem> tvodPackPricePlans) {
    super(tvodPricePlans, svodPricePlans, tvodPackPricePlans);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<PricePlansInfo> {

    public final Gson gson;
    /**
     * Starts null and is filled by the first non-null list in either write or read. It is
     * volatile, so other threads see the assignment. Each use copies it into a local first, so the
     * null check and the call act on the same value.
     */
    public volatile TypeAdapter<List<STVodPricePlansItem>> list__sTVodPricePlansItem_adapter;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter jsonWriter, PricePlansInfo object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("tvodPricePlans");
      // A null list is written as an explicit JSON null; whether that name and null appear in the
      // output depends on the writer's serializeNulls setting.
      if (object.tvodPricePlans() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<STVodPricePlansItem>> listAdapter = this.list__sTVodPricePlansItem_adapter;
        if (listAdapter == null) {
          // TypeToken.getParameterized keeps the element type that List.class alone would lose, so
          // Gson returns an adapter for List<STVodPricePlansItem>. Casting the wildcard result is
          // why the method suppresses unchecked warnings.
          this.list__sTVodPricePlansItem_adapter = listAdapter = (TypeAdapter<List<STVodPricePlansItem>>) this.gson.getAdapter(
              TypeToken.getParameterized(List.class,  STVodPricePlansItem.class));
        }
        listAdapter.write(jsonWriter, object.tvodPricePlans());
      }
      jsonWriter.name("svodPricePlans");
      if (object.svodPricePlans() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<STVodPricePlansItem>> listAdapter = this.list__sTVodPricePlansItem_adapter;
        if (listAdapter == null) {
          this.list__sTVodPricePlansItem_adapter = listAdapter = (TypeAdapter<List<STVodPricePlansItem>>) this.gson.getAdapter(
              TypeToken.getParameterized(List.class,  STVodPricePlansItem.class));
        }
        listAdapter.write(jsonWriter, object.svodPricePlans());
      }
      jsonWriter.name("tvodPackPricePlans");
      if (object.tvodPackPricePlans() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<STVodPricePlansItem>> listAdapter = this.list__sTVodPricePlansItem_adapter;
        if (listAdapter == null) {
          this.list__sTVodPricePlansItem_adapter = listAdapter = (TypeAdapter<List<STVodPricePlansItem>>) this.gson.getAdapter(
              TypeToken.getParameterized(List.class,  STVodPricePlansItem.class));
        }
        listAdapter.write(jsonWriter, object.tvodPackPricePlans());
      }
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public PricePlansInfo read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      List<STVodPricePlansItem> tvodPricePlans = null;
      List<STVodPricePlansItem> svodPricePlans = null;
      List<STVodPricePlansItem> tvodPackPricePlans = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A property whose value is JSON null is consumed and ignored, which leaves its local at
        // null, the same as an absent key.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "tvodPricePlans": {
            TypeAdapter<List<STVodPricePlansItem>> listAdapter = this.list__sTVodPricePlansItem_adapter;
            if (listAdapter == null) {
              this.list__sTVodPricePlansItem_adapter = listAdapter = (TypeAdapter<List<STVodPricePlansItem>>) this.gson.getAdapter(
                  TypeToken.getParameterized(List.class, STVodPricePlansItem.class));
            }
            tvodPricePlans = listAdapter.read(jsonReader);
            break;
          }
          case "svodPricePlans": {
            TypeAdapter<List<STVodPricePlansItem>> listAdapter = this.list__sTVodPricePlansItem_adapter;
            if (listAdapter == null) {
              this.list__sTVodPricePlansItem_adapter = listAdapter = (TypeAdapter<List<STVodPricePlansItem>>) this.gson.getAdapter(
                  TypeToken.getParameterized(List.class, STVodPricePlansItem.class));
            }
            svodPricePlans = listAdapter.read(jsonReader);
            break;
          }
          case "tvodPackPricePlans": {
            TypeAdapter<List<STVodPricePlansItem>> listAdapter = this.list__sTVodPricePlansItem_adapter;
            if (listAdapter == null) {
              this.list__sTVodPricePlansItem_adapter = listAdapter = (TypeAdapter<List<STVodPricePlansItem>>) this.gson.getAdapter(
                  TypeToken.getParameterized(List.class, STVodPricePlansItem.class));
            }
            tvodPackPricePlans = listAdapter.read(jsonReader);
            break;
          }
          default: {
            // An unknown key has its whole value skipped, including any nested object or array, so
            // the loop resumes at the next name. For a known key that appears twice, the later
            // value wins.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // For {"svodPricePlans":[...],"extra":1,"tvodPricePlans":null} this builds a value with svod
      // taken from the array and tvod and tvodPack both null.
      return new AutoValue_PricePlansInfo(tvodPricePlans, svodPricePlans, tvodPackPricePlans);
    }
  }

}
