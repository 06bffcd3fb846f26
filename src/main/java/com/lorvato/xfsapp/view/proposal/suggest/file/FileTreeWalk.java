/*
 * Iterates over every file and folder below a starting folder, listing each folder only when
 * iteration reaches it. walk resets both queues and lists the start folder; next returns queued
 * files first, then pops a folder, queues its children and returns that folder. The start folder
 * itself is never returned, and every call shares one iterator and one pair of queues.
 */
package com.lorvato.xfsapp.view.proposal.suggest.file;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;

class FileTreeWalk implements Iterable<File> {

    /**
     * Folders still to be listed; push and pop make it a stack, so the most recently found folder
     * is expanded first.
     */
    private ArrayDeque<File> mDirectories = null;
    /**
     * Files waiting to be returned, in the order listFiles gave them.
     */
    private ArrayDeque<File> mFiles = null;

    public FileTreeWalk walk(File file) {
        if (mDirectories != null && !mDirectories.isEmpty()) {
            mDirectories.clear();
        }

        if (mFiles != null && !mFiles.isEmpty()) {
            mFiles.clear();
        }

        walkDir(file);
        return this;
    }

    //迭代文件夹
    private void walkDir(File file) {
        if (file == null) {
            return;
        }

        // Missing paths, plain files and empty or unreadable folders add nothing, so such a start
        // yields an empty iteration.
        if (!file.exists() || !file.isDirectory()) {
            return;
        }

        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        if (mDirectories == null) {
            mDirectories = new ArrayDeque<>(256);
        }

        if (mFiles == null) {
            mFiles = new ArrayDeque<>(512);
        }

        for (File temp : files) {
            if (temp.isDirectory()) {
                mDirectories.push(temp);
            } else {
                mFiles.addLast(temp);
            }
        }
    }

    private final Iterator<File> mIterator = new Iterator<File>() {
        @Override
        public boolean hasNext() {
            return (mFiles != null && !mFiles.isEmpty())
                    || (mDirectories != null && !mDirectories.isEmpty());
        }

        @Override
        public File next() {
            if (mFiles != null && !mFiles.isEmpty()) {
                return mFiles.pollFirst();
            }

            if (mDirectories != null && !mDirectories.isEmpty()) {
                File directory = mDirectories.pop();
                walkDir(directory);
                return directory;
            }

            // Reached only when next is called after hasNext has returned false.
            return null;
        }
    };

    @Override
    public Iterator<File> iterator() {
        return mIterator;
    }
}
