/*
 * Stores and reads one modification date string per id through the repository for the ApiMetadata
 * entity, taken from the shared database. onCreate must run first, because it fills the repository
 * field that every other method uses.
 */
package com.briterio.base.model.provider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.model.database.entity.ApiMetadata;
import com.briterio.base.model.database.repository.ApiMetadataRepository;

public class ApiMetadataDataProvider extends DBDataProvider {

    private ApiMetadataRepository mApiMetadataRepository;

    @Override
    public void onCreate(@NonNull Context context) {
        super.onCreate(context);
        // The cast relies on the database returning an ApiMetadataRepository for the ApiMetadata
        // entity class.
        mApiMetadataRepository = (ApiMetadataRepository) database.getRepository(ApiMetadata.class);
    }

    @Nullable
    public String getModificationDate(@NonNull String id) {
        ApiMetadata data = mApiMetadataRepository.findById(id);
        // An id with no stored row gives null rather than an empty string.
        return data == null ? null : data.date;
    }

    public void setModificationDate(@NonNull String id, @NonNull String date) {
        // A new entity holding only id and date is built on each call and handed to addOrUpdate,
        // so new and existing ids go through the same call.
        ApiMetadata data = new ApiMetadata();
        data.id = id;
        data.date = date;
        mApiMetadataRepository.addOrUpdate(data);
    }

    public void deleteAll() {
        mApiMetadataRepository.deleteAll();
    }
}
