/*
 * Each builder shadow keeps its own link and domain. The static short-link map is never cleared,
 * so numbering continues across builds within the same JVM.
 */
package device;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google Play services on the set, as far as the app uses it: the availability check answers
 * "present", and the Firebase Dynamic Links service shortens a link (no Firebase server is reachable). The short
 * link is the link domain with a running number; {@link #longLink} tells what a short link stands for.
 * Register with {@code @Config(shadows = {DynamicLinksStandIn.class, DynamicLinksStandIn.PlayServices.class})}.
 */
@Implements(value = DynamicLink.Builder.class, isInAndroidSdk = false)
public class DynamicLinksStandIn {
    private static final Map<String, String> links = new ConcurrentHashMap<>();

    @RealObject
    private DynamicLink.Builder builder;
    private Uri link;
    private String domain;

    @Implementation
    public DynamicLink.Builder setLink(Uri link) {
        this.link = link;
        return builder;
    }

    /** The app's link domains are placeholders that the library's own check refuses; the stand-in takes any. */
    @Implementation
    public DynamicLink.Builder setDynamicLinkDomain(String domain) {
        this.domain = domain;
        return builder;
    }

    @Implementation
    public Task<ShortDynamicLink> buildShortDynamicLink() {
        final Uri shortLink = Uri.parse("https://" + domain + "/s" + (links.size() + 1));
        links.put(shortLink.toString(), String.valueOf(link));
        return Tasks.forResult(new ShortDynamicLink() {
            @Override
            public Uri getShortLink() {
                return shortLink;
            }

            @Override
            public Uri getPreviewLink() {
                return shortLink.buildUpon().appendQueryParameter("d", "1").build();
            }

            @Override
            public List<? extends Warning> getWarnings() {
                return Collections.emptyList();
            }
        });
    }

    /** The long link a short link was made for, or null. */
    public static String longLink(String shortLink) {
        return links.get(shortLink);
    }

    /** Play services is installed and up to date on the set. */
    @Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
    public static class PlayServices {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }
}
