package jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import device.TvSet;
import server.BackendStandIn;

/** Temporary probe (signin helper): how far the start-up gets. */
@RunWith(RobolectricTestRunner.class)
public class SignInProbeTest {
    @Test
    public void probe() {
        ShadowLog.stream = System.out;
        BackendStandIn.start().reset();
        TvSet tv = new TvSet();
        tv.launch();
        tv.waitSeconds(15);
        System.out.print(tv.screen());
        for (BackendStandIn.Recorded r : BackendStandIn.start().requests()) System.out.println("REQ " + r);
    }
}
