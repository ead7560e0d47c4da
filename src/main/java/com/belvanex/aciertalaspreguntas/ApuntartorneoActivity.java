/*
 * Shows the tournament sign-up screen. onCreate styles the title with the font1.ttf asset and the
 * tamanio integer resource. Every tap on the apuntartorneo button starts a new apuntartorneoTask,
 * so repeated taps start repeated tasks.
 */
package com.belvanex.aciertalaspreguntas;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ApuntartorneoActivity extends Activity {
	public Activity dat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apuntartorneo);
		
		dat = this;
		
		Integer tamanio = getResources().getInteger(R.integer.tamanio);
		Typeface typeFace1 = Typeface.createFromAsset(getAssets(),"font1.ttf");
		
		TextView titulo = (TextView)findViewById(R.id.titulo);
		Button apuntarse = (Button)findViewById(R.id.apuntartorneo);
		
		titulo.setTypeface(typeFace1);
		titulo.setTextSize(tamanio);
		
		apuntarse.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				new apuntartorneoTask().execute();
			}
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the inflated apuntartorneo menu be displayed.
		getMenuInflater().inflate(R.menu.apuntartorneo, menu);
		return true;
	}

}
