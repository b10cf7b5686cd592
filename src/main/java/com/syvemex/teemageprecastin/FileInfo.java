package com.syvemex.teemageprecastin;

/**
 * Holds a file's name and size in bytes as a plain mutable bean, returned by the upload calls in
 * FileService.
 */
public class FileInfo {

    private String name;
    private long filesize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFileSize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }
}
