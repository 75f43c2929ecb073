/*
 * Repository for EditionDate rows; the inherited base supplies every query and write, bound to the
 * given database.
 */
package com.briterio.edition.model.database.repository;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;

import com.briterio.edition.model.database.entity.EditionDate;

public class EditionDateRepository extends BaseRepository<EditionDate> {

	public EditionDateRepository(BaseDatabaseManager database) {
		super(database);
	}
}
