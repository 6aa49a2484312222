/*
 * Covers My Account's live-chat page, which posts a room request to the support host and shows the
 * returned room address as a QR code. The member test signs in, opens My Account and selects the
 * live-chat entry through the menu listener; the guest and error tests open it through
 * MyAccountScreen.open. qrText() waits for the QR bitmap to appear and decodes it with ZXing, so
 * the tests compare the decoded address, not the image. backend.posted() returns the JSON bodies
 * sent to the room endpoint, which the tests read to check which member fields were sent.
 */
package jobs;

import static jobs.MyAccountScreen.LEFT;
import static jobs.MyAccountScreen.OK;
import static jobs.MyAccountScreen.UP;
import static jobs.MyAccountScreen.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.MyAccountFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import device.TvSet;
import server.BackendStandIn;

/** My Account's live-chat page asks the support host for a room and shows the room's address as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {
    /**
     * The room address embeds this id, so it must match the id the set reports to the app.
     */
    private static final String ANDROID_ID = "5e7b0c2a91d4f366"; // the set's, the chat's session id
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        tv.launch();
    }

    @Test
    public void memberGetsAChatRoomAsQrCode() throws Exception {
        MyAccountScreen.signInAndRestart(tv);
        // LEFT opens the side menu, UP reaches My account and OK opens it.
        press(tv, LEFT, UP, OK); // side menu: My account (its profile page loads the member)
        MyAccountFragment account = (MyAccountFragment) ((NewBaseFragmentActivity) tv.resumed()).getTopFragment();
        // no sub-menu row carries -6007 (CPNavigationFragment.initMyAccountItems adds -6001..-6006 only): pick it as such a row would
        account.menuCallbackListener.onGenreSelected("-6000", "My Account", "-6007", "Live chat");
        // Gives the room request and the QR drawing time to finish before qrText starts waiting.
        tv.settle(5000);

        // A member's room address ends with type=member; the guest test expects type=guest.
        assertEquals("https://support-api.example/room/" + ANDROID_ID + "?type=member", qrText());
        List<String> asked = backend.posted("/in/api/service");
        // Exactly one room request, so opening the page does not ask twice.
        assertEquals(1, asked.size());
        JsonObject room = JsonParser.parseString(asked.get(0)).getAsJsonObject();
        assertEquals("member", room.get("customer_type").getAsString());
        // uid is the member's backend accountId, as the backend holds it.
        assertEquals(backend.member().get("accountId").getAsString(), room.get("uid").getAsString());
        assertEquals("rina@example.com", room.get("email").getAsString());
        assertEquals("ID", room.get("location").getAsString());
    }

    @Test
    public void guestGetsAGuestRoomWithoutMemberFields() throws Exception {
        MyAccountScreen.open(tv, "-6007");
        assertEquals("https://support-api.example/room/" + ANDROID_ID + "?type=guest", qrText());
        JsonObject room = JsonParser.parseString(backend.posted("/in/api/service").get(0)).getAsJsonObject();
        // A guest's request carries none of the member fields: no uid, email or nickname.
        assertTrue(room.toString(), !room.has("uid") && !room.has("email") && !room.has("nickname"));
    }

    @Test
    public void refusedRoomShowsTheErrorWithRetry() {
        // With the access tokens expired the room request fails, and the page shows the status in
        // brackets along with the retry label.
        backend.expireAccessTokens(); // the support host refuses an unknown bearer token
        MyAccountScreen.open(tv, "-6007");
        String screen = tv.screen();
        assertTrue(screen, screen.contains("(401)"));
        assertTrue(screen, screen.contains(tv.resumed().getString(R.string.common_retry)));
    }

    /** Reads the shown QR code back with ZXing's reader. */
    private String qrText() throws Exception {
        // Polls until the image view holds a BitmapDrawable, so the code is read only once the
        // image has been drawn.
        MyAccountScreen.waitUntil(tv, () -> shown() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the format
        // RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // decode throws when no QR code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private Drawable shown() {
        ImageView qr = tv.resumed().findViewById(R.id.qr_image);
        // null while the page has no qr_image view yet, which keeps waitUntil waiting.
        return qr == null ? null : qr.getDrawable();
    }
}
