/*
 * String keys naming user, device, order and account ids and tokens; VIDEO_ID shares its value
 * with VideoPropertyKey.VIDEO_ID.
 */
package com.zentevia.asiaplayplayerkit.player;

public interface UserPropertyKey {
    String VIDEO_ID = "videoId";
    String PLAY_TOKEN = "play_token";
    String USER_ID = "user_id";
    String DEVICE_ID = "device_id";
    String ORDER_ID = "order_id";
    String ACCESS_TOKEN = "access_token";
    String ACCOUNT_ID = "account_id";
}
