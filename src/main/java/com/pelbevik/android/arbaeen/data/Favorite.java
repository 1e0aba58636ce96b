package com.pelbevik.android.arbaeen.data;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A bookmarked hadith, kept by its position in content.json.
 */
@Entity
public class Favorite {

    @Id
    long id;

    int indexArray;

    public int getIndexArray() {
        return indexArray;
    }

    public void setIndexArray(int indexArray) {
        this.indexArray = indexArray;
    }
}
