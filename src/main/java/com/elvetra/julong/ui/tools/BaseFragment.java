/*
 * Base for fragments whose view is built in onCreateView through three subclass steps: inflate the
 * layout, wire the views, then start listeners or loads. It also keeps the attached context for
 * subclasses to use.
 */
package com.elvetra.julong.ui.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** Base fragment: inflates initContentView, then calls initView(view) and initListener(). */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set in onAttach, which runs before onCreateView, so it is available inside initView and
        // initListener.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initContentView(inflater, container, savedInstanceState);
        // initView runs before initListener, so loads started in initListener can rely on the
        // views and fields set up there.
        initView(view);
        initListener();
        return view;
    }

    protected abstract View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(View view);

    public abstract void initListener();
}
