/*
 * Gives the ORM a repository for ApiMetadata rows with only the base class's queries; the
 * constructor passes the database manager straight to it.
 */
package com.briterio.base.model.database.repository;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;

import com.briterio.base.model.database.entity.ApiMetadata;

public class ApiMetadataRepository extends BaseRepository<ApiMetadata>
{
    public ApiMetadataRepository(BaseDatabaseManager databaseManager)
    {
        super(databaseManager);
    }
}
