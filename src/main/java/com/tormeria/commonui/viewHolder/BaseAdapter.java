package com.tormeria.commonui.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of type T, each row a view binding B made by the given inflate
 * (FooBinding::inflate); subclasses fill a row in convert.
 */
public abstract class BaseAdapter<T, B extends ViewBinding> extends RecyclerView.Adapter<BaseViewHolder<B>> {
    public interface Inflate<B> {
        B inflate(LayoutInflater inflater, ViewGroup parent, boolean attach);
    }

    private final Inflate<B> inflate;
    private List<T> list;
    private Context context;

    public BaseAdapter(Inflate<B> inflate, List<T> list) {
        this.inflate = inflate;
        this.list = list == null ? new ArrayList<>() : list;
    }

    protected abstract void convert(BaseViewHolder<B> holder, T item);

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public int getItemPosition(T item) {
        return list.indexOf(item);
    }

    @NonNull
    @Override
    public BaseViewHolder<B> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new BaseViewHolder<>(inflate.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<B> holder, int position) {
        convert(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
