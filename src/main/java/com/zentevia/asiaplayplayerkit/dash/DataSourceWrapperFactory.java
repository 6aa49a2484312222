/*
 * Wraps every DataSource made by another factory so that failed opens are logged before the error
 * reaches the player. The inner wrapper forwards transfer listeners, open, read, getUri and close
 * to the wrapped source. When open throws an HTTP invalid response code exception, it logs the
 * request URI, the key, the request headers, the response code and the response headers at verbose
 * level, then rethrows the same exception.
 */
package com.zentevia.asiaplayplayerkit.dash;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataSourceWrapperFactory implements DataSource.Factory {
    /**
     * The wrapped factory; createDataSource dereferences it, so it must be non-null by the first
     * call.
     */
    public DataSource.Factory factory = null;

    public DataSourceWrapperFactory(DataSource.Factory factory){
        this.factory = factory;
    }

    @Override
    public DataSource createDataSource() {
        DataSource dataSource = factory.createDataSource();
        return new DataSourceWrapper(dataSource);
    }

    /**
     * Inner, non-static class, so each instance keeps a reference to the factory that made it.
     */
    public class DataSourceWrapper implements DataSource {
        public DataSource dataSource = null;

        public DataSourceWrapper(DataSource dataSource){
            this.dataSource = dataSource;
        }

        @Override
        public void addTransferListener(TransferListener transferListener) {
            dataSource.addTransferListener(transferListener);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            long retValue = 0;

            try {
                retValue = dataSource.open(dataSpec);
            }
            catch(IOException ioe){
                // Logging happens before the rethrow, so the caller still sees the original
                // exception and its type.
                dummHttpException(ioe);
                throw ioe;
            }

            return retValue;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return dataSource.read(buffer, offset, length);
        }

        @Override
        public Uri getUri() {
            return dataSource.getUri();
        }

        @Override
        public void close() throws IOException {
            dataSource.close();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            // Uses the interface's default implementation, which returns an empty map rather than
            // the wrapped source's headers.
            return DataSource.super.getResponseHeaders();
        }

        public void dummHttpException(Exception exception){
            // Only invalid response code exceptions are logged; any other IOException passes
            // through without output.
            if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
                HttpDataSource.InvalidResponseCodeException irException = ((HttpDataSource.InvalidResponseCodeException) exception);
                Log.v("DataSourceWrapper", "dummHttpExceptio -------- E ");
                dummDataSpec(irException.dataSpec);
                Log.v("DataSourceWrapper", "responseCode: " + irException.responseCode);
                Log.v("DataSourceWrapper", "dummHttpExceptio " + irException.headerFields);
                Log.v("DataSourceWrapper", "dummHttpExceptio -------- X ");


            }
        }

        public void dummDataSpec(DataSpec dataSpec){
            if (dataSpec != null) {
                Log.v("DataSourceWrapper", "dataSpec -------- E ");
                Log.v("DataSourceWrapper", "uri: " + dataSpec.uri.toString() + " " + dataSpec.uri);
                Log.v("DataSourceWrapper", "uri: " + dataSpec.key);
                Map<String, String> map = dataSpec.httpRequestHeaders;
                // The header map may be null; in that case only the URI and key lines are printed
                // between the markers.
                if (map != null) {
                    Set<Map.Entry<String, String>> entry = map.entrySet();
                    Iterator<Map.Entry<String, String>> ite = entry.iterator();
                    // Each request header is logged on its own line.
                    while (ite.hasNext()) {

                        Map.Entry<String, String> entryItem = ite.next();
                        String key = entryItem.getKey();
                        String value = entryItem.getValue();
                        Log.v("DataSourceWrapper", "header (" + key + ": " + value);
                    }
                }
                Log.v("DataSourceWrapper", "dataSpec -------- X ");
            }

        }
    }



}
