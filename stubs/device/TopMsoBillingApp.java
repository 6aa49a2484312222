package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zentevia.asiaplay.tv.utils.TopMSOTool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the TopMSO operator's billing app on the set (another app): it takes the purchase the app hands it
 * (TopMSOTool.ACTION_TOPMSO_BILLING) and answers with the operator's order. It answers unpaid unless a test's own
 * call {@link #paid} says the member paid that order. {@link #install} registers it with the set's package manager.
 * {@link EthernetPort} is the TopMSO box's Ethernet port, which the app reads through java.net (register the shadow
 * with {@code @Config(shadows = TopMsoBillingApp.EthernetPort.class)}).
 */
public class TopMsoBillingApp extends Activity {
    /** The last purchase the app handed over. */
    public static Intent handed;
    private static String paidOrder;

    @Implements(className = "com.zentevia.asiaplay.tv.utils.CommonUtils$AtvMacAddress", isInAndroidSdk = false)
    public static class EthernetPort {
        @Implementation
        protected static String getEthernetMacAddress() {
            return "00:11:22:33:44:55";
        }
    }

    public static void install(Application app) {
        ComponentName billing = new ComponentName(app, TopMsoBillingApp.class);
        IntentFilter filter = new IntentFilter(TopMSOTool.ACTION_TOPMSO_BILLING);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(billing);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(billing, filter);
        handed = null;
        paidOrder = null;
    }

    public static void paid(String orderId) {
        paidOrder = orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handed = getIntent();
        setResult(RESULT_OK, new Intent().putExtra("APP_BOSS_ANDROID_PAYID", paidOrder == null ? "" : paidOrder)
                .putExtra("APP_BOSS_ANDROID_CALLBACK_STATUS", paidOrder == null ? "0" : "1"));
        finish();
    }
}
