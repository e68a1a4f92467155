package model;

/**
 * A digital channel (DC1) album as the photo pager needs it: whether its photos may be saved by
 * the user (IsUserReadable 1).
 */
public class AlbumRecord {
    public int isUserReadable;
}
