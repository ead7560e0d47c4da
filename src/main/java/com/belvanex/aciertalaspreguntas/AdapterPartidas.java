/*
 * Builds one list row per Partida for a list view. getCount, getItem and getItemId read straight
 * from the partidas list given to the constructor, and getView fills a layout_row with both
 * players' avatars, names, scores and the result. Text sizes come from the static
 * MainActivity.tamanio, read each time a row is built.
 */
package com.belvanex.aciertalaspreguntas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class AdapterPartidas extends BaseAdapter{

	public Context context;
	public ArrayList<Partida> partidas;
	
	public AdapterPartidas(ArrayList<Partida> datos, Context context) {
		this.partidas = datos;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return partidas.size();
	}

	@Override
	public Partida getItem(int position) {
		return partidas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the Partida's own id, not its position.
		return partidas.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = LayoutInflater.from(context);
		// A fresh row is inflated on every call and convertView is not reused, so the highlights
		// below always start from the layout's defaults.
		View view = li.inflate(R.layout.layout_row, null, true);
		
		// Games with torneo above zero get the gold background.
		if(getItem(position).torneo > 0){
			view.setBackgroundResource(R.drawable.shapegold);
		}
		
		TextView puntosplayer = (TextView)view.findViewById(R.id.rowTextView);
		TextView player = (TextView)view.findViewById(R.id.rowTextView2);
		TextView owner_puntos = (TextView)view.findViewById(R.id.rowTextView3);
		TextView owner = (TextView)view.findViewById(R.id.rowTextView4);
		TextView win = (TextView)view.findViewById(R.id.rowTextView5);
		ImageView player_image = (ImageView)view.findViewById(R.id.player_image);
		ImageView owner_image = (ImageView)view.findViewById(R.id.owner_image);
		
		// An empty avatar string keeps the layout's default image. Otherwise the string must parse
		// as an integer, and an index outside 0–8 makes getAvatar return null, which clears the
		// image.
		if(!getItem(position).avatar_player.isEmpty()){
			player_image.setImageDrawable(Config.getAvatar(Integer.parseInt(getItem(position).avatar_player),context));
		}
		if(!getItem(position).avatar_owner.isEmpty()){
			owner_image.setImageDrawable(Config.getAvatar(Integer.parseInt(getItem(position).avatar_owner),context));
		}
		
		puntosplayer.setTextSize(MainActivity.tamanio);
		// Names are drawn 13 units smaller than the scores and the result.
		player.setTextSize(MainActivity.tamanio - 13);
		owner_puntos.setTextSize(MainActivity.tamanio);
		owner.setTextSize(MainActivity.tamanio - 13);
		win.setTextSize(MainActivity.tamanio);
		
		String pplayer = getItem(position).puntosplayer;
		// A score not yet known arrives as an empty string and is shown as "?".
		if(getItem(position).puntosplayer.isEmpty()){
			pplayer = "?";
		}
		
		String powner_puntos = getItem(position).owner_puntos;
		if(getItem(position).owner_puntos.isEmpty()){
			powner_puntos = "?";
		}
		
		puntosplayer.setText(pplayer);
		player.setText(Config.getUserSymbol(getItem(position).player));
		owner_puntos.setText(powner_puntos);
		owner.setText(Config.getUserSymbol(getItem(position).owner_player));
		win.setText(getItem(position).win);
		
		// The result string is shown as text and also picks one icon to make visible: "win",
		// "wait", "draw" or "loss". Any other value shows no icon.
		if(getItem(position).win.equals("win")){
			ImageView img = (ImageView)view.findViewById(R.id.win);
			img.setVisibility(View.VISIBLE);
		}
		
		if(getItem(position).win.equals("wait")){
			ImageView img = (ImageView)view.findViewById(R.id.wait);
			img.setVisibility(View.VISIBLE);
		}
		
		if(getItem(position).win.equals("draw")){
			ImageView img = (ImageView)view.findViewById(R.id.draw);
			img.setVisibility(View.VISIBLE);
		}
		
		if(getItem(position).win.equals("loss")){
			ImageView img = (ImageView)view.findViewById(R.id.lose);
			img.setVisibility(View.VISIBLE);
		}

		return view;
	}

}
