/*
 * Plays the Dart side of the Flutter screen's method channel. Tests open the Flutter screen from a
 * home tile, call channel methods through the cached engine's messenger, and read back what the
 * app answered or sent to Dart. Reply records whichever callback the app invokes, so a test can
 * check the value, the error code, or that a method is not implemented. pick runs the file pick
 * sheet through the picker activity and hands the picker's result back to the Flutter activity,
 * which then fills the Dart reply. The media browser test checks which viewer each file kind
 * starts and the extras it carries.
 */
package com.lorvato.xfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.flutter.DocmentSelectActivity;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.pic.PictureDao;
import com.lorvato.xfsapp.view.MainActivity;
import com.lorvato.xfsapp.view.proposal.GalleryPicActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.distribute.assign.VideoPlayerActivity;
import com.lorvato.xfsapp.view.proposal.suggest.file.reader.FileReaderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The Flutter-hosted screens: MyFlutterActivity's channel, played from the Dart side through the engine stand-in. */
public class FlutterTest extends AppTestBase {
    /**
     * The channel name used both to call the app and to read calls sent to Dart.
     */
    static final String CHANNEL = "xfs_flutter_method_channel_key";

    /** The reply the Dart side gets. */
    static class Reply implements MethodChannel.Result {
        /**
         * Stays null until success is called, so a reply read too early shows null.
         */
        Object value;
        String error;
        boolean notImplemented;

        public void success(Object result) {
            value = result;
        }

        /**
         * Only the error code is kept, and the message and details are dropped.
         */
        public void error(String code, String message, Object details) {
            error = code;
        }

        public void notImplemented() {
            notImplemented = true;
        }
    }

    static BinaryMessenger messenger() {
        // Every call goes through the messenger of the engine cached under this id.
        return FlutterEngineCache.getInstance().get("xfscrm_flutter_engine").getDartExecutor().getBinaryMessenger();
    }

    /** Calls a method on the app's channel as Dart does. */
    static Reply dart(String method, Object arguments) {
        // The reply may be filled after this returns, as for the file pick sheet, so callers read
        // it later or wait on it.
        Reply reply = new Reply();
        messenger().handleMethodCall(CHANNEL, new MethodCall(method, arguments), reply);
        return reply;
    }

    static Object lastRoute() {
        // Returns the arguments of the last call sent to Dart on the channel, which is the route
        // name after a tile opens the screen; it fails if no call has been made.
        List<MethodCall> calls = messenger().getCallsToDart(CHANNEL);
        return calls.get(calls.size() - 1).arguments;
    }

    /**
     * Builds one media entry in the shape showMediaBrowser reads, with the url derived from fid.
     */
    static HashMap<String, String> file(String fid, String fshowid, String ext, String name) {
        HashMap<String, String> f = new HashMap<>();
        f.put("fid", fid);
        f.put("fshowid", fshowid);
        f.put("extName", ext);
        f.put("fpicturename", name);
        f.put("url", "http://files.example/bdpf/suggestpicture/download?fid=" + fid);
        return f;
    }

    @Test
    public void tileRouteReachesEngineByRightsAndGoBackCloses() {
        MainActivity m2 = login("zhangsan", "123456");
        // For this user, tile 0 sends the feedback route and tile 1 the conduct route, while the
        // other user's tile 1 sends the ranking route instead.
        tile(m2, R.id.gv_suggest_new, 0);
        assertEquals("feedBackEntryPage", lastRoute());
        Activity flutter = tile(m2, R.id.gv_suggest_new, 1);
        assertEquals("conductEntryPage", lastRoute());
        // goBack from Dart finishes the Flutter activity.
        dart("goBack", null);
        assertTrue(flutter.isFinishing());

        MainActivity other = login("lisi", "654321");
        tile(other, R.id.gv_suggest_new, 1);
        assertEquals("integralRankPage", lastRoute());
    }

    @Test
    public void channelAnswersFromLoggedInUserAndApp() {
        MainActivity home = login("zhangsan", "123456");
        Activity flutter = tile(home, R.id.gv_suggest_new, 0);
        // Sets the device id on the shadow telephony service so the answer from getDeviceinfo can
        // be checked.
        shadowOf((TelephonyManager) flutter.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("866123456789012");

        // The user fields match the logged-in user.
        Map<?, ?> user = (Map<?, ?>) dart("getUserinfo", null).value;
        assertEquals("zhangsan", user.get("fid"));
        assertEquals("张三", user.get("frealname"));
        assertEquals("301", user.get("fuser"));
        assertEquals("31", user.get("fgroupid"));
        assertEquals("13800000001", user.get("fmobile"));
        Map<?, ?> device = (Map<?, ?>) dart("getDeviceinfo", null).value;
        assertEquals("android", device.get("site"));
        assertEquals("866123456789012", device.get("device_id"));
        assertEquals("1.0", device.get("version_code"));
        assertEquals("http://files.example/bdpf/suggestpicture/download?fid=", ((Map<?, ?>) dart("domainUrl", null).value).get("domain"));
        assertEquals(true, dart("primaryLog", "page opened").value);
        // A method the app does not handle answers notImplemented.
        assertTrue(dart("scanCode", null).notImplemented);
    }

    /** callFilePickSheet, one option of the sheet; the picker's result reaches Dart when the picker finishes, as Android delivers it. */
    static Reply pick(Activity flutter, int option, Consumer<DocmentSelectActivity> choose) {
        // Shows the sheet, and the reply stays unanswered until the pick ends.
        Reply reply = dart("callFilePickSheet", null);
        // option is a view id in the sheet, such as gallery or file.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // Dart logs while the picker is open; the picker's result still answers the pick
        assertEquals(true, dart("primaryLog", "picking").value);
        // The chosen option starts the picker for a result, and its intent both starts the picker
        // activity and later carries the result back.
        IntentForResult toPicker = shadowOf(flutter).getNextStartedActivityForResult();
        DocmentSelectActivity picker = start(DocmentSelectActivity.class, toPicker.intent);
        choose.accept(picker);
        // read as it stands at finish(): no later reply is let in once the picker has finished
        if (!picker.isFinishing()) {
            // Waits only when choose has not already ended the picker, for example while an upload
            // reply is pending.
            waitFor(picker::isFinishing);
        }
        // Hands the picker's result to the Flutter activity, which answers Dart.
        shadowOf(flutter).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return reply;
    }

    @Test
    public void pickedPictureOrDocumentIsUploadedAndItsFileGoesBackToDart() throws Exception {
        MainActivity home = login("zhangsan", "123456");
        Activity flutter = tile(home, R.id.gv_suggest_new, 0);
        Map<?, ?> file = (Map<?, ?>) pick(flutter, R.id.tvGallery, picker -> {
            File picture = new File(picker.getFilesDir(), "shop.jpg");
            try {
                // Writes five bytes as the picture's content.
                Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            // The picker starts the album with ACTION_PICK.
            IntentForResult toAlbum = shadowOf(picker).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, toAlbum.intent.getAction());
            shadowOf(picker).receiveResult(toAlbum.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }).value;
        String fid = (String) file.get("fid");
        // The url is the domain prefix plus the new fid.
        assertEquals("http://files.example/bdpf/suggestpicture/download?fid=" + fid, file.get("url"));
        assertEquals("0", file.get("fshowid"));
        assertEquals("jpg", file.get("extName"));
        assertEquals("shop", file.get("fpicturename"));
        // The stored file holds the five bytes written.
        assertEquals(5, ((byte[]) backend.row("files", "fid", fid).get("bytes")).length);

        // 文件: the dialog closing after the pick must not end the picker before the upload's reply
        Files.write(new File(Environment.getExternalStorageDirectory(), "报告.pdf").toPath(), "%PDF-1.4".getBytes());
        Map<?, ?> doc = (Map<?, ?>) pick(flutter, R.id.tvFile, picker -> {
            RecyclerView files = SuggestTest.dialog(R.id.mRvListFile);
            waitFor(() -> SuggestTest.count(files) == 1);
            SuggestTest.item(files, 0).performClick();
            // the dialog closes at once, as on a device, before the upload's reply
            picker.getSupportFragmentManager().executePendingTransactions();
        }).value;
        assertEquals("2", doc.get("fshowid"));
        assertEquals("pdf", doc.get("extName"));
        assertEquals("报告", doc.get("fpicturename"));
        // The stored document holds the eight bytes written.
        assertEquals(8, ((byte[]) backend.row("files", "fid", doc.get("fid")).get("bytes")).length);

        // a cancelled album pick or a cancelled sheet answers Dart with an error
        assertEquals("400", pick(flutter, R.id.tvGallery, picker -> shadowOf(picker).receiveResult(
                shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null)).error);
        // A cancelled album pick answers error code 400, and so does a cancelled sheet, whose
        // answer arrives asynchronously and is waited for.
        Reply cancelled = dart("callFilePickSheet", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        waitFor(() -> "400".equals(cancelled.error));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mediaBrowserOpensTheViewerOfTheFileKind() {
        MainActivity home = login("zhangsan", "123456");
        Activity flutter = tile(home, R.id.gv_suggest_new, 0);
        ArrayList<HashMap<String, String>> files = new ArrayList<>(List.of(
                file("7", "1", "mp4", "门店视频"), file("8", "0", "jpg", "门头"), file("9", "0", "png", "货架"), file("10", "2", "pdf", "整改报告")));

        // pictures: only the pictures go to the gallery, index being a position among them
        Reply reply = dart("showMediaBrowser", Map.of("list", files, "index", 1, "currentIndex", 2));
        // The list is mp4, jpg, png, pdf; only the jpg (fid 8) and the png (fid 9) go to the
        // gallery, which opens at position 1, the png.
        IntentForResult gallery = shadowOf(flutter).getNextStartedActivityForResult();
        assertEquals(GalleryPicActivity.class.getName(), gallery.intent.getComponent().getClassName());
        List<PictureDao> pics = (List<PictureDao>) gallery.intent.getSerializableExtra("pics");
        assertEquals(2, pics.size());
        assertEquals(9, pics.get(1).getUploadDao().getFid());
        assertEquals(1, gallery.intent.getIntExtra("pos", -1));
        assertEquals(0, gallery.intent.getIntExtra("flag", -1));
        shadowOf(flutter).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent());
        // Closing the gallery answers Dart with an empty map.
        assertEquals(Map.of(), reply.value);

        // currentIndex 0 is the mp4, so the video player is started without asking for a result.
        dart("showMediaBrowser", Map.of("list", files, "index", 1, "currentIndex", 0));
        Intent video = shadowOf(flutter).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        PictureTypeDao played = (PictureTypeDao) video.getBundleExtra("data").getSerializable("video_path");
        assertEquals("7", played.getFile());
        assertEquals("mp4", played.getExtName());
        assertEquals("flutter", video.getBundleExtra("data").getString("source"));

        // Index 3 is the pdf, opened in the file reader with a link built from fid 10 and with its
        // extension and name.
        dart("showMediaBrowser", Map.of("list", files, "index", 3, "currentIndex", 3));
        Intent reader = shadowOf(flutter).getNextStartedActivity();
        assertEquals(FileReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("http://docs.example/feedbackPicture/download?fid=10", reader.getStringExtra("file_path"));
        assertEquals("pdf", reader.getStringExtra("file_ext"));
        assertEquals("整改报告", reader.getStringExtra("file_name"));
        // 取消下载后不再打开文件(占住 backend，文件在取消前发不出来)
        Activity viewer;
        synchronized (backend) {
            viewer = start(FileReaderActivity.class, reader);
            ShadowDialog.getLatestDialog().cancel();
            waitFor(() -> true);
        }
        // After the lock is released, up to two seconds pass and the viewer must still be open.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> viewer.isFinishing() || System.currentTimeMillis() > end);
        assertTrue(!viewer.isFinishing());
    }
}
