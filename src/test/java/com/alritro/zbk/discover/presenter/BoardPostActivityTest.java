/*
 * Covers the board post composer. open signs user 2 in and waits for the located city, pickPhotos
 * answers the image picker with generated photo files, and the tests then pick a topic, submit and
 * check what the stub server stored. The empty-post test checks the three refusals in order: text,
 * then photo, then topic. The last test holds back the image decodes to show that a slow decode of
 * a replaced photo does not overwrite the newer one.
 */
package com.alritro.zbk.discover.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.obtalio.lib.imagepicker.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apistub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h2000dp")
public class BoardPostActivityTest extends ZbkTestCase {

    private static BoardPostActivity open() {
        signIn("13800000002");
        BoardPostActivity post = start(BoardPostActivity.class);
        // The composer counts as ready once the city text appears; the posting test later expects
        // this same city on the stored board.
        waitUntil("city", () -> texts(Screens.root(post)).contains("北京"));
        return post;
    }

    /** Taps the add cell and answers the picker with these photos. */
    private static void pickPhotos(BoardPostActivity post, String... paths) {
        RecyclerView images = (RecyclerView) post.findViewById(R.id.rv);
        // The add cell is the last child of the photo list, after any photos already picked.
        images.getChildAt(images.getChildCount() - 1).findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
        // Confirms the tap launched the image picker before a result is faked for it.
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The paths are wrapped in an ArrayList because putStringArrayListExtra takes that type,
        // while List.of gives an immutable list.
        Intent result = new Intent().putStringArrayListExtra(ImagePickerActivity.EXTRA_RESULT, new ArrayList<>(List.of(paths)));
        shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK, result);
        advance(100);
    }

    @Test
    public void postUploadsItsPhotosFirstAndShowsInItsTopic() throws Exception {
        BoardPostActivity post = open();
        ((EditText) post.findViewById(R.id.et_content)).setText("山顶看日出");
        post.findViewById(R.id.tv_topic).performClick();
        ShadowActivity.IntentForResult topicRequest = shadowOf(post).getNextStartedActivityForResult();
        // The topic picker is started from the intent the post asked a result for, and its result
        // is then handed back to the post by hand.
        BoardTopicSelectActivity select = start(BoardTopicSelectActivity.class, topicRequest.intent);
        RecyclerView topics = Screens.find(Screens.root(select), RecyclerView.class);
        waitUntil("topics", () -> topics.getChildCount() == 4);
        // The second topic row is picked; the topic list opened later is topic 2, where the new
        // post is expected.
        topics.getChildAt(1).performClick();
        select.findViewById(R.id.tv_title_bar_right).performClick();
        shadowOf(post).receiveResult(topicRequest.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(texts(Screens.root(post)).contains("露营"));
        pickPhotos(post, Screens.photo("a.jpg", 0xFF0000), Screens.photo("b.jpg", 0x0000FF));

        post.findViewById(R.id.tv_title_bar_right).performClick();
        waitUntil("posted", post::isFinishing);
        // The seed holds eight boards, so the new post sits at index 8.
        Store.Board board = server.store().boards.get(8);
        assertEquals("山顶看日出", board.content);
        assertEquals("北京", board.city);
        assertEquals(2, board.photos.size());
        for (Store.Photo photo : board.photos) {
            // Each photo's src is the server's uploads URL followed by a name, and that name must
            // be a stored upload, so the photos reached the server as uploads.
            String name = photo.src.substring((server.baseUrl() + "/uploads/").length());
            assertTrue(server.store().uploads.containsKey(name));
            assertEquals(40, photo.width);
        }

        Intent topic = new Intent(RuntimeEnvironment.getApplication(), BoardListActivity.class)
                .putExtra("com.alritro.zbk.extra_href", server.baseUrl() + "/board/topics/2/posts");
        BoardListActivity list = start(BoardListActivity.class, topic);
        waitUntil("post in its topic", () -> texts(Screens.root(list)).contains("山顶看日出"));
        // The new post is listed above the seeded post in its topic.
        assertTrue(texts(Screens.root(list)).indexOf("山顶看日出") < texts(Screens.root(list)).indexOf("新入手的帐篷，搭建只要五分钟。"));
    }

    @Test
    public void postWithoutTextPhotoOrTopicIsRefused() throws Exception {
        BoardPostActivity post = open();
        post.findViewById(R.id.tv_title_bar_right).performClick();
        // Text is checked first, so the later refusals are reached only once there is content.
        assertEquals("还没写内容呢", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_content)).setText("山顶看日出");
        post.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("还没添加图片呢", ShadowToast.getTextOfLatestToast());
        pickPhotos(post, Screens.photo("a.jpg", 0xFF0000));
        post.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("还没添加话题呢", ShadowToast.getTextOfLatestToast());
        // Time is moved forward so that anything a refusal failed to stop would have reached the
        // server.
        advance(500);
        // Still eight boards and no uploads: none of the refused taps sent anything.
        assertEquals(8, server.store().boards.size());
        assertTrue(server.store().uploads.isEmpty());
    }

    /** The first pick's photo decodes slowly; the cell shows the photo picked again since. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lateDecodeOfAReplacedPhotoIsNotShown() throws Exception {
        BoardPostActivity post = open();
        List<Runnable> decodes = new ArrayList<>();
        // Async tasks are queued into decodes instead of running, so the test decides the order in
        // which they finish.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        pickPhotos(post, Screens.photo("a.jpg", 0xFF0000));
        pickPhotos(post, Screens.photo("b.jpg", 0x0000FF));
        // Running them in reverse finishes the second pick's decode first and the replaced photo's
        // decode last.
        for (int i = decodes.size() - 1; i >= 0; i--) {
            decodes.get(i).run();
        }
        advance(100);
        ImageView cell = (ImageView) ((RecyclerView) post.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.image);
        Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        // The centre pixel tells which photo is shown: the second photo was blue and the first
        // red.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // The pixel's hex value serves as the failure message.
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > Color.red(pixel));
    }
}
