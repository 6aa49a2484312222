/*
 * Logs a debug message when generating a Firebase short URL fails, and does nothing else.
 */
package com.zentevia.asiaplay.tv.fragment.payment

import com.zentevia.asiaplay.tv.utils.CPLog
import com.google.android.gms.tasks.OnFailureListener

object GenerateShortUrlFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        CPLog.debug("Firebase short failure")
    }
}
