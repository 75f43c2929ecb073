/*
 * A point of interest stored by the ORM, with a name, priority, category, marker and overlay image
 * sets, and two JSON string columns. coordinatesList and arMarker hold the parsed forms under the
 * API's JSON names. deserializeCoordinates fills coordinatesList from its stored string, while
 * arMarker is not rebuilt here. getCacheFile builds the file name for one kind of image in the
 * external cache.
 */
package com.briterio.pois.model.database.entity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;
import co.selrania.android.orm.type.ImageSet;

import com.briterio.pois.model.database.repository.PoiRepository;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

/**
 * A point of interest. Coordinates and AR marker come from the API as JSON and are stored as JSON
 * strings in serializedCoordinates and serializedArMarker.
 */
@Entity(repositoryClass = PoiRepository.class)
public class Poi implements BaseEntity {
    @Column
    @PrimaryKey
    public int id;

    @Column
    @Nullable
    public String name;

    @Column
    public int priority;

    @Column
    @Nullable
    public String category_id;

    @Column
    @Nullable
    public ImageSet marker_image;

    @Column
    @Nullable
    public ImageSet overlay_image;

    @Column
    @Nullable
    public String serializedCoordinates;

    @Column
    @Nullable
    public String serializedArMarker;

    @SerializedName("coordinates")
    @Nullable
    public List<LatLng> coordinatesList;

    @SerializedName("ar_marker")
    @Nullable
    public Object arMarker;

    public String modified_at = "";
    public String deleted_at;

    @Override
    @NonNull
    public String getId() {
        return String.valueOf(id);
    }

    /**
     * Where the image of that kind ("marker", "overlay") is cached; null without external cache.
     */
    @Nullable
    public File getCacheFile(@NonNull Context context, @NonNull String kind) {
        File dir = context.getExternalCacheDir();
        // For id 12 and kind "marker" the file is poi_12_marker in the external cache directory;
        // getExternalCacheDir returns null when shared storage is unavailable.
        return dir == null ? null : new File(dir, "poi_" + id + "_" + kind);
    }

    public void deserializeCoordinates(@NonNull Gson gson) {
        // With no stored JSON, coordinatesList keeps whatever it already held instead of being
        // reset to null.
        if (serializedCoordinates != null) {
            coordinatesList = gson.fromJson(serializedCoordinates, new TypeToken<List<LatLng>>() {}.getType());
        }
    }
}
