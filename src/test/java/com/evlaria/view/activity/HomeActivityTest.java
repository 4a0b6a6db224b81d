/*
 * Robolectric tests of the home flow against a real folder tree. Each test writes zero-filled
 * files under the scan root, starts HomeActivity and waits for the scan. It then taps rows,
 * checkboxes and buttons and checks both the shared CleanStatistics and the texts shown. The
 * seeded sizes are pictures 1024, video 2000, audio 300, others 400 and junk 50, for 3774 bytes in
 * total; the database file matches no rule.
 */
package com.evlaria.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlaria.ad.AdWebActivity;
import com.evlaria.data.bean.CleanStatistics;
import com.evlaria.data.bean.FileEntry;
import com.evlaria.data.bean.HomeContentItem;
import com.sweeperforwechat.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class HomeActivityTest {

    /**
     * Same root as HomePresenterImpl's, so the files written here are the ones the scan finds.
     */
    private final File root = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg");
    /**
     * The singleton the presenter fills, read directly to check sizes that the screens only show
     * formatted.
     */
    private final CleanStatistics statistics = CleanStatistics.getInstance();
    private File picture;
    private File video;
    private File database;

    /**
     * Writes a zero-filled file of exactly size bytes, making parent folders first, so every size
     * in the assertions is known.
     */
    private File file(String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    @Before
    public void tree() throws Exception {
        // After the scan the rows are 0 section, 1 junk (the 50-byte xlog), 2 pictures (512 +
        // 512), 3 video (2000), 4 audio (300) and 5 others (the 400-byte pdf).
        picture = file("a1/image2/p.jpg", 512);
        file("a1/image2/q.png", 512);
        video = file("a1/video/v.mp4", 2000);
        file("a1/voice2/m.amr", 300);
        file("Download/d.pdf", 400);
        file("xlog/log.xlog", 50);
        database = file("a1/EnMicroMsg.db", 4096);
    }

    /**
     * Polls up to 800 times, running posted main-thread work and sleeping 10 ms each time, so
     * background results can arrive. The final assertion fails the test if the condition never
     * held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private ActivityController<HomeActivity> scan() throws InterruptedException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The progress bar goes to GONE once the presenter reports that the scan has finished.
        waitFor(() -> controller.get().mProgressBar.getVisibility() == View.GONE);
        return controller;
    }

    private static View view(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; the h800dp
        // configuration leaves room for every row these lists show.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 selects the whole row, for taps that open a category's page.
        return id == 0 ? row : row.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
        // Takes the next intent the source activity started, checks that it targets the expected
        // class, then starts that activity with it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> names(HomeContentItem item) {
        List<String> names = new ArrayList<>();
        for (FileEntry entry : item.files) {
            names.add(entry.name);
        }
        // Sorted, because scan order follows the file system's listing order, which has no fixed
        // order.
        names.sort(null);
        return names;
    }

    @Test
    public void scanFillsTheCategoriesAndChecksThem() throws Exception {
        HomeActivity home = scan().get();
        assertEquals(1024L, statistics.pictures.totalSize);
        assertEquals(2000L, statistics.videos.totalSize);
        assertEquals(300L, statistics.audios.selectedSize);
        assertEquals(400L, statistics.others.totalSize);
        // 1024 + 2000 + 300 + 400 + 50 = 3774, so junk counts in the total; 3774 / 1024 = 3.685,
        // shown as 3.69KB.
        assertEquals(3774L, statistics.totalSize);
        assertEquals("3.69KB", text(home.mTextViewHeaderSize));
        // The clean button shows its label followed by the same formatted selected total.
        assertEquals("清理 3.69KB", text(home.mButtonClean));
        assertTrue(statistics.pictures.allChecked && statistics.pictures.loaded);
    }

    @Test
    public void classificationRules() throws Exception {
        // The cache and crash folders make the first two junk whatever their type. The upper-case
        // PNG is still a picture. The .txt in Download is others, while the .txt directly under a1
        // is dropped, so the total grows by 4, not 5.
        file("a1/cache/c.jpg", 1);
        file("crash/x.txt", 1);
        file("a1/image2/P2.PNG", 1);
        file("Download/notes.txt", 1);
        file("a1/notes.txt", 1);
        scan();
        assertEquals("[P2.PNG, p.jpg, q.png]", names(statistics.pictures).toString());
        assertEquals("[d.pdf, notes.txt]", names(statistics.others).toString());
        assertEquals(3774L + 4, statistics.totalSize);
    }

    @Test
    public void uncheckingACategoryLowersTheCleanTotal() throws Exception {
        HomeActivity home = scan().get();
        // Row 2 is pictures. Unchecking it drops 1024 bytes, and 2750 bytes shows as 2.69KB;
        // checking it again restores 3.69KB.
        view(home.mRecyclerView, 2, R.id.checkbox_item_home_content).performClick();
        assertEquals("清理 2.69KB", text(home.mButtonClean));
        view(home.mRecyclerView, 2, R.id.checkbox_item_home_content).performClick();
        assertEquals("清理 3.69KB", text(home.mButtonClean));
    }

    @Test
    public void picturePageChecksFilesAndHomeShowsTheNewTotal() throws Exception {
        ActivityController<HomeActivity> controller = scan();
        HomeActivity home = controller.get();
        // Tapping the whole pictures row opens its grid page, where the first cell's checkbox
        // unchecks one 512-byte file.
        view(home.mRecyclerView, 2, 0).performClick();
        DescActivity page = open(home, DescActivity.class);
        assertTrue(page.mRecyclerView.getLayoutManager() instanceof GridLayoutManager);
        view(page.mRecyclerView, 0, R.id.checkbox_item_grid_desc).performClick();
        assertEquals("确定 512B", text(page.btDescClean));
        // With one file unchecked the header box is unchecked; tapping it checks both files,
        // giving 1.00KB.
        assertFalse(page.checkboxDescHeader.isChecked());
        page.checkboxDescHeader.performClick();
        assertEquals("确定 1.00KB", text(page.btDescClean));
        assertTrue(statistics.pictures.files.get(0).checked && statistics.pictures.files.get(1).checked);
        // Unchecking the second cell and going back leaves 512 of the 1024 picture bytes checked.
        view(page.mRecyclerView, 1, R.id.checkbox_item_grid_desc).performClick();
        page.findViewById(R.id.iv_desc_back).performClick();
        assertTrue(page.isFinishing());
        // Pausing and resuming makes home refresh its button from the shared totals: 3774 - 512 =
        // 3262 bytes, shown as 3.19KB.
        controller.pause().resume();
        assertEquals("清理 3.19KB", text(home.mButtonClean));
    }

    @Test
    public void audioPageListsFilesBelowItsHeader() throws Exception {
        HomeActivity home = scan().get();
        view(home.mRecyclerView, 4, 0).performClick();
        DescActivity page = open(home, DescActivity.class);
        // The audio page is a plain list with its header at position 0, so its only file sits at
        // position 1.
        assertTrue(page.mRecyclerView.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals("m.amr", text(view(page.mRecyclerView, 1, R.id.tv_linear_desc_item_name)));
        view(page.mRecyclerView, 1, R.id.checkbox_linear_desc_item).performClick();
        // Unchecking the 300-byte file leaves 0 on the page and 3774 - 300 = 3474 selected
        // overall.
        assertEquals("确定 0B", text(page.btDescClean));
        assertEquals(3474L, statistics.selectedTotal);
    }

    @Test
    public void tapOnAFileOpensItWithAContentUri() throws Exception {
        HomeActivity home = scan().get();
        view(home.mRecyclerView, 5, 0).performClick();
        DescActivity page = open(home, DescActivity.class);
        // Row 1 of the others page is d.pdf. Tapping it must start a view intent with a content
        // URI under the external root, the pdf type from MimeTypes and read permission for the app
        // that opens it.
        view(page.mRecyclerView, 1, 0).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://com.sweeperforwechat.android.fileProvider/external/tencent/MicroMsg/Download/d.pdf",
                intent.getDataString());
        assertEquals("application/pdf", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void cleanDeletesTheCheckedFilesThenShowsDustbinAndShare() throws Exception {
        HomeActivity home = scan().get();
        // Unchecking videos keeps the 2000-byte file; everything else checked is cleaned.
        view(home.mRecyclerView, 3, R.id.checkbox_item_home_content).performClick();
        home.mButtonClean.performClick();
        DustbinActivity dustbin = open(home, DustbinActivity.class);
        assertTrue(home.isFinishing());
        // Deletion runs on a background thread, so the test waits for the picture to vanish.
        waitFor(() -> !picture.exists());
        // The unchecked video and the unclassified database must both survive the clean.
        assertTrue(video.exists() && database.exists());
        // The dustbin screen starts the share page later, so the test waits for a pending intent;
        // peek leaves it in place for open to take.
        waitFor(() -> shadowOf(dustbin).peekNextStartedActivity() != null);
        ShareActivity share = open(dustbin, ShareActivity.class);
        // The freed size is 3774 - 2000 = 1774 bytes, shown as 1.73KB.
        assertEquals("已释放 1.73KB", text(share.findViewById(R.id.tv_share_size)));
        share.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The intent started is the chooser, which carries the send intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void bannerOpensTheAdPageOnlyWithANetwork() throws Exception {
        HomeActivity home = scan().get();
        home.mImageViewAd.performClick();
        assertEquals(AdWebActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtil reports none, so the banner only shows a toast and
        // starts nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
        home.mImageViewAd.performClick();
        assertEquals("暂无网络", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aboutMenuShowsTheVersionAndRates() throws Exception {
        HomeActivity home = scan().get();
        home.mButtonAbout.performClick();
        View menu = home.menuPopup.getContentView();
        assertTrue(home.menuPopup.isShowing());
        // The menu shows the version text, and its rate item opens the store URI built from the
        // app's package name.
        assertEquals("V1.2.10", text(menu.findViewById(R.id.menu_version)));
        menu.findViewById(R.id.menu_rate).performClick();
        assertEquals("market://details?id=com.sweeperforwechat.android", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
