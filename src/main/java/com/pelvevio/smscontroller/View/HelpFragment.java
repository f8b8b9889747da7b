/*
 * Shows one help page, a text and an image, both handed in through setHelp and applied only when
 * the view is created.
 */
package com.pelvevio.smscontroller.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvevio.smscontroller.R;

public class HelpFragment extends Fragment {
    @BindView(R.id.help_txt)
    TextView helpTxt;
    @BindView(R.id.help_img)
    ImageView helpImg;
    public String text = "";
    /**
     * Drawable resource id for helpImg; stays 0 until setHelp sets it.
     */
    public int iconRes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.help_fragment, container, false);
        ButterKnife.bind(this, root_view);
        return root_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // setHelp must have run before this point; the fields are read only here, so a later call
        // does not change a page already shown.
        helpTxt.setText(text);
        helpImg.setImageDrawable(getActivity().getResources().getDrawable(iconRes));
        super.onViewCreated(view, savedInstanceState);
    }

    public void setHelp(String txt, int resId) {
        text = txt;
        iconRes = resId;
    }
}
