/*
 * initData rebuilds the shared item list with a section title and five categories and zeroes the
 * totals. loadData then walks the folder on an IO thread and hands each file to addFile on the
 * main thread, which classifies it, checks it, adds it to the totals and refreshes the view. The
 * scan ends through finishScan on completion, on error, or when stopScan disposes it.
 * setItemChecked changes a whole category's check. finishCleaning removes the checked entries at
 * once and deletes their files in the background.
 */
package com.evlaria.presenter;

import android.os.Environment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evlaria.application.App;
import com.evlaria.common.util.MimeTypes;
import com.evlaria.contract.home.HomePresenter;
import com.evlaria.contract.home.HomeView;
import com.evlaria.data.bean.CleanStatistics;
import com.evlaria.data.bean.FileEntry;
import com.evlaria.data.bean.HomeContentItem;
import com.evlaria.data.bean.SectionItem;
import com.sweeperforwechat.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Scans the chat app's folder into the categories of CleanStatistics and deletes the checked
 * files.
 */
public class HomePresenterImpl implements HomePresenter {

    private final HomeView view;
    private final CleanStatistics statistics = CleanStatistics.getInstance();
    /**
     * The scan root under external storage; classify reads folder names from the part of a file's
     * path after this prefix.
     */
    private final File root = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg");
    /**
     * Unlike the other categories, junk has no field in CleanStatistics, so it is reached only
     * here and through items.
     */
    private HomeContentItem junkFiles;
    /**
     * The running scan's subscription; it stays null until loadData runs.
     */
    private Disposable scan;

    public HomePresenterImpl(HomeView view) {
        this.view = view;
    }

    @Override
    public void initData() {
        // Clearing first lets initData run again without doubling rows. The add order fixes the
        // positions: 0 section, 1 junk, 2 pictures, 3 videos, 4 audio, 5 others.
        statistics.items.clear();
        statistics.items.add(new SectionItem(App.getResString(R.string.home_section_title)));
        junkFiles = addItem(R.mipmap.cleaning_dustbin, R.string.junk_files);
        statistics.pictures = addItem(R.mipmap.default_pic, R.string.picture);
        statistics.videos = addItem(R.mipmap.video_play, R.string.video);
        statistics.audios = addItem(R.mipmap.cleaning_anim_6, R.string.audio);
        statistics.others = addItem(R.mipmap.file_desc, R.string.others);
        statistics.totalSize = 0L;
        statistics.selectedTotal = 0L;
    }

    /**
     * Appends a category to items and returns it, so the caller keeps a direct reference to the
     * same object the list shows.
     */
    private HomeContentItem addItem(int icon, int name) {
        HomeContentItem item = new HomeContentItem(icon, App.getResString(name));
        statistics.items.add(item);
        return item;
    }

    @Override
    public void loadData() {
        // The walk runs on an IO thread. observeOn moves each file and the end of the scan to the
        // main thread, where addFile and finishScan change shared state and call the view.
        scan = Observable.<File>create(emitter -> {
            walk(root, emitter);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addFile, error -> finishScan(), this::finishScan);
    }

    /**
     * Depth-first walk that emits regular files only; folders are recursed into, never emitted.
     */
    private void walk(File dir, ObservableEmitter<File> emitter) {
        File[] children = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, which is then skipped. A
        // missing root therefore yields an empty scan that still completes.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Checking disposal for each child lets stopScan end a long walk quickly; the
            // enclosing recursive calls stop too, since they check the same emitter.
            if (emitter.isDisposed()) {
                return;
            }
            if (child.isDirectory()) {
                walk(child, emitter);
            } else {
                emitter.onNext(child);
            }
        }
    }

    /**
     * The category of a file, or null for files that are no one's to clean (databases, settings).
     */
    private HomeContentItem classify(File file) {
        // Takes the parent path after the root prefix and splits it into folder names. For
        // root/a1/cache/c.jpg the parent part is "/a1/cache", which gives ["", "a1", "cache"].
        // This relies on every file coming from walk under root.
        List<String> folders = Arrays.asList(file.getParent().substring(root.getPath().length()).split("/"));
        // The junk folders are checked before the type, so a .jpg under cache counts as junk, not
        // a picture. A match at any depth counts.
        if (folders.contains("cache") || folders.contains("xlog") || folders.contains("crash")) {
            return junkFiles;
        }
        String mimeType = MimeTypes.getMimeType(file.getName());
        if (mimeType.startsWith("image/")) {
            return statistics.pictures;
        } else if (mimeType.startsWith("video/")) {
            return statistics.videos;
        } else if (mimeType.startsWith("audio/")) {
            return statistics.audios;
        } else if (folders.contains("Download")) {
            return statistics.others;
        }
        return null;
    }

    private void addFile(File file) {
        HomeContentItem item = classify(file);
        if (item == null) {
            return;
        }
        FileEntry entry = new FileEntry(file);
        // New files start checked, so each file adds to both the total and the selected sizes.
        entry.checked = true;
        item.files.add(entry);
        item.totalSize += entry.size;
        item.selectedSize += entry.size;
        statistics.totalSize += entry.size;
        statistics.selectedTotal += entry.size;
        // indexOf gives the category's row position, so only that row is redrawn.
        view.onItemChanged(statistics.items.indexOf(item));
        view.updateHeaderSize();
    }

    private void finishScan() {
        // Every category is marked loaded, then the list is refreshed from position 0, so all rows
        // redraw once when the scan ends.
        for (MultiItemEntity item : statistics.items) {
            if (item instanceof HomeContentItem) {
                ((HomeContentItem) item).loaded = true;
            }
        }
        view.onListRefreshed(0);
        view.onScanFinished();
    }

    @Override
    public void stopScan() {
        // Disposing stops further files and also means onComplete will not arrive, so finishScan
        // is called here directly.
        scan.dispose();
        finishScan();
    }

    @Override
    public void finishCleaning() {
        // The list and totals change at once on the calling thread, so screens see the cleaned
        // state before the files are gone from disk; only the deletes run on an IO thread.
        List<File> picked = new ArrayList<>();
        for (MultiItemEntity entity : statistics.items) {
            if (!(entity instanceof HomeContentItem)) {
                continue;
            }
            HomeContentItem item = (HomeContentItem) entity;
            // Removing through the iterator lets entries leave the list while it is being walked;
            // removing through the list itself would throw ConcurrentModificationException.
            for (Iterator<FileEntry> it = item.files.iterator(); it.hasNext(); ) {
                FileEntry entry = it.next();
                if (entry.checked) {
                    it.remove();
                    picked.add(new File(entry.path));
                    // Each removed size leaves both the total and the selected sums, so they stay
                    // equal to the remaining files; checked entries are all gone afterwards, so
                    // selected sizes reach 0.
                    item.totalSize -= entry.size;
                    item.selectedSize -= entry.size;
                    statistics.totalSize -= entry.size;
                    statistics.selectedTotal -= entry.size;
                }
            }
        }
        Completable.fromAction(() -> {
            for (File file : picked) {
                file.delete();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void setItemChecked(boolean checked, int position) {
        // The cast requires position to be a category row; position 0 holds the SectionItem.
        HomeContentItem item = (HomeContentItem) statistics.items.get(position);
        item.allChecked = checked;
        for (FileEntry entry : item.files) {
            entry.checked = checked;
        }
        // Shifts selectedTotal by the category's change instead of recomputing it. Unchecking
        // pictures with 1024 of 1024 bytes selected adds -1024, so 3774 becomes 2750; checking
        // again adds 1024 back.
        long selected = checked ? item.totalSize : 0L;
        statistics.selectedTotal += selected - item.selectedSize;
        item.selectedSize = selected;
    }
}
