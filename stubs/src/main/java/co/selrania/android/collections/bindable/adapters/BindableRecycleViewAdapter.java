// Stand-in for the maker's collections library: a RecyclerView adapter binding each row layout to an item.
package co.selrania.android.collections.bindable.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.selrania.android.collections.bindable.view.IBindableView;
import co.selrania.android.collections.collections.observable.IObservableCollection;

public class BindableRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ItemClickListener {
        /** @param item the clicked row view */
        void onItemClicked(Object item, int position);
    }

    private final Context mContext;
    private final int mLayout;
    private final IObservableCollection<T> mCollection;
    private ItemClickListener mListener;

    public BindableRecycleViewAdapter(Context context, int layout, IObservableCollection<T> collection) {
        mContext = context;
        mLayout = layout;
        mCollection = collection;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mCollection == null ? 0 : mCollection.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onItemClicked(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof IBindableView) {
            ((IBindableView<T>) holder.itemView).bind(mCollection.getItem(position));
        }
    }
}
