/*
 * Copies a file's path, name and length when it is constructed; later changes to the file on disk
 * are not reflected.
 */
package com.evlaria.data.bean;

import java.io.File;

/**
 * One scanned file of a category; checked marks it for cleaning.
 */
public class FileEntry {

    public String path;
    public String name;
    public long size;
    public boolean checked;

    public FileEntry(File file) {
        path = file.getPath();
        name = file.getName();
        // File.length gives 0 for a file that no longer exists.
        size = file.length();
    }
}
