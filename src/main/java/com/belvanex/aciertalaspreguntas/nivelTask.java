package com.belvanex.aciertalaspreguntas;

import org.apache.http.message.BasicNameValuePair;

/** Sends the local level to the server, which marks the level-up for the daily ranking. */
public class nivelTask extends ServidorTask {
	public nivelTask() {
		super("setnivel");
		nameValuePairs.add(new BasicNameValuePair("nivel", Config.getNivel().toString()));
	}
}
