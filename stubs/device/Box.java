package device;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import server.BackendStandIn;

/**
 * Stand-in for the partner boxes the app runs on. A box gives the set its Build manufacturer and model, which the
 * app matches against the device configs of the backend stand-in's seed (one for each family) to pick its family,
 * and puts the box's partner apps on the set with the member's ids of the seed's partnerIds. Boxes: openmarket (the
 * default: the set keeps its own Build values and the config for any device applies), indihome, fiberhome, norderia,
 * firstmedia, foxconngt, topmso (its Ethernet port is TopMsoBillingApp.EthernetPort), xl, xiaomi.
 */
public final class Box {

    private Box() {
    }

    /** Makes the set the named box; answers the intent with which the box's launcher starts the app. */
    public static Intent install(String name) {
        BackendStandIn backend = BackendStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
        String indiHomeNumber = backend.partnerId("indihome_number");
        switch (name) {
            case "openmarket":
                break;
            case "indihome":
                identity("IndiHome", "IH-STB-1");
                HuaweiIptvService.install(indiHomeNumber);
                break;
            case "fiberhome":
                identity("FiberHome", "FH-STB-1");
                ShadowSystemProperties.override("persist.sys.indihome.id", indiHomeNumber); // the box's system setting
                break;
            case "norderia":
                identity("NordeRia", "NR-STB-1");
                IndiTvDataProvider.install(indiHomeNumber);
                break;
            case "firstmedia":
                identity("FirstMedia", "FM-STB-1");
                launch.putExtra("SmartCardNumber", backend.partnerId("firstmedia_smartcard")); // the launcher hands it over
                break;
            case "foxconngt":
                identity("Foxconn", "GT-STB-1");
                String phone = backend.member().get("cellPhone").getAsString();
                // the operator has registered the box's user: a new account, welcomed at its first sign-in
                backend.registerPartnerUser("foxconn_gt", "foxconn", backend.partnerId("foxconn_gt"), phone);
                GtUserInfoProvider.install(backend.partnerId("foxconn_gt"), "gt-session-1", "dev-01", phone);
                break;
            case "topmso":
                identity("TopMSO", "MSO-STB-1");
                TopMsoBillingApp.install(app);
                break;
            case "xl":
                identity("XL", "XL-STB-1");
                break;
            case "xiaomi":
                identity("Xiaomi", "MI-STB-1");
                break;
            default:
                throw new IllegalArgumentException("no box " + name
                        + " (openmarket, indihome, fiberhome, norderia, firstmedia, foxconngt, topmso, xl, xiaomi)");
        }
        return launch;
    }

    private static void identity(String manufacturer, String model) {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setModel(model);
    }
}
