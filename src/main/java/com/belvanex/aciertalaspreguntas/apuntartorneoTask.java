package com.belvanex.aciertalaspreguntas;

/** Signs the user up for the tournament; its game then shows in MispartidasActivity. */
public class apuntartorneoTask extends ServidorTask {
	public apuntartorneoTask() {
		super("apuntartorneo");
	}
}
