/*
 * Adapts a list of Ranking entries for a list view. getView builds each row from a fresh
 * layout_row_ranking showing position, name and level in white, at MainActivity.tamanio minus 3.
 */
package com.belvanex.aciertalaspreguntas;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterRanking extends BaseAdapter{

	public Context context;
	public ArrayList<Ranking> ranking;
	
	public AdapterRanking(ArrayList<Ranking> datos, Context context) {
		this.ranking = datos;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return ranking.size();
	}

	@Override
	public Ranking getItem(int position) {
		return ranking.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ranking.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.layout_row_ranking, null, true);
		
		TextView postion = (TextView)view.findViewById(R.id.postion);
		postion.setTextColor(Color.WHITE);
		postion.setTextSize(MainActivity.tamanio-3);
		// The shown position is id plus one, so the entry with id 0 reads "1. " followed by its
		// name.
		String p = String.valueOf(getItem(position).id + 1L) + ". " + getItem(position).nombre;
		postion.setText(p);
		
		TextView nivel = (TextView)view.findViewById(R.id.nivelranking);
		// A leading space keeps the level from touching the preceding text.
		String n = " " + getItem(position).nivel;
		nivel.setTextColor(Color.WHITE);
		nivel.setTextSize(MainActivity.tamanio-3);
		nivel.setText(n);

		return view;
	}

}
