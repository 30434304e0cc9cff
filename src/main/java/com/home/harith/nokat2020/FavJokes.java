/*
 * Carries one saved favourite as five public fields that the constructor fills in argument order
 * and the getters hand back unchanged, with no check, so a null or the string "null" for an absent
 * URI passes straight through; id has no getter and is read from the field.
 */
package com.home.harith.nokat2020;

/**
 * One saved favourite, as DataAccessFav reads it from favJokes. Absent URIs hold the string "null".
 */
public class FavJokes {
    public int id;
    public String joke;
    public String imageUri;
    public String videoUri;
    public String imageThumbnailUri;

    public FavJokes(int id, String joke, String imageUri, String videoUri, String imageThumbnailUri) {
        this.id = id;
        this.joke = joke;
        this.imageUri = imageUri;
        this.videoUri = videoUri;
        this.imageThumbnailUri = imageThumbnailUri;
    }

    public String getJoke() {
        return joke;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public String getImageThumbnailUri() {
        return imageThumbnailUri;
    }
}
