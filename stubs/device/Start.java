package device;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import android.content.Intent;
import android.view.KeyEvent;

import server.BackendStandIn;

/**
 * Stand-in for the TV set: runs the app under Robolectric with the backend stand-in, prints the screen after
 * every step and reads remote commands from standard input, one a line:
 * up, down, left, right, ok, back, menu, type TEXT, wait SECONDS, quit; as the launcher: open URI, search TEXT (Launcher).
 * -Dtv.box=NAME makes the set a partner box (Box; the default is openmarket). The set boots (BOOT_COMPLETED, the
 * launcher's INITIALIZE_PROGRAMS) before the launch, with its Widevine DRM and Play services; its system services work
 * at each step (SystemServices). Below the screen come the member's phone (texts, the web page's activation code) and
 * the count of the app's channels on the launcher's home screen, when they change.
 * The app's log (android.util.Log) goes to target/tv-log.txt, or where -Drobolectric.logging names (stdout, stderr, a file).
 */
public final class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {TopMsoBillingApp.EthernetPort.class, // the set's Ethernet port
            WidevineStandIn.class, DynamicLinksStandIn.class, DynamicLinksStandIn.PlayServices.class})
    public static class Session {
        private int channels = -1;

        @Test
        public void run() throws Exception {
            String log = System.getProperty("robolectric.logging");
            if (log == null) {
                log = "target/tv-log.txt";
                ShadowLog.stream = new PrintStream(new FileOutputStream(log), true, "UTF-8");
            }
            System.out.println("(remote: up down left right ok back menu, type TEXT, wait SECONDS, quit; launcher: open URI, search TEXT; the app's log: " + log + ")");
            MemberPhone phone = new MemberPhone(BackendStandIn.start());
            TvProviderStandIn provider = TvProviderStandIn.install(); // the set's TV provider, where the launcher channels are written
            WidevineStandIn.install();
            Intent launch = Box.install(System.getProperty("tv.box", "openmarket"));
            TvSet tv = new TvSet();
            tv.boot();
            tv.launch(launch);
            show(tv, phone, provider);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                String command = line.trim();
                String word = command.split("\\s+", 2)[0];
                String rest = command.length() > word.length() ? command.substring(word.length()).trim() : "";
                System.out.println("> " + command);
                switch (word) {
                    case "up": tv.press(KeyEvent.KEYCODE_DPAD_UP); break;
                    case "down": tv.press(KeyEvent.KEYCODE_DPAD_DOWN); break;
                    case "left": tv.press(KeyEvent.KEYCODE_DPAD_LEFT); break;
                    case "right": tv.press(KeyEvent.KEYCODE_DPAD_RIGHT); break;
                    case "ok": tv.press(KeyEvent.KEYCODE_DPAD_CENTER); break;
                    case "back": tv.press(KeyEvent.KEYCODE_BACK); break;
                    case "menu": tv.press(KeyEvent.KEYCODE_MENU); break;
                    case "type": tv.type(rest); break;
                    case "wait": tv.waitSeconds(Double.parseDouble(rest)); break;
                    case "open": Launcher.open(tv, rest); break;
                    case "search": Launcher.search(rest); continue;
                    case "quit": return;
                    case "": continue;
                    default:
                        System.out.println("(commands: up down left right ok back menu type TEXT wait SECONDS open URI search TEXT quit)");
                        continue;
                }
                show(tv, phone, provider);
            }
        }

        private void show(TvSet tv, MemberPhone phone, TvProviderStandIn provider) {
            String screen = tv.screen();
            System.out.print(screen + phone.news(screen));
            if (provider.rows("channel").size() != channels) {
                channels = provider.rows("channel").size();
                System.out.println("(launcher: " + channels + " channels of the app on the home screen)");
            }
        }
    }
}
