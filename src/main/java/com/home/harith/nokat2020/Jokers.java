/*
 * Holds one joke entry as a mutable record: its text, image, thumbnail and video URIs, an upload
 * id, the owning user id, and counters for favourites and views. Each field is public and also has
 * a getter and a setter, so code can change the same state either way. Most constructors fill only
 * some fields, and the rest keep Java's defaults of null for strings and 0 for ints.
 */
package com.home.harith.nokat2020;

public class Jokers{
    public String joke;
    public String imageUri;
    public String uploadId;
    public int favsCount;
    public int id;
    public String userId;
    public String videoUri;
    public String imageThumbnailUri;
    public int numOfViews;



    public String getImageThumbnailUri() {
        return imageThumbnailUri;
    }

    public void setImageThumbnailUri(String imageThumbnailUri) {
        this.imageThumbnailUri = imageThumbnailUri;
    }




    /**
     * The parameter order is not the field order: id comes first, then joke, and userId comes
     * before favsCount, so positional callers must follow this signature exactly.
     */
    public Jokers(int id,String joke ,String imageUri,String uploadId, String userId, int favsCount, String videoUri, String imageThumbnailUri, int numOfViews) {
        this.joke = joke;
        this.imageUri = imageUri;
        this.uploadId = uploadId;
        this.id = id;
        this.favsCount = favsCount;
        this.userId = userId;
        this.videoUri = videoUri;
        this.imageThumbnailUri = imageThumbnailUri;
        this.numOfViews = numOfViews;
    }

    /**
     * Leaves id at 0 and every other field null or 0; only the text is set.
     */
    public Jokers(String joke) {
        this.joke = joke;
    }
    public Jokers() {
    }

    public String getVideoUri() {
        return videoUri;
    }

    public int getNumOfViews() {
        return numOfViews;
    }

    public void setNumOfViews(int numOfViews) {
        this.numOfViews = numOfViews;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Sets only the text and id, for example new Jokers("x", 7) gives id 7, favsCount 0 and null
     * URIs.
     */
    public Jokers(String joke, int id) {
        this.joke = joke;
        this.id = id;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * Package-private, unlike the other accessors, and pairs with setJokes for the joke field.
     */
    String getJokes() {
        return joke;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJokes(String joke) {
        this.joke = joke;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public int getFavsCount() {
        return favsCount;
    }

    public void setFavsCount(int favsCount) {
        this.favsCount = favsCount;
    }
}
