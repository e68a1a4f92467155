/*
 * Mutable holder for a file's URL, name, size and sequence.
 */
package app.model;

public final class FileItem {

    public String fileUrl;
    public String fileName;
    public int size;
    public int sequence;

}
