/*
 * One intro page that shows the image set through setImg and a start button. The button marks the
 * intro as seen, opens MainActivity and closes the host activity.
 */
package com.elvetra.julong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.tools.BaseFragment;
import com.elvetra.julong.utils.SpUtils;

public class GuideFragment extends BaseFragment implements View.OnClickListener {

    private ImageView img;
    public TextView start;
    /**
     * Set by setImg before the page is shown and applied in initListener, which needs img to have
     * been found already by initView.
     */
    private int imageRes;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide,container,false);
    }

    @Override
    public void initView(View view) {
        img = view.findViewById(R.id.img);
        start = view.findViewById(R.id.start);
    }

    @Override
    public void initListener() {
        start.setOnClickListener(this);
        img.setImageResource(imageRes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.start:
                // Storing "1" under "Launch" makes LaunchActivity open MainActivity instead of the
                // guide on later starts.
                SpUtils.putString(getActivity(),"Launch","1");
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                break;
        }
    }

    public void setImg(int res){
        imageRes = res;
    }
}
