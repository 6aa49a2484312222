/*
 * Picks the TokenManager subclass for the current device from DeviceRecognizer checks. The checks
 * are tested in order and the first match wins; OpenMarketTokenManager is the fallback when
 * nothing matches.
 */
package com.zentevia.asiaplay.tv.token;

import com.zentevia.asiaplay.tv.device.DeviceRecognizer;

public class TokenManagerFactory {
    public static TokenManager createTokenManager(){

        if(DeviceRecognizer.isGTDevice()){
            return new GTTokenManager();
        } else if(DeviceRecognizer.isTopMSODevice()){
            return new TopMSOTokenManager();
        } else if(DeviceRecognizer.isIndiHomeDevice()) {
            // IndiHome devices are split further: IP-detection devices are checked before
            // FiberHome ones, and the rest use IndihomeTokenManager.
            if(DeviceRecognizer.isIndiHomeIPDetectionDevice()) {
                return new IndihomeIPDetectionTokenManager();
            }else if(DeviceRecognizer.isFiberHomeDevice()) {
                return new FiberHomeTokenManager();
            } else {
                return new IndihomeTokenManager();
            }
        } else if(DeviceRecognizer.isNordeRia()){
            // isNordeRia devices share IndihomeTokenManager.
            return new IndihomeTokenManager();
        } else if(DeviceRecognizer.isFirstMediaDevice()){
            return new FirstMediaTokenManager();
        } else{
            return new OpenMarketTokenManager();
        }
    }
}
