package model;

import java.util.ArrayList;

import app.model.ParcelableRecords;

/**
 * One sticker pack of assets/contents.json as StickerContentProvider serves it to the sticker app;
 * stickers are ParcelableRecords (title the image file, items its emojis).
 */
public class StickerPack {
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    public String imageDataVersion;
    public boolean avoidCache;
    public boolean animatedStickerPack;
    public String androidPlayStoreLink;
    public String iosAppStoreLink;
    public ArrayList<ParcelableRecords> stickers = new ArrayList<>();
}
