/*
 * Holds one row of a file-picking list as three plain strings with getters and setters; nothing is
 * checked, so any field stays null until its setter is called.
 */
package com.lorvato.xfsapp.view.proposal.suggest.file;

/**
 * 文件选择列表的一行：文件名、路径、大小文字
 */
public class FileBean {
    private String fileName;
    private String filePath;
    private String fileSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
