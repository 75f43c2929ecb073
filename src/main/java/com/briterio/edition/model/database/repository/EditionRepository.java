/*
 * Repository for the Edition row; all lookups and writes the provider uses come from the inherited
 * base.
 */
package com.briterio.edition.model.database.repository;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;

import com.briterio.edition.model.database.entity.Edition;

public class EditionRepository extends BaseRepository<Edition> {

	public EditionRepository(BaseDatabaseManager database) {
		super(database);
	}

}
