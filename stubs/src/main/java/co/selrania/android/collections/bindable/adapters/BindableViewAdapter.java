// Stand-in for the maker's collections library: a BaseAdapter binding each row layout to an item.
package co.selrania.android.collections.bindable.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.selrania.android.collections.bindable.view.IBindableView;
import co.selrania.android.collections.collections.observable.IObservableCollection;

public class BindableViewAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mLayout;
    private final IObservableCollection<T> mCollection;

    public BindableViewAdapter(Context context, int layout, IObservableCollection<T> collection) {
        mContext = context;
        mLayout = layout;
        mCollection = collection;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mCollection == null ? 0 : mCollection.size();
    }

    @Override
    public T getItem(int position) {
        return mCollection.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        if (view instanceof IBindableView) {
            ((IBindableView<T>) view).bind(getItem(position));
        }
        return view;
    }
}
