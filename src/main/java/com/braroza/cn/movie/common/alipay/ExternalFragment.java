/*
 * Fragment whose whole view is the fragment_external layout, inflated without attaching, because
 * the fragment framework adds the returned view to the container itself.
 */
package com.braroza.cn.movie.common.alipay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braroza.cn.movie.R;

public class ExternalFragment extends Fragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_external, container, false);
		
		return view;
	}

}
