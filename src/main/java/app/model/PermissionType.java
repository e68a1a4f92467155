/*
 * Lists three permission kinds: storage, camera and audio.
 */
package app.model;

public enum PermissionType {
    STORAGE, CAMERA, AUDIO
}
