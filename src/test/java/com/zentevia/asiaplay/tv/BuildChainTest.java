package com.zentevia.asiaplay.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.tv.utils.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The build chain: aapt's R and resource package, the AARs' classes, and the app's code under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildChainTest {

    @Test
    public void appResourcesAndLibraryClassesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("AsiaPlay", context.getString(R.string.app_name));
        // An AAR class that reads its own R at run time.
        new RecyclerView(context);
    }

    @Test
    public void parseLocaleSplitsAtTheFirstSeparator() {
        assertEquals(new Locale("en", "US"), LocaleUtils.parseLocale("en_US"));
        assertEquals(new Locale("zh", "TW"), LocaleUtils.parseLocale("zh-TW"));
        assertEquals(new Locale("in"), LocaleUtils.parseLocale("in"));
        assertNull(LocaleUtils.parseLocale("_TW"));
        assertNull(LocaleUtils.parseLocale(""));
    }
}
