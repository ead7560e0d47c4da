package com.belvanex.aciertalaspreguntas;

import org.json.JSONException;
import org.json.JSONObject;

/** Buys one wildcard with a coin; the server's answer sets the wildcards and coins. */
public class comprarComodinTask extends ServidorTask {
	public comprarComodinTask() {
		super("comprarcomodin");
	}

	@Override
	protected void resultado(JSONObject ajson) throws JSONException {
		Config.setComodin(ajson.getInt("comodines"));
		Config.setMonedas(ajson.getInt("monedas"));
	}
}
