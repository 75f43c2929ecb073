// Stand-in for the maker's collections library: a list-backed IObservableCollection.
package co.selrania.android.collections.collections.observable;

import java.util.ArrayList;
import java.util.List;

public class ArrayListObservable<E> extends ArrayList<E> implements IObservableCollection<E> {
    public ArrayListObservable(List<E> items) {
        super(items);
    }

    @Override
    public E getItem(int position) {
        return position >= 0 && position < size() ? get(position) : null;
    }
}
