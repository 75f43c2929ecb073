// Stand-in for the maker's collections library: the rows of a cursor, read through a repository.
package co.selrania.android.collections.collections.observable;

import android.database.Cursor;

import java.util.Iterator;

import co.selrania.android.orm.base.BaseEntity;
import co.selrania.android.orm.base.BaseRepository;

public class CursorCollection<T extends BaseEntity> implements IObservableCollection<T>, Iterable<T> {
    private final BaseRepository<T> mRepository;
    private final Cursor mCursor;

    /** A null cursor makes an empty collection. */
    public CursorCollection(BaseRepository<T> repository, Cursor cursor) {
        mRepository = repository;
        mCursor = cursor;
    }

    @Override
    public int size() {
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    @Override
    public T getItem(int position) {
        if (position < 0 || position >= size() || !mCursor.moveToPosition(position))
            return null;
        return mRepository.getObjectFromCursor(mCursor);
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private int mPosition;

            @Override
            public boolean hasNext() {
                return mPosition < size();
            }

            @Override
            public T next() {
                return getItem(mPosition++);
            }
        };
    }

    public void close() {
        if (mCursor != null)
            mCursor.close();
    }
}
