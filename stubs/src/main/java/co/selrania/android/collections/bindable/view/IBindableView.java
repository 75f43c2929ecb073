// Stand-in for the maker's collections library: a view that shows one item.
package co.selrania.android.collections.bindable.view;

public interface IBindableView<T> {
    void bind(T item);
}
