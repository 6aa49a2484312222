/*
 * Adds no parsing of its own: every manifest is parsed by DashManifestParser exactly as in
 * ExoPlayer, under a type the kit can name.
 */
package com.zentevia.asiaplayplayerkit.dash.manifest;

import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;

/**
 * The kit's DASH manifest parser: ExoPlayer's DashManifestParser, under the kit's own name so the
 * player and the downloader share one parser type.
 */
public class ZenteViaDashManifestParser extends DashManifestParser {

    public ZenteViaDashManifestParser() {
        super();
    }
}
