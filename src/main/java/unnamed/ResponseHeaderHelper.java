package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The response headers a DataSource reports by default: none.
 */
public class ResponseHeaderHelper {

    public static Map<String, List<String>> getHeaders(DataSource dataSource) {
        return Collections.emptyMap();
    }
}
