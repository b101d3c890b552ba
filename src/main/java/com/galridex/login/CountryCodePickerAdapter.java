/*
 * List adapter that shows each CountryCodes.Country as a row with the country name, a space, a
 * plus sign and its code, such as "United Kingdom +44". Positions double as item ids.
 */
package com.galridex.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.models.CountryCodes;

import java.util.ArrayList;

public class CountryCodePickerAdapter extends BaseAdapter {

	public final ArrayList countries;
	public final LayoutInflater inflater;

	public CountryCodePickerAdapter(Context context, ArrayList countries) {
		this.countries = countries;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// with its divider visible.
		View view = (LinearLayout) inflater.inflate(
				R.layout.custom_simple_lst, null);

		TextView textView = (TextView) view.findViewById(R.id.text1);
		CountryCodes.Country country = (CountryCodes.Country) countries.get(position);
		// The row's tag holds its Country, so code that is given the view can recover the item.
		view.setTag(country);
		textView.setText(country.getCountry() + " +" + country.getCode());
		// Keeps the divider only under the United Kingdom row, compared ignoring case; every other
		// row hides it.
		if (!country.getCountry().equalsIgnoreCase("United Kingdom"))
			view.findViewById(R.id.divider).setVisibility(View.GONE);
		return view;
	}

}
