/*
 * Chooses the API client key from the device family and the host environment. APIServiceManager
 * uses it to build both host infos, and the base factory reaches the same logic through
 * getClientKey.
 */
package com.zentevia.asiaplay.tv.api;

import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment;
import com.zentevia.asiaplay.cloud.factory.BaseHostInfoFactory;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;

public class CustomizedDeviceHostInfoFactory extends BaseHostInfoFactory {

    @Override
    public String getClientKey(ApiHostEnvironment.HostEnvironment hostEnvironment) {
        // Delegates so the base factory and APIServiceManager always get the same key.
        return selectClientKey(hostEnvironment);
    }

    public String selectClientKey(ApiHostEnvironment.HostEnvironment hostEnvironment) {
        // VIP shares the production keys, while UAT, UAT_RC and SIT use the non-production ones.
        boolean isProd = hostEnvironment == ApiHostEnvironment.HostEnvironment.PROD || hostEnvironment == ApiHostEnvironment.HostEnvironment.VIP;
        // Device checks run in this order and the first match decides the key, so a device that
        // passes two checks gets the key of the earlier one.
        if (DeviceRecognizer.isSonyTv()) {
            return isProd ? "MTVlOTYzNTEtMzA0OS00MTVmLTg4MDItOTdjZTU4YWI4N2Y4OnU5bXZtYzFmZ1lkdnFpZHpUbHNC" : "N2UxZTcxMDEtYjcyMi00NGRlLWFmYjctNTlhZTY3MzNjYTNhOk5yQWpMNFRvbDVEczlpa09uak9P";
        } else if (DeviceRecognizer.isFoxconnGt()) {
            return isProd ? "YTY5MWRjOTctYzE3MC00ZjEyLWIyZjEtOWIwZjAzZjEyOTUyOkhZbVJJUmFuSFliTExzcTFOaXdr" : "NzIxZDI0NDQtYzU5NS00OTdmLTljMGMtMDE1YTU3ZThkNGFkOkNBRWp5V0pEVml6ZU9udUNVU2NC";
        } else if (DeviceRecognizer.isTopMso()) {
            return isProd ? "ZTFkY2I3YWYtNzIzYS00NDYwLWFjYmUtMjRhYzFlMjYyNGFiOlVYZXFXNTZLdmZvbllDdXJwazJP" : "ZGM3Y2U1NDQtM2VjOC00MDE1LWEyYTctM2JlMmQ3ZmI5NDE1Oms5cWhIakNkTloxR0RlV2hRRWtE";
        } else if (DeviceRecognizer.isXl()) {
            return isProd ? "ZGExZTNkODEtYzcyNy00MjRkLTg1NTAtY2ZhNTlhZTE3ODJkOjdvbkNjY1BxcTExMEtEVThBUHhS" : "NzhmNTkwYTYtMDJjNS00ZDJjLWE3MWItODI1YTI3M2Q1YzRiOlJyeHM4RmMyVllEcmNUVE15enBq";
        } else if (DeviceRecognizer.isIndiHome()) {
            return isProd ? "MWVmMWZmNGQtOTMwMS00NTJkLTkyMzQtMDhmZmRkOTJhYTQzOlBFZjVhRnpDU3VTUXM5Z0JiME9S" : "MzcxZDZhMDUtNjI5Ny00OGQ0LWIyNmQtYmE4NjY1YzUwYzkwOmJpTW9DeWVlVllHdk5ibXRoVVB5";
        } else if (DeviceRecognizer.isIdRegionBuild()) {
            return isProd ? "YjA0YWIwNDAtMGE3Ny00ZGQ1LTliNjEtZjc2ZDEyYmZkOTMwOlMyQ1IzRDNLM0pwMEdvcTFOVlZG" : "ZTZiOGMxZTQtNzc4OS00ODMxLThiOWQtMzhjNWI5ZGNkNzUxOjQ4c0VET0l5TFB0T1g5RkU1OFNB";
        } else if (DeviceRecognizer.isFirstMedia()) {
            return isProd ? "YWVjOThmOWUtYmZlOS00NmE3LThjMTctYzUwOWE2YzNiOTU2Olp5cVZub2xwSmF4RmRKRFp3TElT" : "NGNiNTA3NjItZGUyOS00NzAyLWIwOTMtZDBhMDQ4YmZlMDE2OlJTenRGSmxyMW5MVFNzeG5oc1lj";
        } else if (DeviceRecognizer.isTransvision()) {
            return isProd ? "NWEwYzhiMzgtN2E0MS00ODA0LWFiMDUtN2ZlNmIxYmY3OTVlOnhRRkp3YVBidlRsZWwwd29VMGh2" : "NTU4ZDcwMWYtZGFmNS00NjViLWE5MjctZjU4MDk5YjIxNjE3OnhoUUUzaTluZlZhbnFERWRtbURw";
        }

        // Devices that match none of the checks get this default pair.
        return isProd ? "ZGI5MTJmNTUtNGExNS00ZDk5LWIyYTItZDRiYzg0NjkzNjVkOkduMzE0WHQ0TEFCTGVuc3ZDSnhy" : "M2ZjMmY3YmQtN2U2ZS00YTVmLThiNWQtYTk4ZDFlNGNmNWM4OkdGaFFlSG5WeWI4a21WbTlqdWcx";
    }
}
