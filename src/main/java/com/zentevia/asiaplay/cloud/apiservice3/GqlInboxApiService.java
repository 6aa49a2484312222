/*
 * Declares Retrofit calls that each POST a GraphQL body to one inbox path, so the request body
 * alone selects the operation. The nested interfaces hold string constants that serve as argument
 * names and as enum-like values when those bodies are built.
 */
package com.zentevia.asiaplay.cloud.apiservice3;

import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam;
import com.zentevia.asiaplay.cloud.model3.GqlBaseResponse;
import com.zentevia.asiaplay.cloud.model3.GqlDevice;
import com.zentevia.asiaplay.cloud.model3.GqlDevices;
import com.zentevia.asiaplay.cloud.model3.GqlNotifications;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GqlInboxApiService {
    /**
     * This is a relative path, so Retrofit resolves it against the base URL of the instance that
     * creates this service.
     */
    String INBOX_URL = "/inbox/v3/graphql";

    @POST(INBOX_URL)
    Call<GqlBaseResponse<GqlDevices>> getGqlDevices(@Body GqlBodyParam bodyParam);

    @POST(INBOX_URL)
    Call<GqlBaseResponse<GqlDevice>> updateGqlDevices(@Body GqlBodyParam bodyParam);

    @POST(INBOX_URL)
    Call<GqlBaseResponse<GqlNotifications>> getGqlNotifications(@Body GqlBodyParam bodyParam);

    @POST(INBOX_URL)
    Call<GqlBaseResponse<GqlDevice>> getGqlDevice(@Body GqlBodyParam bodyParam);



    interface NotificationApiParams {
        String LABELS = "labels";
        String STATUS = "status";
        String LIMIT = "limit";
        String OFFSET = "offset";
    }

    interface InboxnApiParams {
        String LIMIT = "limit";
        String OFFSET = "offset";
    }

    /**
     * Label and status values are plain strings rather than a Java enum, so the compiler cannot
     * check where they are passed.
     */
    interface NotificationLabel {
        String ANNOUNCEMENT = "ANNOUNCEMENT";
        String REMINDER = "REMINDER";
        String CAMPAIGN = "CAMPAIGN";
        String POPUP = "POPUP";
        String ACTIVITY = "ACTIVITY";
    }


    interface NotificationStatus {
        String UNREAD = "UNREAD";
        String READ = "READ";
    }

}
