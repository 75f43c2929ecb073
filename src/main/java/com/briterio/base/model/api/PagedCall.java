/*
 * Template for fetching a paged collection. start asks the subclass's onCall for page 1, 2, and so
 * on, passing the stored modification date for the type's class name, and hands each item to
 * onReceivedObject. It stops when a page lacks _links.next. Dates announced by the subclass during
 * the loop are reduced to the latest, which is saved only after all pages succeed and before
 * onCompleted. A RetrofitError ends the loop and goes to onFailure with the failing page number.
 */
package com.briterio.base.model.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.type.ISO8601Date;

import java.util.Calendar;

import retrofit.RetrofitError;

public abstract class PagedCall<T> {
	private String mCallName;
	private String newModificationDate = null;
	private Calendar mModificationCal = null;

	public PagedCall() {
	}

	public void start(@NonNull Context context, @NonNull Class<T> type, @NonNull String callName) {
		mCallName = callName;

		String modifiedDate = Api.modified(context, type.getName());
		int nextPageId = 1;

		try {
			// While there is a next page id
			// Iterate through pages and do the start callback
			boolean hasNextPage;
			do {
				ApiResult<T> pageResult = onCall(modifiedDate, nextPageId);

				if (pageResult.data != null)
					for (T object : pageResult.data)
						onReceivedObject(object);

				// Both _links and next must be non-null to continue; the page counter advances
				// either way.
				hasNextPage = pageResult._links != null && pageResult._links.next != null;
				nextPageId++;

			} while (hasNextPage);

			// Store new modification date that was announced from the service
			if (newModificationDate != null)
				Api.modified(context, type.getName(), newModificationDate);

			onCompleted();

		} catch (RetrofitError error) {
			onFailure(nextPageId, error);
		}
	}

	protected abstract void onReceivedObject(@NonNull T object);

	protected abstract ApiResult<T> onCall(@Nullable String modifiedDate, int page);

	protected void onCompleted() {
	}

	protected void announceModificationDate(@Nullable String iso8601Date) {
		if (iso8601Date == null)
			return;

		try  {
			Calendar calendar = ISO8601Date.ISO8601.toCalendar(iso8601Date);

			// If a later date is announced first and an earlier one after it, the later one is
			// kept; unparseable dates are skipped.
			if (mModificationCal == null || calendar.after(mModificationCal)) {
				mModificationCal = calendar;
				newModificationDate = iso8601Date;
			}
		} catch (Exception e) {}
	}

	protected void onFailure(int page, RetrofitError error) {
		if (mCallName == null)
			return;

		if (error == null)
			return;

	}

}
