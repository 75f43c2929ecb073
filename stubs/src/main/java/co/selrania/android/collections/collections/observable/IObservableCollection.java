// Stand-in for the maker's collections library: an indexed collection that the bindable adapters show.
package co.selrania.android.collections.collections.observable;

public interface IObservableCollection<T> {
    int size();

    /** The item at position, or null when there is none. */
    T getItem(int position);
}
