// Stand-in for the Facebook SDK 3 Graph API user.
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getUsername() {
		return getInnerJSONObject().optString("username");
	}
}
