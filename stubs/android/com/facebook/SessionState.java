// Stand-in for the Facebook SDK 3 session states that the stand-in Session goes through.
package com.facebook;

public enum SessionState {
	CREATED, OPENED, OPENED_TOKEN_UPDATED
}
