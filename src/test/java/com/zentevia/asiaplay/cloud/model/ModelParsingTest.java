/*
 * Feeds backend JSON through the app's Gson in the same wrapper types Retrofit would use, then
 * through the model utilities the screens call, and checks the values the screens would show. One
 * test covers a GraphQL programs list and a curation package; the other shows that a stored
 * start-up config which no longer fits the model comes back as null.
 */
package com.zentevia.asiaplay.cloud.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zentevia.asiaplay.cloud.graphql.GqlQueryFilterUtils;
import com.zentevia.asiaplay.cloud.model3.GqlBaseResponse;
import com.zentevia.asiaplay.cloud.model3.GqlCurationPackage;
import com.zentevia.asiaplay.cloud.model3.GqlPrograms;
import com.zentevia.asiaplay.cloud.models.GenericCurationAdModel;
import com.zentevia.asiaplay.cloud.models.GenericCurationModel;
import com.zentevia.asiaplay.cloud.models.GenericCurationPackageModel;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericPosterResolutionType;
import com.zentevia.asiaplay.cloud.modelutils.GenericCurationPackageUtils;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.cloud.utils.AutoValueUtils;
import com.zentevia.asiaplay.tv.utils.RecordTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The backend's documents read through the app's Gson (AutoValue adapters) and back out through the screens' utilities. */
@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {

    /** As Retrofit's converter reads a body: the app's Gson, the wrapper type around the model. */
    private static <T> T read(String json, Class<?> wrapper, Class<?> model) {
        // Single quotes become double quotes so the test JSON needs no escaping, so test data can
        // never contain a literal apostrophe. TypeToken.getParameterized builds the generic type,
        // for example GqlBaseResponse of GqlPrograms.
        return AutoValueUtils.gson.fromJson(json.replace('\'', '"'), TypeToken.getParameterized(wrapper, model).getType());
    }

    @Test
    public void homeProgramsAndCurationPackageReadAsTheHomePageShowsThem() {
        // GraphQL data is keyed by the query's first field, the name GqlApiResponseCallback looks up.
        String key = GqlQueryFilterUtils.findFirstMatch("query GetProgramSummaries($ids: [ID]) {\n  programs(ids: $ids) { records { id } } }",
                GqlQueryFilterUtils.fieldNamePattern);
        // The records array has a null entry before the movie to check that the conversion skips
        // it.
        GqlBaseResponse<GqlPrograms> programs = read("{'data':{'programs':{'records':[null,{'id':'m1','type':'MOVIE',"
                + "'title':{'local':'L','short':'S'},'scores':{'imdb':{'score':7.4}},'playerInfo':{'duration':'PT1H30M','videoId':'v1'},"
                + "'posters':{'thumbnail':{'photoUrl':'http://img/t.jpg'}}}]}}}", GqlBaseResponse.class, GqlPrograms.class);
        List<GenericProgramModel> models = GenericModelUtils.toProgramModels(programs.getData(key));
        assertEquals(1, models.size()); // the null record is skipped
        GenericProgramModel movie = models.get(0);
        assertEquals("S", movie.titleShort);
        assertEquals("7.4", GenericModelUtils.imdbScoreText(movie));
        // PT1H30M is 3600 plus 1800 seconds, which gives 5400.
        assertEquals(5400, movie.playDuration);
        assertEquals("http://img/t.jpg", GenericModelUtils.posterUrlOf(movie, GenericPosterResolutionType.THUMBNAIL));
        assertTrue(GenericModelUtils.isPreview(movie));

        GqlBaseResponse<GqlCurationPackage> home = read("{'data':{'curationPackage':{'name':'home','curations':[{'contentType':'CURATIONS',"
                + "'style':'STYLE_CHANNELS','arguments':[{'value':''},{'value':'c1'}]}],'tabs':[{'curations':[{'contentType':'ADLIST',"
                + "'ads':[{'contentType':'CURATION_DETAIL','arguments':[{'value':'g1'}]}]}]}]}}}", GqlBaseResponse.class, GqlCurationPackage.class);
        // The package is looked up by its literal field name instead of a query.
        GenericCurationPackageModel pkg = GenericModelUtils.toCurationPackageModel(home.getData("curationPackage"));
        GenericCurationModel row = pkg.curationList.get(0);
        assertTrue(GenericCurationPackageUtils.isCurationsType(row.contentType.getType()));
        assertTrue(GenericCurationPackageUtils.isChannelsStyle(row.style.getType()));
        // The first argument is empty and is dropped, so only c1 remains.
        assertEquals(Collections.singletonList("c1"), GenericCurationPackageUtils.extractArguments(row));
        // The ad sits three levels down: first tab, its first curation, then that curation's first
        // ad.
        GenericCurationAdModel ad = pkg.tabList.get(0).curationList.get(0).adList.get(0);
        assertTrue(GenericCurationPackageUtils.isCurationDetailType(ad.contentType));
        assertEquals(Collections.singletonList("g1"), GenericCurationPackageUtils.extractAdArguments(ad));
    }

    @Test
    public void storedAppInitializedConfigThatNoLongerFitsReadsAsNone() {
        // A stored config that no longer fits the model reads as none, not as a crash at start-up.
        Context context = RuntimeEnvironment.getApplication();
        // An empty initConfigurations list stands for a stored value that no longer fits the
        // current model.
        RecordTool.getEditor(context).putString("APP_INIT_CONFIGS", "{\"initConfigurations\":[]}").commit();
        assertNull(RecordTool.getAppInitConfig(context));
    }
}
