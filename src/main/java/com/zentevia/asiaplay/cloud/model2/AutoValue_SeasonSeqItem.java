/*
 * Concrete season value plus a Gson TypeAdapter that maps it to a JSON object with the keys
 * "seasonSeq", "seasonId" and "episodes". read accepts the three keys in any order and ignores
 * unknown keys and null values. It then calls the constructor, which throws NullPointerException
 * if seasonId or episodes never received a value. The episodes are read through a
 * List<EpisodeSeqItem> adapter taken from the shared Gson, so element parsing depends on whatever
 * adapter that Gson resolves for EpisodeSeqItem. Each adapter is fetched once and then cached.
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

public final class AutoValue_SeasonSeqItem extends $AutoValue_SeasonSeqItem {

  public AutoValue_SeasonSeqItem(
      int seasonSeq,
      String seasonId,
      List<EpisodeSeqItem> episodes) {
    super(seasonSeq, seasonId, episodes);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<SeasonSeqItem> {

    // Adapters are resolved lazily on first use
    public volatile TypeAdapter<Integer> int__adapter;
    /**
     * Built from a parameterized TypeToken, because a plain class literal cannot carry the element
     * type of the List.
     */
    public volatile TypeAdapter<List<EpisodeSeqItem>> list__episodeSeqItem_adapter;
    public volatile TypeAdapter<String> string_adapter;
    public final Gson gson;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override public SeasonSeqItem read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // These are the fallbacks when a key is missing or null: seasonSeq stays 0, while a null id
      // or a null list makes the constructor throw.
      int seasonSeq = 0;
      String seasonId = null;
      List<EpisodeSeqItem> episodes = null;

      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // For example, {"seasonSeq":2,"seasonId":null,"episodes":[]} skips seasonId and leaves it
        // null, so construction then fails.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "seasonSeq": {
            TypeAdapter<Integer> intAdapter = this.int__adapter;
            if (intAdapter == null) {
              intAdapter = this.int__adapter = gson.getAdapter(Integer.class);
            }
            seasonSeq = intAdapter.read(jsonReader);
            break;
          }
          case "seasonId": {
            TypeAdapter<String> stringAdapter = this.string_adapter;
            if (stringAdapter == null) {
              stringAdapter = this.string_adapter = gson.getAdapter(String.class);
            }
            seasonId = stringAdapter.read(jsonReader);
            break;
          }
          case "episodes": {
            TypeAdapter<List<EpisodeSeqItem>> listEpisodeSeqItemAdapter = this.list__episodeSeqItem_adapter;
            if (listEpisodeSeqItemAdapter == null) {
              // The cast is unchecked because getAdapter returns a wildcard-typed adapter for a
              // token built at runtime; the token here names exactly List of EpisodeSeqItem.
              listEpisodeSeqItemAdapter = this.list__episodeSeqItem_adapter = (TypeAdapter<List<EpisodeSeqItem>>) gson.getAdapter(TypeToken.getParameterized(List.class, EpisodeSeqItem.class));
            }
            episodes = listEpisodeSeqItemAdapter.read(jsonReader);
            break;
          }
          default: {
            // A value under an unknown key is consumed whole, including any nested object or
            // array, which keeps the reader aligned on the next key.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_SeasonSeqItem(
          seasonSeq,
          seasonId,
          episodes);
    }

    @Override public void write(JsonWriter jsonWriter, SeasonSeqItem object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("seasonSeq");
      TypeAdapter<Integer> intAdapter = this.int__adapter;
      if (intAdapter == null) {
        intAdapter = this.int__adapter = gson.getAdapter(Integer.class);
      }
      // seasonSeq is a primitive int, so it is always written as a number and never as null.
      intAdapter.write(jsonWriter, object.seasonSeq());
      jsonWriter.name("seasonId");
      if (object.seasonId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.string_adapter;
        if (stringAdapter == null) {
          stringAdapter = this.string_adapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.seasonId());
      }
      jsonWriter.name("episodes");
      // The null checks on seasonId and episodes only matter for SeasonSeqItem implementations
      // other than this one, whose constructor forbids nulls.
      if (object.episodes() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<EpisodeSeqItem>> listEpisodeSeqItemAdapter = this.list__episodeSeqItem_adapter;
        if (listEpisodeSeqItemAdapter == null) {
          listEpisodeSeqItemAdapter = this.list__episodeSeqItem_adapter = (TypeAdapter<List<EpisodeSeqItem>>) gson.getAdapter(TypeToken.getParameterized(List.class, EpisodeSeqItem.class));
        }
        listEpisodeSeqItemAdapter.write(jsonWriter, object.episodes());
      }
      jsonWriter.endObject();
    }
  }
}
