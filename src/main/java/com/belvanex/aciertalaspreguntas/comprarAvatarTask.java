package com.belvanex.aciertalaspreguntas;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys MainActivity.avatar at its price. The server's answer sets the coins and the avatar, so a
 * refused purchase puts back the avatar that the user owns.
 */
public class comprarAvatarTask extends ServidorTask {
	public comprarAvatarTask() {
		super("compraravatar");
		nameValuePairs.add(new BasicNameValuePair("avatar", Integer.toString(MainActivity.avatar)));
		nameValuePairs.add(new BasicNameValuePair("precio", Integer.toString(Config.getPriceAvatar(MainActivity.avatar))));
	}

	@Override
	protected void resultado(JSONObject ajson) throws JSONException {
		Config.setMonedas(ajson.getInt("monedas"));
		Config.setAvatar(ajson.getInt("avatar"));
	}
}
